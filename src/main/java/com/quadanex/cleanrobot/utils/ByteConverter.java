/*
 * Packs an int, or a float's raw IEEE 754 bits, into a new 4-byte array with the lowest byte at
 * index 0.
 */
package com.quadanex.cleanrobot.utils;

public class ByteConverter {

    // Little-endian: least significant byte first
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        // Example: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; sign extension from >> is dropped by
        // the byte cast.
        int i = (value & (-16777216)) >> 24;
        byte[] temp = bytes;
        bytes[3] = (byte) i;
        temp[2] = (byte) ((value & 16711680) >> 16);
        temp[1] = (byte) ((value & 65280) >> 8);
        temp[0] = (byte) (value & 255);
        return temp;
    }

    public static byte[] floatToBytes(float value) {
        // floatToIntBits maps every NaN to one canonical bit pattern.
        return intToBytes(Float.floatToIntBits(value));
    }
}
