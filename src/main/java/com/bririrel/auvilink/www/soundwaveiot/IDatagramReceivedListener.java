package com.bririrel.auvilink.www.soundwaveiot;

/**
 * Told by ReceiveThread about each reply datagram a device sends on port 6001 after it heard the
 * sound: its id, the request id (the port it answers), the six-digit config code and its mode.
 */
public interface IDatagramReceivedListener {
    void onDatagramReceived(String did, short requestId, String configCode, byte mode);
}
