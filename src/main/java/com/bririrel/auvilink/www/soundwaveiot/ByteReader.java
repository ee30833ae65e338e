package com.bririrel.auvilink.www.soundwaveiot;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class ByteReader {
    public byte[] buffer = null;
    int position = 0;

    /**
     * Constructor
     * @param size size
     */
    public ByteReader(int size) {
        buffer = new byte[size];
    }

    // Read next byte
    public byte readByte() {
        return buffer[position++];
    }
    // Read short
    public short readShort() {
        short value = bytesToShort(subBytes(buffer, position, 2));
        position += 2;
        return value;
    }
    // Read float
    public float readFloat() {
        float value = bytesToFloat(subBytes(buffer, position, 4));
        position += 4;
        return value;
    }

    // Read int
    public int readInt() {
        int value = bytesToInt(subBytes(buffer, position, 4));
        position += 4;
        return value;
    }

    /**
     * Read bytes
     * @param length bytes len
     * @return byte[]
     */
    public byte[] readBytes(int length) {
        byte[] value = subBytes(buffer, position, length);
        position += length;
        return value;
    }

    /**
     * Extract bytes
     * @param data data array
     * @param start start index
     * @param length length index
     * @return byte[]
     */
    static byte[] subBytes(byte[] data, int start, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; ++i) {
            result[i] = data[start + i];
        }
        return result;
    }

    // Read String
    public String readString(int length) {
        return readStringFrom(buffer, length);
    }

    /**
     * Set data
     * @param data data array
     * @param length length
     * @return 0
     */
    public int setData(byte[] data, int length) {
        for (int i = 0; i < length; ++i) {
            buffer[i] = data[i];
        }
        position = 0;
        return 0;
    }

    /**
     * Reset the start position
     * @return 0
     */
    int reset() {
        position = 0;
        return 0;
    }

    /**
     * Empty Constructor
     */
    public ByteReader() {
        position = 0;
    }

    /**
     * Set the start position
     * @param pos position
     */
    public void setPosition(int pos) {
        position = pos;
    }

    /**
     * Bytes to String
     * @param buffer Buffer
     * @param length String length
     * @return Data Content
     */
    public String readStringFrom(byte[] buffer, int length) {
        int count = 0;
        int cx;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String result = null;
        while ((cx=this.buffer[position+count]) != 0) {
            baos.write(cx);
            count++;
            if (length > 0 && count >= length)
            {
                break;
            }
        }
        try {
            result = baos.toString("UTF-8");
            return result;
        } catch (UnsupportedEncodingException e) {
        } catch (Throwable t) {
        } finally {
            if (length > 0 ){
                position += length;
            } else {
                position += count;
                ++position;
            }
        }
        return null;

    }


    /**
     * Bytes to Short
     * @param b bytes
     * @return short
     */
    public static short bytesToShort(byte[] b) {
        short s = 0;
        for(int i = 1; i >= 0; i--) {
            s = (short) (s << 8);
            s = (short) (s | (b[i] & 0xff));
        }
        return s;
    }

    /**
     * Bytes to float
     * @param b bytes
     * @return float
     */
    public static float bytesToFloat(byte[] b) {

        int l = b[0];
        l &= 0xff;
        l |= ((long) b[1] << 8);
        l &= 0xffff;
        l |= ((long) b[2] << 16);
        l &= 0xffffff;
        l |= ((long) b[3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * Bytes to int
     * @param b bytes
     * @return int
     */
    public static int bytesToInt(byte[] b)
    {
        int i = 0;
        for(int j = 3; j >= 0; j--) {
            i = (i << 8) | (b[j] & 0xff);
        }
        return i;
    }

    /**
     * Bytes to char
     * @param b bytes
     * @return char
     */
    public char bytesToChar(byte[] b)
    {
        int s = 0;
        if(b[1] >= 0)
        {
            s += b[1];
        }
        else
        {
            s +=  256 + b[1];
        }
        s *= 256;
        if (b[0] >= 0 )
        {
            s += b[0];
        }
        else
        {
            s += 256 + b[0];
        }
        char ch = (char)s;
        return ch;
    }

}
