package com.example.jjhome.network;

/** Receives decoded live or replay frames: YUV video and PCM audio. */
public interface StreamCallback {
    int OnImageData(byte[] img, int width, int height, int len, int type);

    int OnAudioData(byte[] pcmData, int nLength, int nBit);
}
