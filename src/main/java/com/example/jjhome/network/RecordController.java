package com.example.jjhome.network;

import android.util.Log;

import p2ptran.sdk.p2ptransdk;

/**
 * Feeds captured audio from the shared capture manager through a native encoder and sends each
 * encoded frame over a P2P session.
 */
public class RecordController implements
        AudioCaptureManager.AudioCaptureListener {

	private long userId = 0;
	private long sessionHandle = 0;
	private long encoderHandle = 0;
	private int mode = 0;
	private UpdateVolume volumeListener;
	/**
	 * This is static, so every instance shares one capture manager, and one instance's stop
	 * stops capture for all of them.
	 */
	private static AudioCaptureManager audioManager = new AudioCaptureManager();

	@Override
	public int OnAudioCapture(byte[] pcmData, int dataLen, int nVol) {
		encodeAndSend(pcmData, dataLen);
		if (nVol > 0 && volumeListener != null)
			volumeListener.updateVolume(nVol);
		return 0;
	}

	public UpdateVolume getVolumeListener() {
		return volumeListener;
	}

	public int stop() {
		// A zero session handle means start was never called or stop already ran, so a second
		// stop does nothing.
		if (sessionHandle != 0) {
			audioManager.stopCapture();
			audioManager.release();
			p2ptransdk.P2PDeleteObject(sessionHandle);
			sessionHandle = 0;
			p2ptransdk.AEDelete(encoderHandle);
			encoderHandle = 0;
		}
		return 0;
	}

	public void setUpdateVolume(UpdateVolume volumeListener) {
		this.volumeListener = volumeListener;
	}

	public int start(long userId, int format, int samplerate, int bitsPerSample, int channel) {
		this.userId = userId;
		// The encoder takes the mode as it is now, so setEncodeType must be called before start. A later
		// setEncodeType only changes the mode check in encodeAndSend.
		encoderHandle = p2ptransdk.AECreate(mode, 3096);

		ByteWriter rawData = new ByteWriter(8);
		rawData.write(1);
		sessionHandle = p2ptransdk.P2PCreateSession(this.userId, 2, 0, rawData.buffer, 4, bitsPerSample, 1);
		audioManager.startCapture();
		audioManager.setListener(this);
		return 0;
	}

	public void setEncodeType(int mode) {
		this.mode = mode;
	}

	public int encodeAndSend(byte[] input, int inputSize) {
		Log.d("record", inputSize + "");
		if (input == null || input.length == 0) {
			return -1;
		} else if (mode == 0 || mode == 1 || mode == 2) {
			byte[] output = new byte[1024];
			int encodeSize = p2ptransdk.AEEncode(encoderHandle, input, output, input.length);
			return p2ptransdk.P2PSessionSend(sessionHandle, output, encodeSize);
		}
		return -1;
	}
}
