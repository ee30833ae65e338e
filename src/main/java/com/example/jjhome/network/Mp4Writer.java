/*
 * Builds a playable file in one pass. The constructor writes the ftyp box and an eight-byte mdat
 * header whose size is not known yet. addFrame encodes each frame as JPEG, appends it straight
 * after the previous sample and records its size and time. close patches the mdat size and appends
 * a moov box built from those records. Because every sample sits back to back in a single chunk,
 * the tables need only one chunk offset. addFrame and close share the writer's lock, and no frame
 * may be added after close.
 */
package com.example.jjhome.network;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes video frames (I420) to an MP4 file as one Motion-JPEG track: ftyp, then the samples in
 * mdat, then moov with the sample tables when closed. Times are in milliseconds.
 */
class Mp4Writer {
    /**
     * The open file, owned by this writer until close.
     */
    private final RandomAccessFile out;
    /**
     * Offset of the mdat size field that close patches; the first sample begins 8 bytes after it.
     */
    private final long mdatStart;
    /**
     * Parallel lists: entry i holds the byte size and the time of sample i, read by moov.
     */
    private final List<Integer> sizes = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    /**
     * Set by the first frame; later frames must match these dimensions.
     */
    private int width;
    private int height;

    Mp4Writer(File file) throws IOException {
        out = new RandomAccessFile(file, "rw");
        try {
            // Truncating means an older, longer file leaves no stray bytes after the new boxes.
            out.setLength(0);
            ByteArrayOutputStream ftyp = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ftyp);
            d.writeBytes("isom");
            // ftyp body: the major brand, a minor version, then the compatible brands as two
            // four-letter codes.
            d.writeInt(0x200);
            d.writeBytes("isommp41");
            out.write(box("ftyp", ftyp.toByteArray()));
            mdatStart = out.getFilePointer();
            // Placeholder size 8 covers only the header, so the box is well formed until close
            // rewrites it.
            out.writeInt(8);
            out.writeBytes("mdat");
        } catch (IOException e) {
            // Closing before rethrowing keeps a failed constructor from leaking the file handle.
            out.close();
            throw e;
        }
    }

    synchronized void addFrame(byte[] i420, int w, int h, long timeMs) throws IOException {
        if (sizes.isEmpty()) {
            width = w;
            height = h;
        } else if (w != width || h != height) {
            // A frame whose size differs from the first is dropped, because the track carries a
            // single width and height.
            return;
        }
        Bitmap picture = BitMapUtils.createMyBitmap(i420, w, h);
        if (picture == null) {
            // When conversion fails the frame is skipped and leaves no table entry.
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // The bitmap is recycled as soon as it is encoded, so its pixels are freed before the next
        // frame arrives.
        picture.recycle();
        byte[] sample = jpeg.toByteArray();
        out.write(sample);
        sizes.add(sample.length);
        // The size and time lists are updated only after the write returns.
        times.add(timeMs);
    }

    synchronized void close() throws IOException {
        try {
            long end = out.getFilePointer();
            out.seek(mdatStart);
            // The size includes the 8-byte header: three 1000-byte samples give end = mdatStart +
            // 3008, which is written as 3008.
            out.writeInt((int) (end - mdatStart));
            out.seek(end);
            // moov is appended after the samples; the finally block closes the file even if
            // building it fails.
            out.write(moov());
        } finally {
            out.close();
        }
    }

    private byte[] moov() throws IOException {
        int n = sizes.size();
        long[] deltas = new long[n];
        long duration = 0;
        for (int i = 0; i < n; i++) {
            // Each sample lasts until the next sample's time, at least 1 ms, so equal or backwards
            // timestamps never give zero. The last sample repeats the previous delta, or gets 100
            // ms when it is the only one. For times 0, 40, 40, 120 the deltas are 40, 1, 80, 80,
            // for a total of 201.
            deltas[i] = i + 1 < n ? Math.max(1, times.get(i + 1) - times.get(i)) : (n > 1 ? deltas[i - 1] : 100);
            duration += deltas[i];
        }
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

        // mvhd, version 0: zero creation and modification times, timescale 1000 so that durations
        // are in milliseconds, rate and volume of 1.0 in fixed point, then the matrix and the next
        // track id, 2.
        Buf mvhd = new Buf().i(0).i(0).i(0).i(1000).i((int) duration).i(0x10000).s(0x100).zeros(10);
        for (int m : matrix) mvhd.i(m);
        mvhd.zeros(24).i(2);

        Buf tkhd = new Buf().i(3).i(0).i(0).i(1).i(0).i((int) duration).zeros(8).s(0).s(0).s(0).s(0);
        for (int m : matrix) tkhd.i(m);
        // tkhd has flags 3 and track id 1; width and height are 16.16 fixed point, so 640 is
        // written as 0x2800000.
        tkhd.i(width << 16).i(height << 16);

        Buf mdhd = new Buf().i(0).i(0).i(0).i(1000).i((int) duration).s(0x55c4).s(0);
        Buf hdlr = new Buf().i(0).i(0).str("vide").zeros(12).str("VideoHandler").zeros(1);
        Buf vmhd = new Buf().i(1).zeros(8);
        Buf dref = new Buf().i(0).i(1).raw(box("url ", new Buf().i(1).bytes()));
        Buf dinf = new Buf().raw(box("dref", dref.bytes()));

        Buf dcd = new Buf().b(0x6C).b(0x11).b(0).s(0).i(0).i(0);
        Buf es = new Buf().s(1).b(0).b(4).b(dcd.bytes().length).raw(dcd.bytes()).b(6).b(1).b(2);
        Buf esds = new Buf().i(0).b(3).b(es.bytes().length).raw(es.bytes());
        Buf mp4v = new Buf().zeros(6).s(1).zeros(16).s(width).s(height).i(0x480000).i(0x480000).i(0).s(1)
                .zeros(32).s(0x18).s(0xffff).raw(box("esds", esds.bytes()));
        Buf stsd = new Buf().i(0).i(1).raw(box("mp4v", mp4v.bytes()));
        Buf stts = new Buf().i(0).i(n);
        // Each sample gets its own stts entry with a count of 1, so every sample keeps its own
        // delta.
        for (long dt : deltas) stts.i(1).i((int) dt);
        // One stsc entry: chunk 1 holds all n samples and uses sample description 1.
        Buf stsc = new Buf().i(0).i(1).i(1).i(n).i(1);
        // A sample size of 0 means a size for each sample follows.
        Buf stsz = new Buf().i(0).i(0).i(n);
        for (int size : sizes) stsz.i(size);
        // The single chunk starts right after the mdat header.
        Buf stco = new Buf().i(0).i(1).i((int) (mdatStart + 8));

        byte[] stbl = box("stbl", concat(box("stsd", stsd.bytes()), box("stts", stts.bytes()),
                box("stsc", stsc.bytes()), box("stsz", stsz.bytes()), box("stco", stco.bytes())));
        byte[] minf = box("minf", concat(box("vmhd", vmhd.bytes()), box("dinf", dinf.bytes()), stbl));
        byte[] mdia = box("mdia", concat(box("mdhd", mdhd.bytes()), box("hdlr", hdlr.bytes()), minf));
        byte[] trak = box("trak", concat(box("tkhd", tkhd.bytes()), mdia));
        return box("moov", concat(box("mvhd", mvhd.bytes()), trak));
    }

    /**
     * The box size counts the 8-byte header, its 4-byte size plus its 4-byte type, together with
     * the body.
     */
    private static byte[] box(String type, byte[] body) throws IOException {
        return new Buf().i(8 + body.length).str(type).raw(body).bytes();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] p : parts) all.write(p, 0, p.length);
        return all.toByteArray();
    }

    /** Big-endian builder of box bodies. */
    private static final class Buf {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream d = new DataOutputStream(bytes);

        Buf i(int v) throws IOException { d.writeInt(v); return this; }
        Buf s(int v) throws IOException { d.writeShort(v); return this; }
        Buf b(int v) throws IOException { d.writeByte(v); return this; }
        Buf zeros(int n) throws IOException { d.write(new byte[n]); return this; }
        Buf raw(byte[] v) throws IOException { d.write(v); return this; }
        Buf str(String v) throws IOException { d.write(v.getBytes(StandardCharsets.US_ASCII)); return this; }
        byte[] bytes() { return bytes.toByteArray(); }
    }
}
