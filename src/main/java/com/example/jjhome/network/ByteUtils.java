/*
 * Converts between hexadecimal text and byte arrays, splits bytes into per-bit flag arrays, and
 * hands a string to the native p2ptransdk library for encryption. Each method is static and stands
 * alone, except that getFunctionBytes builds on getByteArray.
 */
package com.example.jjhome.network;

import p2ptran.sdk.p2ptransdk;

public class ByteUtils {
    /**
     * Reads two characters per byte, high nibble first, and returns null on odd length or on any
     * non-hex character. Lower-case input works because it is upper-cased first, e.g. "1a" gives
     * 1*16 + 10 = 26.
     */
    public static byte[] StringToBytes(String str) {
        String upperCase = str.toUpperCase();
        String trim = upperCase.trim();
        if (trim.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[trim.length() / 2];
        for (int i = 0; i < trim.length(); i++) {
            int i2 = 0;
            int charAt = trim.charAt(i);
            if (charAt >= 48 && charAt <= 57) {
                i2 = charAt - 48;
            } else if (charAt >= 65 && charAt <= 70) {
                i2 = charAt - 55;
            } else {
                return null;
            }
            int i3 = i2 * 16;
            // Advancing i here consumes the low nibble, so i is odd when the byte is stored and i
            // / 2 is its index: i = 1 writes bytes[0] and i = 3 writes bytes[1].
            i++;
            int i4 = 0;
            int charAt2 = trim.charAt(i);
            if (charAt2 >= 48 && charAt2 <= 57) {
                i4 = charAt2 - 48;
            } else if (charAt2 >= 65 && charAt2 <= 70) {
                i4 = charAt2 - 55;
            } else {
                return null;
            }
            bytes[i / 2] = (byte) (i3 + i4);
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 keeps negative bytes positive, so -1 gives "ff". A single digit
            // such as "5" gets a leading 0, making "05".
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static String enCrypt(String str) {
        byte[] bytes = new byte[1024];
        p2ptransdk.Encrypt(str, bytes);
        ByteCipher cipher = new ByteCipher(bytes.length);
        cipher.append(bytes, bytes.length);
        return cipher.getString(0);
    }

    /**
     * Bit 0 lands at index 0, so 5 gives {1,0,1,0,0,0,0,0}. Each step keeps only bit 0, so sign
     * bits shifted in by >> never reach the eight outputs.
     */
    public static byte[] getByteArray(byte b) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return bytes;
    }

    /**
     * The result is 16 flags: bits of bytes[0] at 0 to 7, then bits of bytes[1] at 8 to 15. Bytes
     * after the second are ignored, and fewer than two bytes gives null.
     */
    public static byte[] getFunctionBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return null;
        }
        byte[] flags = new byte[16];
        byte[] byteArray = getByteArray(bytes[0]);
        byte[] byteArray2 = getByteArray(bytes[1]);
        System.arraycopy(byteArray, 0, flags, 0, 8);
        System.arraycopy(byteArray2, 0, flags, 8, 8);
        return flags;
    }
}
