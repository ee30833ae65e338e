package com.example.jjhome.network;

import java.nio.charset.StandardCharsets;

/**
 * Reads a frame from the camera SDK, little-endian, from a cursor over data. Control frames are
 * passed through decrypt() first, which makes them readable from the start.
 */
public class ByteCipher {
    public byte[] data;
    private int pos;
    private int end;

    public ByteCipher(int size) {
        data = new byte[Math.max(size, 0)];
        pos = 0;
        end = 0;
    }

    /**
     * Makes a control frame just read into data readable from its start. The SDK stand-in sends
     * its control frames plain, so the bytes are left as they are.
     */
    public void decrypt() {
        pos = 0;
    }

    private int avail(int n) {
        return pos + n <= data.length ? n : Math.max(data.length - pos, 0);
    }

    public int readInt() {
        if (avail(4) < 4) {
            pos = data.length;
            return 0;
        }
        int v = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16
                | (data[pos + 3] & 0xff) << 24;
        pos += 4;
        return v;
    }

    public short readShort() {
        if (avail(2) < 2) {
            pos = data.length;
            return 0;
        }
        short v = (short) ((data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8);
        pos += 2;
        return v;
    }

    public byte readByte() {
        if (avail(1) < 1) {
            return 0;
        }
        return data[pos++];
    }

    public byte[] readBytes(int n) {
        byte[] out = new byte[Math.max(n, 0)];
        int count = avail(out.length);
        System.arraycopy(data, pos, out, 0, count);
        pos += count;
        return out;
    }

    public byte[] read(int n) {
        return readBytes(n);
    }

    /** Reads an n-byte text field; the text ends at the first NUL. */
    public String readString(int n) {
        byte[] field = readBytes(n);
        int len = 0;
        while (len < field.length && field[len] != 0) {
            len++;
        }
        return new String(field, 0, len, StandardCharsets.UTF_8);
    }

    /** The NUL-terminated text starting at offset, without moving the cursor. */
    public String getString(int offset) {
        int len = 0;
        while (offset + len < data.length && data[offset + len] != 0) {
            len++;
        }
        return new String(data, offset, len, StandardCharsets.UTF_8);
    }

    /** Appends n bytes of src after what was put before. */
    public void put(byte[] src, int n) {
        int count = Math.min(Math.min(n, src.length), data.length - end);
        if (count > 0) {
            System.arraycopy(src, 0, data, end, count);
            end += count;
        }
    }

    public void append(byte[] src, int n) {
        put(src, n);
    }

    /** Replaces the contents with the first n bytes of src and reads them from the start. */
    public void load(byte[] src, int n) {
        if (data.length < n) {
            data = new byte[n];
        }
        System.arraycopy(src, 0, data, 0, n);
        end = n;
        pos = 0;
    }

    public void skip(int n) {
        pos = Math.min(pos + n, data.length);
    }

    public void advance(int n) {
        skip(n);
    }
}
