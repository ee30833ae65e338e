package com.mivevo.render;

/**
 * Turns the payload of a global-info frame (4015/4016) into the plain section bytes the parsers
 * read. The robot sends them uncompressed, so the payload is the section data itself.
 */
public class GlobalInfoDecoder {

    public static byte[] decode(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        return data;
    }
}
