package com.mivevo2.bean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads the fixed-length strings of the map frames: UTF-8, padded with NULs.
 */
public final class BeanBytes {
    public static final int NAME_LENGTH = 32;

    private BeanBytes() {
    }

    public static String readName(ByteBuffer buf) {
        byte[] raw = new byte[NAME_LENGTH];
        buf.get(raw);
        int n = 0;
        while (n < raw.length && raw[n] != 0) {
            n++;
        }
        return new String(raw, 0, n, StandardCharsets.UTF_8);
    }
}
