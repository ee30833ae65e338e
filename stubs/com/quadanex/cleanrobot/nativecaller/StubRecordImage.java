/*
 * Stand-in for the clean-record pictures the robot sends (GetdeviceCleanRecordImage): a small
 * grayscale PNG per task, encoded here with java.util.zip (no native code).
 */
package com.quadanex.cleanrobot.nativecaller;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class StubRecordImage {
    private static final int SIZE = 64;

    /**
     * A SIZE x SIZE picture of a clean record's cleaned area (totalArea, 0.01 m²): a square of
     * that area at 0.25 m per pixel, up to the whole picture.
     */
    static byte[] png(int totalArea) {
        if (totalArea < 0) return null;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            int inner = (int) Math.min(SIZE / 2, Math.round(Math.sqrt(totalArea / 100.0) / 0.25 / 2));
            for (int y = 0; y < SIZE; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < SIZE; x++) {
                    boolean cleaned = Math.abs(x - SIZE / 2) < inner && Math.abs(y - SIZE / 2) < inner;
                    raw.write(cleaned ? 0xC0 : 0x30);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream dz = new DeflaterOutputStream(zipped);
            dz.write(raw.toByteArray());
            dz.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(SIZE);
            h.writeInt(SIZE);
            h.write(new byte[]{8, 0, 0, 0, 0}); // 8-bit grayscale
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", zipped.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
