package com.example.jjhome.network;

/** Told the microphone level while talking to a camera. */
public interface UpdateVolume {
    void updateVolume(int volume);
}
