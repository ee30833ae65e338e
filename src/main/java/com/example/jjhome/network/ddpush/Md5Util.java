/*
 * Converts bytes to lowercase hex text, computes MD5 digests of UTF-8 strings, and checks whether
 * the device has a connected active network. toHex builds its text from toHexChar, one character
 * per nibble. md5Hex formats its digest with Character.forDigit instead, and for the same input it
 * gives the same 32-character lowercase string as toHex(md5(...)). The hashing methods are
 * stateless and separate from the network check.
 */
package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * Only the low four bits of i are used, so shifted or sign-extended values still work. 0–9 map
     * to '0'–'9' through offset 48, and 10–15 map to 'a'–'f'; for example, 11 gives 97 + 1 = 'b'.
     */
    public static char toHexChar(int i) {
        if ((i & 0xF) < 10) {
            return (char) ((i & 0xF) + 48);
        }
        return (char) ((i & 0xF) + 97 - 10);
    }

    /**
     * Emits two characters per byte, high nibble first. For byte 0xAB (-85), the arithmetic shift
     * gives -6, whose low bits are 10 ('a'), and the low nibble is 11 ('b'), so the result is
     * "ab". An empty array yields "".
     */
    public static String toHex(byte bytesInput[]) {
        StringBuffer sbToHexString = new StringBuffer(2 * bytesInput.length);
        int j = bytesInput.length;
        for (int i = 0; i < j; i++) {
            sbToHexString.append(toHexChar(bytesInput[i] >> 4));
            sbToHexString.append(toHexChar(bytesInput[i]));
        }

        return sbToHexString.toString();
    }
    
    /**
     * Uses the same encoding, but only over indices offset to offset+length-1; that range must lie
     * inside the array.
     */
    public static String toHex(byte bytesInput[], int offset, int length) {
        StringBuffer sbToHexString = new StringBuffer(2 * length);
        int j = offset + length;
        for (int i = offset; i < j; i++) {
            sbToHexString.append(toHexChar(bytesInput[i] >> 4));
            sbToHexString.append(toHexChar(bytesInput[i]));
        }

        return sbToHexString.toString();
    }

    /**
     * Returns the raw 16-byte digest of the string's UTF-8 bytes, unformatted.
     */
    public static byte[] md5(String strSrc) throws Exception {
        MessageDigest messageDigest = java.security.MessageDigest.getInstance("MD5");
        messageDigest.update(strSrc.getBytes("UTF-8"));
        return messageDigest.digest();
    }
    
    public static String md5Hex(String val) throws Exception{  
        MessageDigest md5=MessageDigest.getInstance("MD5");  
        md5.update(val.getBytes("UTF-8"));  
        byte[] m=md5.digest();   
        StringBuffer sb = new StringBuffer();  
        for (int i = 0; i < m.length; ++i) {  
            // Masking with 0xf0 before the shift keeps the digit in 0–15 even for negative bytes.
            sb.append(Character.forDigit((m[i] & 0xf0) >> 4, 16));  
            sb.append(Character.forDigit(m[i] & 0xf, 16));  
        }  
        return sb.toString();  
    }
    
    /** 
     * 判断网络是否已连接，包含3G，WIFI。 
     * @param context 
     * @return true为网络已就绪 
     */  
    public static boolean isNetworkConnected(Context context) {  
        ConnectivityManager connectivity = (ConnectivityManager) context  
                   .getSystemService(Context.CONNECTIVITY_SERVICE);  
        // With no active network this is null, which counts as not connected.
        NetworkInfo info = connectivity.getActiveNetworkInfo();  
        return info != null && info.isConnected();  
    } 
}
