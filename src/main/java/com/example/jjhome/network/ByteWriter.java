/*
 * Builds a little-endian payload in a growable array. Each append advances length and returns this
 * for chaining, and writeInt, writeShort and write forward to append. Growth replaces the array,
 * so callers should read data, buf or buffer after their last append rather than keep an earlier
 * reference. The array may hold bytes past length.
 */
package com.example.jjhome.network;

import java.nio.charset.StandardCharsets;

/**
 * Packs a device command payload, little-endian. The one backing array is reachable as data, buf
 * and buffer; length is the number of bytes written so far.
 */
public class ByteWriter {
    public byte[] data;
    public byte[] buf;
    public byte[] buffer;
    public int length;

    public ByteWriter(int capacity) {
        setArray(new byte[Math.max(capacity, 0)]);
        length = 0;
    }

    private void setArray(byte[] array) {
        data = array;
        buf = array;
        buffer = array;
    }

    /**
     * Grows to at least double the current size. For example, capacity 16 with length 14 needing 4
     * more becomes 32. Only the first length bytes are copied.
     */
    private void ensure(int more) {
        if (length + more > data.length) {
            byte[] grown = new byte[Math.max(data.length * 2, length + more)];
            System.arraycopy(data, 0, grown, 0, length);
            setArray(grown);
        }
    }

    public ByteWriter append(byte b) {
        ensure(1);
        data[length++] = b;
        return this;
    }

    public ByteWriter append(short s) {
        ensure(2);
        data[length++] = (byte) s;
        data[length++] = (byte) (s >> 8);
        return this;
    }

    public ByteWriter append(int v) {
        ensure(4);
        data[length++] = (byte) v;
        data[length++] = (byte) (v >> 8);
        data[length++] = (byte) (v >> 16);
        data[length++] = (byte) (v >> 24);
        return this;
    }

    public ByteWriter append(byte[] bytes) {
        if (bytes == null) {
            return this;
        }
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, length, bytes.length);
        length += bytes.length;
        return this;
    }

    /** A fixed-width text field: the string's bytes, cut or zero-padded to width. */
    public ByteWriter append(String s, int width) {
        // Padding relies on the array being zero past length, which holds because length never
        // shrinks and new arrays start zeroed. A longer string is cut at width bytes, possibly
        // inside a UTF-8 character.
        ensure(width);
        if (s != null) {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, data, length, Math.min(bytes.length, width));
        }
        length += width;
        return this;
    }

    public void writeInt(int v) {
        append(v);
    }

    public void writeShort(short s) {
        append(s);
    }

    /**
     * Writes four bytes, because the int overload of append is the one chosen.
     */
    public void write(int v) {
        append(v);
    }
}
