/*
 * Runs the same packet checks as PushPacket for a second protocol variant. It also accepts types
 * 103, 104 and 105, and it lets a request (type 17) carry more than 31 body bytes. Its static
 * version defaults to 1 and is stored apart from PushPacket.version, so setting one leaves the
 * other unchanged. isValid confirms at least 5 bytes before it reads the type at byte 2 and the
 * big-endian length at bytes 3–4.
 */
package com.example.jjhome.network.ddpush;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public final class PushPacket2 {

    /**
     * isValid does not use this value, because it works from the 5-byte header.
     */
    public final static int HEADER_LENGTH = 21;// 主数据头部长度

    public final static int TYPE_ZERO = 0; //忽略
    public final static int TYPE_REPLY = 16; //TCP 请求 回复包
    public final static int TYPE_REQUEST = 17; //tcp 请求
    public final static int TYPE_NOTIFY = 32;
    public final static int TYPE_103 = 103;
    public final static int TYPE_104 = 104;
    public final static int TYPE_105 = 105; //分享设备 tcp
    public final static int TYPE_HEARTBEAT = 5;


    public static int version = 1;


    protected byte[] data; // 数据部分
    protected SocketAddress address;


    public PushPacket2(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public static int getVersion(){
        return version;
    }
    public static void setVersion(int version){
        if(version >= 1 && version <=255){
            PushPacket2.version = version;
        }
    }



    /**
     * 获取数据正文的长度（包头缺省5）
     */
    public int getLength() {
        // An unsigned 16-bit read. It needs at least 5 bytes in data, which isValid checks first.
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
        if (type != 0 && type != 16 && type != 17 && type != 32 && type != 103&& type != 104&& type != 105) { //仅支持TYPE
            return false;
        }
        //检测长度是否合理
        int l = getLength();
        // Example: type 17 with length field 40 needs exactly 45 bytes.
        if (data.length != l + 5) {//数据包长度应该是主体数据长度+5
            return false;
        }
        if (type == 16 && l != 0) {
            return false; // 回复包长度应该是0
        }
        if (type == 17 && l < 31) {
            return false; // 请求包长度至少是31
        }
        if(type == 32 && l < 1){
            return false;
        }

        // Types 0, 103, 104 and 105 reach this point with only the total-length check applied.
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
