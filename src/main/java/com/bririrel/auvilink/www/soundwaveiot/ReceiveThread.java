/*
 * Listens for UDP broadcasts on port 6001 and decodes a fixed little-endian record from each one.
 * It passes the server version, port, address text and a final byte to the registered listener on
 * this background thread. The constructor opens the socket with a 10-second receive timeout. run
 * loops until stopReceive sets the stop flag, wakes any waiter and closes the socket.
 */
package com.bririrel.auvilink.www.soundwaveiot;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class ReceiveThread extends Thread{
    private volatile DatagramSocket socket;
    private final Object lock = new Object();
    private volatile boolean stopped = false;
    private Handler handler;
    private IDatagramReceivedListener listener;
    public ReceiveThread() {
        try {
            socket = new DatagramSocket(6001);
            socket.setBroadcast(true);
            socket.setSoTimeout(10000);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        handler = new Handler();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024*128];
        // The packet takes at most 1024 bytes, but getData returns the whole 128 KiB array, so the
        // reader spans all of it and fields come from fixed offsets.
        DatagramPacket dgp = new DatagramPacket(buffer, 1024);
        while (!stopped) {
            // Without a socket the loop waits until stopReceive notifies, then checks again.
            if (socket == null) {
                synchronized (lock) {
                    try {
                        if (!stopped) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        Log.e("Receive", "socket lock wait", e);
                        continue;
                    }
                }
            }
            if (socket == null) {
                continue;
            }
            try {
                // Timeouts and the close from stopReceive both throw IOException, which sends the
                // loop back to the stopped check.
                socket.receive(dgp);
            } catch (IOException e) {
                continue;
            }
            byte[] receivedData = dgp.getData();
            ByteReader reader = new ByteReader(receivedData.length);
            reader.setData(receivedData, receivedData.length);
            short pturn = reader.readShort();
            byte pid = reader.readByte();
            byte cType = reader.readByte();
            byte err = reader.readByte();
            String serverVer = reader.readString(16);
            byte nodeType = reader.readByte();
            // Offsets: version 5 to 20, port 22 to 23, address text 25 to 30, last byte 31. Port
            // bytes 0x71 and 0x17 give 0x1771, which is 6001.
            short localPort = reader.readShort();
            byte ltp = reader.readByte();
            String localIp = reader.readString(6);
            byte lpa = reader.readByte();
            if (listener != null) {
                listener.onDatagramReceived(serverVer, localPort, localIp, lpa);
            }
        }
    }
    public void setReceivedListener(IDatagramReceivedListener listener) {
        this.listener = listener;
    }
    public void stopReceive(boolean stopped) {
        this.stopped = stopped;
        synchronized (lock) {
            lock.notifyAll();
        }
        if (socket != null) {
            socket.close();
        }
    }
}
