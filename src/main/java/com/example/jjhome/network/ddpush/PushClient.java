/*
 * Runs the push protocol on a worker thread. start opens a UDP socket with a one-second receive
 * timeout and starts run. Each pass sends a heartbeat when the interval has passed and
 * hasNetworkConnection is true, then waits for a packet, so heartbeats and stop checks come about
 * once a second. stop clears running and closes the socket, which ends a blocked receive, then
 * waits for the worker. The abstract network check, message handler and sleep step are all called
 * on the worker thread.
 */
package com.example.jjhome.network.ddpush;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * UDP client of the push server. It sends a heartbeat every heartbeat interval while the network
 * is up, hands each valid packet it receives to onPushMessage, acknowledges it, and then lets the
 * system sleep. Outgoing frames: [version][group][type][uuid 16 bytes][length, 2 bytes BE][body].
 */
public abstract class PushClient implements Runnable {
    static final int TYPE_HEARTBEAT = PushPacket2.TYPE_HEARTBEAT;
    private final byte[] uuid;
    private final int group;
    private final InetSocketAddress server;
    private int heartbeatSeconds = 50;
    private DatagramSocket socket;
    private Thread worker;
    private volatile boolean running;
    private long lastHeartbeat;

    public PushClient(byte[] uuid, int group, String serverHost, int serverPort) throws Exception {
        if (uuid == null || uuid.length != 16) {
            throw new IllegalArgumentException("uuid must be 16 bytes");
        }
        if (serverHost == null || serverHost.isEmpty()) {
            throw new IllegalArgumentException("no push server");
        }
        // Copied, so later changes to the caller's array do not alter outgoing frames.
        this.uuid = uuid.clone();
        this.group = group;
        // The address is built once; InetSocketAddress tries to resolve the host at construction.
        this.server = new InetSocketAddress(serverHost, serverPort);
    }

    public void setHeartbeatInterval(int seconds) {
        // Intervals below one second are raised to one second.
        heartbeatSeconds = Math.max(1, seconds);
    }

    public synchronized void start() throws Exception {
        if (running) {
            return;
        }
        socket = new DatagramSocket();
        // The timeout bounds every wait in run to one second.
        socket.setSoTimeout(1000);
        running = true;
        // 0 makes the first pass send a heartbeat at once when the network is up.
        lastHeartbeat = 0;
        worker = new Thread(this, "push-udp");
        worker.start();
    }

    public synchronized void stop() {
        running = false;
        if (socket != null) {
            // Closing makes a pending receive throw; running is already false, so the loop exits
            // without logging.
            socket.close();
        }
        if (worker != null && worker != Thread.currentThread()) {
            try {
                // Waits up to 2 s, but not when stop is called on the worker itself, for example
                // from onPushMessage.
                worker.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        worker = null;
        socket = null;
    }

    public abstract boolean hasNetworkConnection();

    public abstract void onPushMessage(PushPacket2 message);

    public abstract void trySystemSleep();

    private void send(int type, byte[] body) throws Exception {
        byte[] b = body == null ? new byte[0] : body;
        // The frame holds the header plus the body; putShort writes the body length big-endian.
        ByteBuffer frame = ByteBuffer.allocate(PushPacket2.HEADER_LENGTH + b.length);
        frame.put((byte) PushPacket2.getVersion()).put((byte) group).put((byte) type).put(uuid)
                .putShort((short) b.length).put(b);
        DatagramSocket s = socket;
        if (s != null) {
            // The datagram length is frame.position(), the bytes actually put. After stop the
            // local copy is null and the frame is dropped silently.
            s.send(new DatagramPacket(frame.array(), frame.position(), server));
        }
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (running) {
            try {
                long now = System.currentTimeMillis();
                // 1000L keeps the product a long: with the default 50 s a heartbeat is due once
                // 50000 ms have passed. Without a network lastHeartbeat is left unchanged, so a
                // heartbeat goes out on the first pass after the network returns.
                if (hasNetworkConnection() && now - lastHeartbeat >= heartbeatSeconds * 1000L) {
                    send(TYPE_HEARTBEAT, null);
                    lastHeartbeat = now;
                }
                DatagramSocket s = socket;
                if (s == null) {
                    return;
                }
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(p);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                byte[] data = new byte[p.getLength()];
                // The bytes are copied out, so the next receive into buf cannot overwrite this
                // packet.
                System.arraycopy(p.getData(), p.getOffset(), data, 0, data.length);
                PushPacket2 packet = new PushPacket2(p.getSocketAddress(), data);
                if (!packet.isValid()) {
                    continue;
                }
                // An ack echoes the packet's type with an empty body and is sent before the packet
                // is handed on; TYPE_ZERO packets get no ack.
                if (packet.getType() != PushPacket2.TYPE_ZERO) {
                    send(packet.getType(), null);
                }
                onPushMessage(packet);
                trySystemSleep();
            } catch (Exception e) {
                // While running, errors are logged and followed by a one-second pause so a
                // repeating failure does not spin. After stop, the loop ends at its next check.
                if (running) {
                    Log.w("PushClient", "push client", e);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }
    }
}
