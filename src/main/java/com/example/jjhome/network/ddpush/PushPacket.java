/*
 * Holds a raw packet with its sender address and checks its framing. Byte 2 holds the type, bytes
 * 3–4 hold a big-endian body length, and the body follows a 5-byte header. isValid checks that at
 * least 5 bytes exist before it reads type or length, so direct getType and getLength calls need
 * that guarantee too. The static version is shared process-wide, and YeePushUtils writes it as the
 * first byte of each frame it builds.
 */
package com.example.jjhome.network.ddpush;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public final class PushPacket {

    /**
     * Shared by every caller. setVersion keeps it within 1..255 so it fits in one unsigned byte.
     */
    public static int version = 2;

    public final static int TYPE_HEARTBEAT = 5;

    /**
     * Header size of the outgoing frames built in YeePushUtils: version, type byte, command byte,
     * 16-byte id and 2-byte length (1+1+1+16+2 = 21). It differs from the 5-byte header that
     * isValid checks.
     */
    public final static int HEADER_LENGTH = 21;// 主数据头部长度

    public final static int TYPE_ZERO = 0;
    public final static int TYPE_REPLY = 16;
    public final static int TYPE_REQUEST = 17;
    public static final int TYPE_NOTIFY = 32;


    protected byte[] data; // 数据部分
    protected SocketAddress address;


    public PushPacket(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public static int getVersion(){
        return version;
    }
    public static void setVersion(int version){
        // An out-of-range value is ignored silently, and the previous version stays.
        if(version >= 1 && version <=255){
            PushPacket.version = version;
        }
    }



    /**
     * 获取数据正文的长度（包头缺省5）
     */
    public int getLength() {
        // getChar reads the two bytes as an unsigned big-endian value in 0..65535. For example,
        // bytes 0x01 0x00 give 256.
        return (int) (ByteBuffer.wrap(data, 3, 2).getChar());
    }

    /**
     * 获取包类型
     */
    public int getType() {
        return (int) (data[2] & 0xff);
    }

    /**
     * 数据包是否可用
     */
    public boolean isValid() {

        if (address == null || data == null || data.length < 5) {
            return false;
        }
        //检测类型是否在include范围内
        int type = getType();
        if (type != 0 && type != 16 && type != 17 && type != 32) { //仅支持TYPE
            return false;
        }
        //检测长度是否合理
        int l = getLength();
        if (data.length != l + 5) {//数据包长度应该是主体数据长度+5
            return false;
        }
        if (type == 16 && l != 0) {
            return false; // 回复包长度应该是0
        }
        if (type == 17 && l != 31) {
            return false; // 请求包长度应该是31
        }
        // A notify packet needs a non-empty body, and any length from 1 upward passes.
        if(type == 32 && l < 1){
            return false;
        }

        return true;
    }

    // getter
    public byte[] getData() {
        return data;
    }

    public SocketAddress getAddress() {
        return address;
    }

    // setter
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setAddress(SocketAddress address) {
        this.address = address;
    }
}
