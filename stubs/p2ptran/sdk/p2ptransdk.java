// Stand-in for the camera vendor's native P2P SDK (p2ptran.sdk.p2ptransdk): a plain Java camera
// in this process, no native library. Login answers with the SDK's control frames (search,
// address, connect state, login result with capabilities, online users); each device command
// sent to it gets its reply (command + 1) computed from the settings the camera holds; live and
// replay sessions give plain synthetic frames (I420 video, 16-bit PCM audio). All frames are plain
// (nothing to decrypt). Handles are keys into one object table.
package p2ptran.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class p2ptransdk {

    // ---- object table -------------------------------------------------------------------------

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private static long put(Object o) {
        long h = nextHandle.getAndIncrement();
        objects.put(h, o);
        return h;
    }

    private static <T> T get(long h, Class<T> type) {
        Object o = objects.get(h);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    /** A frame as the SDK hands it out: userData 0 = SDK control message, else device reply. */
    static final class Frame {
        final int userData;
        final int msg;
        final byte[] data;

        Frame(int userData, int msg, byte[] data) {
            this.userData = userData;
            this.msg = msg;
            this.data = data == null ? new byte[0] : data;
        }
    }

    static final class Reader {
        final ConcurrentLinkedQueue<Frame> queue = new ConcurrentLinkedQueue<>();
    }

    static final class Client {
        final Reader reader;
        Camera camera;
        boolean loggedIn;
        String pendingId;
        String pendingPass;

        Client(Reader reader) {
            this.reader = reader;
        }
    }

    static final class SearchSession {
        final Reader reader;
        final String deviceId;

        SearchSession(Reader reader, String deviceId) {
            this.reader = reader;
            this.deviceId = deviceId;
        }
    }

    // ---- little-endian packing ----------------------------------------------------------------

    static final class Out {
        private final ByteBuffer b;

        Out(int size) {
            b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }

        Out i(int v) { b.putInt(v); return this; }
        Out s(int v) { b.putShort((short) v); return this; }
        Out b(int v) { b.put((byte) v); return this; }
        Out bytes(byte[] v) { b.put(v); return this; }

        Out str(String v, int width) {
            byte[] field = new byte[width];
            if (v != null) {
                byte[] raw = v.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(raw, 0, field, 0, Math.min(raw.length, width - 1));
            }
            b.put(field);
            return this;
        }

        byte[] done() {
            byte[] out = new byte[b.position()];
            System.arraycopy(b.array(), 0, out, 0, out.length);
            return out;
        }
    }

    static final class In {
        private final ByteBuffer b;

        In(byte[] data, int len) {
            byte[] copy = new byte[Math.max(0, Math.min(len, data == null ? 0 : data.length))];
            if (copy.length > 0) {
                System.arraycopy(data, 0, copy, 0, copy.length);
            }
            b = ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN);
        }

        int readInt() { return b.remaining() >= 4 ? b.getInt() : 0; }
        int readShort() { return b.remaining() >= 2 ? b.getShort() : 0; }
        int readByte() { return b.remaining() >= 1 ? b.get() : 0; }

        byte[] bytes(int n) {
            byte[] out = new byte[Math.max(0, Math.min(n, b.remaining()))];
            b.get(out);
            return out;
        }

        String str(int n) {
            byte[] f = bytes(n);
            int len = 0;
            while (len < f.length && f[len] != 0) {
                len++;
            }
            return new String(f, 0, len, StandardCharsets.UTF_8);
        }
    }

    // ---- the camera ---------------------------------------------------------------------------

    /** The factory password of a camera the SDK has not met before. */
    public static final String FACTORY_PASSWORD = "admin";
    static final int SD_TOTAL_MB = 30436;
    static final int CLIP_MINUTES = 10;
    static final int KEEP_DAYS = 7;
    static final int CLIP_KB_PER_MINUTE = 3000;

    private static final Map<String, Camera> cameras = new ConcurrentHashMap<>();

    static Camera camera(String id) {
        return cameras.computeIfAbsent(id == null ? "" : id, Camera::new);
    }

    /** The camera recorded an event at time (this machine's ms), as it reports to the cloud. */
    public static void recordEvent(String deviceId, long time) {
        Camera cam = camera(deviceId);
        synchronized (cam.eventTimes) {
            cam.eventTimes.add(time);
        }
    }

    /** For tests: puts a memory card into the camera or takes it out. */
    public static void setSdCard(String deviceId, boolean present) {
        camera(deviceId).sdCard = present;
    }

    /** One camera and the settings it holds; commands read and change them. */
    static final class Camera {
        final String id;
        String password = encrypt(FACTORY_PASSWORD);
        int quality = 1;            // 0 SD, 1 HD, 2 fluent
        int bandwidth = 15;
        // Set up from this phone: the camera's clock keeps the phone's zone.
        int gmtDiffMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String zoneName = TimeZone.getDefault().getID();
        long clockOffsetMs = 0;     // set by 2020 (camera time minus this machine's time)
        int recordMode = 1;
        int motionOn = 1;
        int motionDuration = 30;
        int bodyLevel = 2;
        int bodySwitch = 1;
        String wifiSsid = "HomeWiFi";
        String wifiKey = "";
        int displayMode = 0;
        int displayProp = 0;
        int orientation = 0;
        int voiceOn = 0;
        int voiceDuration = 30;
        int indicatorOn = 1;
        int ledColor = 0;
        int toneVolume = 5;
        int storageMode = 0;
        int workMode = 0;
        int alarmVoice = 0;
        int areaEnabled = 1;
        int areaRows = 4;
        int areaCols = 4;
        int areaLevel = 2;
        byte[] areaCells = filled(16, (byte) 1);
        byte[] schedule = new byte[48];
        int fishType = 0;
        int fishX = 640;
        int fishY = 360;
        int fishR = 360;
        boolean sdCard = true;
        long formattedAt = 0;       // recordings that end before this are gone
        int online = 0;
        int upgradeState = 0;       // 0 up to date, 1 newer firmware found, 2 upgrading
        String firmware = "V3.2.1";
        final List<Session> sessions = new ArrayList<>();
        /** The times (this machine's ms) of the events the camera recorded. */
        final List<Long> eventTimes = new ArrayList<>();

        Camera(String id) {
            this.id = id;
        }

        void factoryReset() {
            Camera fresh = new Camera(id);
            quality = fresh.quality;
            bandwidth = fresh.bandwidth;
            gmtDiffMinutes = fresh.gmtDiffMinutes;
            zoneName = fresh.zoneName;
            recordMode = fresh.recordMode;
            motionOn = fresh.motionOn;
            motionDuration = fresh.motionDuration;
            bodyLevel = fresh.bodyLevel;
            bodySwitch = fresh.bodySwitch;
            displayMode = fresh.displayMode;
            displayProp = fresh.displayProp;
            voiceOn = fresh.voiceOn;
            voiceDuration = fresh.voiceDuration;
            indicatorOn = fresh.indicatorOn;
            ledColor = fresh.ledColor;
            toneVolume = fresh.toneVolume;
            storageMode = fresh.storageMode;
            areaEnabled = fresh.areaEnabled;
            areaRows = fresh.areaRows;
            areaCols = fresh.areaCols;
            areaLevel = fresh.areaLevel;
            areaCells = fresh.areaCells;
            schedule = fresh.schedule;
        }

        long now() {
            return System.currentTimeMillis() + clockOffsetMs;
        }

        int width() {
            return quality == 1 ? 1280 : quality == 0 ? 640 : 320;
        }

        int height() {
            return quality == 1 ? 720 : quality == 0 ? 360 : 180;
        }

        /**
         * The clips on the SD card for one day, as {year, month, day, hour, minutes, first minute}:
         * recording mode 2 (full time) records every hour whole; mode 1 (on alarm) records
         * CLIP_MINUTES at the start of every hour while motion detection is on (the synthetic
         * picture moves all the time); mode 0 records nothing. Only clips ended by the camera's
         * current time, begun after the last format and within the last KEEP_DAYS are on the card.
         * An event the camera reported with a recording has its clip from the event's minute (up
         * to CLIP_MINUTES, within its hour) on the card at once, unless an earlier clip holds it.
         */
        List<int[]> clips(int year, int month, int day) {
            List<int[]> out = new ArrayList<>();
            if (!sdCard) {
                return out;
            }
            boolean hourly = recordMode == 2 || (recordMode == 1 && motionOn != 0);
            int minutes = recordMode == 2 ? 60 : CLIP_MINUTES;
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            for (int hour = 0; hour < 24; hour++) {
                c.clear();
                c.set(year, month - 1, day, hour, 0, 0);
                long begin = c.getTimeInMillis() - gmtDiffMinutes * 60000L;
                long end = begin + minutes * 60000L;
                int held = 0;
                if (hourly && end <= now() && kept(begin)) {
                    out.add(new int[]{year, month, day, hour, minutes, 0});
                    held = minutes;
                }
                synchronized (eventTimes) {
                    for (long time : eventTimes) {
                        long at = time + clockOffsetMs;
                        int minute = (int) Math.floorDiv(at - begin, 60000L);
                        if (minute >= held && minute < 60 && kept(at)) {
                            held = Math.min(60, minute + CLIP_MINUTES);
                            out.add(new int[]{year, month, day, hour, held - minute, minute});
                        }
                    }
                }
            }
            return out;
        }

        /** Whether a recording begun at camera time begin is on the card: after the last format, within KEEP_DAYS. */
        boolean kept(long begin) {
            return begin >= formattedAt && begin >= now() - KEEP_DAYS * 86400000L;
        }

        /** The end (local time as UTC fields, ms) of the clip on the card holding local time hi/lo, or -1. */
        long clipEnd(int hi, int lo) {
            int[] t = new int[7];
            HL2Time(hi, lo, t);
            for (int[] clip : clips(t[0], t[1], t[2])) {
                if (clip[3] == t[3] && t[4] >= clip[5] && t[4] < clip[5] + clip[4]) {
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    c.clear();
                    c.set(t[0], t[1] - 1, t[2], t[3], 0, 0);
                    return c.getTimeInMillis() + (clip[5] + clip[4]) * 60000L;
                }
            }
            return -1;
        }

        /** Space taken by the clips on the card. */
        int usedMB() {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(now() + gmtDiffMinutes * 60000L);
            long kb = 0;
            for (int d = 0; d <= KEEP_DAYS; d++) {
                for (int[] clip : clips(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))) {
                    kb += (long) clip[4] * CLIP_KB_PER_MINUTE;
                }
                c.add(Calendar.DAY_OF_MONTH, -1);
            }
            return (int) Math.min(kb / 1024, SD_TOTAL_MB);
        }
    }

    private static byte[] filled(int n, byte v) {
        byte[] out = new byte[n];
        java.util.Arrays.fill(out, v);
        return out;
    }

    // ---- SDK life cycle -----------------------------------------------------------------------

    private static boolean p2pInitialised;
    private static boolean decoderInitialised;

    public static int InitP2P(String config) {
        p2pInitialised = true;
        return 0;
    }

    public static int DeInitP2P() {
        p2pInitialised = false;
        return 0;
    }

    public static int InitFrameDecoderLib() {
        decoderInitialised = true;
        return 0;
    }

    public static int DeInitFrameDecoderLib() {
        decoderInitialised = false;
        return 0;
    }

    public static int P2PStartSearchClient(long reader, int port) {
        return objects.containsKey(reader) ? 0 : -1;
    }

    public static int P2PStopSearchClient() {
        return 0;
    }

    public static int P2PNATClientStart(long reader) {
        return objects.containsKey(reader) ? 0 : -1;
    }

    public static int P2PNATClientEnd() {
        return 0;
    }

    public static int P2PNATSetServerAddr(int type, String id, String host, int port1, int port2) {
        return 0;
    }

    /** A LAN scan: this stand-in has no cameras on a LAN, so nothing answers. */
    public static int P2PClientScan(int type) {
        return 0;
    }

    public static long P2PCreateReader() {
        return put(new Reader());
    }

    public static long P2PCreateClient(long reader, int a, int b, int connectTimeout, int relayTimeout) {
        Reader r = get(reader, Reader.class);
        return r == null ? 0 : put(new Client(r));
    }

    public static long P2PCreateSearchSession(long reader, String deviceId) {
        Reader r = get(reader, Reader.class);
        return r == null ? 0 : put(new SearchSession(r, deviceId));
    }

    public static void P2PDeleteObject(long handle) {
        Object o = objects.remove(handle);
        if (o instanceof Session) {
            Session s = (Session) o;
            received.add(s.camera.id + ":close " + s.type);
            synchronized (s.camera.sessions) {
                s.camera.sessions.remove(s);
            }
        } else if (o instanceof Client) {
            logout((Client) o);
        }
    }

    // ---- login: the SDK's control frames ------------------------------------------------------

    /** Starts connecting: the SDK first asks the client to search for the device (msg 1). */
    public static int P2PClientLogin(long client, int type, String ip, int port, int mode, String deviceId,
                                     String user, String password, int timeout) {
        Client c = get(client, Client.class);
        if (c == null) {
            return -1;
        }
        c.pendingId = deviceId;
        c.pendingPass = password;
        c.reader.queue.add(new Frame(0, 1, new byte[0]));
        return 0;
    }

    /** The search finds the device: msg 2 carries its address and the search time. */
    public static int P2PClientSearch(long searchSession) {
        SearchSession s = get(searchSession, SearchSession.class);
        if (s == null) {
            return -1;
        }
        byte[] addr = new Out(68).str("127.0.0.1:" + (20000 + Math.abs(s.deviceId.hashCode() % 10000)), 64)
                .i((int) (System.currentTimeMillis() / 1000)).done();
        s.reader.queue.add(new Frame(0, 2, addr));
        return 0;
    }

    /**
     * With the address set the client connects: msg 4 punching, then P2P connected, then the login
     * result (msg 5) and, when the password is right, the online user count (msg 6).
     */
    public static int P2PClientSetAddr(long client, int type, String addr, int time) {
        Client c = get(client, Client.class);
        if (c == null || c.pendingId == null) {
            return -1;
        }
        c.reader.queue.add(new Frame(0, 4, new Out(4).i(1).done()));
        c.reader.queue.add(new Frame(0, 4, new Out(4).i(2).done()));
        Camera cam = camera(c.pendingId);
        boolean ok = passwordMatches(cam, c.pendingPass);
        if (!ok) {
            c.reader.queue.add(new Frame(0, 5, new Out(4).i(2).done()));
            return 0;
        }
        byte[] cap = new byte[16];
        cap[0] = 1;                          // function bits
        cap[2] = 0;                          // audio encoding: PCM
        cap[3] = (byte) (1 | 2 | (cam.indicatorOn != 0 ? 4 : 0)); // duplex, rate type, LED
        c.reader.queue.add(new Frame(0, 5, new Out(28).i(0).s(1).s(0).s(0).s(40).bytes(cap).done()));
        synchronized (cam) {
            if (!c.loggedIn) {
                cam.online++;
            }
            c.loggedIn = true;
            c.camera = cam;
        }
        c.reader.queue.add(new Frame(0, 6, new Out(4).s(cam.online).s(4).done()));
        return 0;
    }

    private static boolean passwordMatches(Camera cam, String given) {
        if (given == null) {
            return false;
        }
        return cam.password.equals(given) || cam.password.equals(encrypt(given));
    }

    private static void logout(Client c) {
        if (c.camera != null) {
            synchronized (c.camera) {
                if (c.loggedIn) {
                    c.camera.online = Math.max(0, c.camera.online - 1);
                }
            }
        }
        c.loggedIn = false;
        c.camera = null;
    }

    public static int P2PClientLogout(long client) {
        Client c = get(client, Client.class);
        if (c == null) {
            return -1;
        }
        logout(c);
        c.reader.queue.clear();
        return 0;
    }

    public static int P2PClientReconnect(long client, int connectTimeout, int relayTimeout) {
        Client c = get(client, Client.class);
        if (c == null || c.pendingId == null) {
            return -1;
        }
        logout(c);
        c.reader.queue.add(new Frame(0, 1, new byte[0]));
        return 0;
    }

    /** Whether the device answers: 1 online, 0 not (it is online while a client is logged in). */
    public static int P2PGetLive(int type, String ip, int port, String deviceId) {
        return cameras.containsKey(deviceId) && camera(deviceId).online > 0 ? 1 : 0;
    }

    /** Wakes a sleeping doorbell; the stand-in camera is always awake, so it only answers 0. */
    public static int P2PWakeup(int type, String ip, int port, String deviceId) {
        return deviceId == null ? -1 : 0;
    }

    // ---- frames -------------------------------------------------------------------------------

    /** The next frame of a reader, or of a session; 0 when none is waiting. */
    public static long P2PReaderGetFrame(long handle) {
        Object o = objects.get(handle);
        Frame f = null;
        if (o instanceof Reader) {
            f = ((Reader) o).queue.poll();
        } else if (o instanceof Session) {
            f = ((Session) o).next();
        }
        return f == null ? 0 : put(f);
    }

    public static int P2PFrameGetUserData(long frame) {
        Frame f = get(frame, Frame.class);
        return f == null ? 0 : f.userData;
    }

    public static int P2PFrameGetLength(long frame) {
        Frame f = get(frame, Frame.class);
        return f == null ? -1 : f.data.length;
    }

    public static int P2PFrameGetMsg(long frame) {
        Frame f = get(frame, Frame.class);
        return f == null ? 0 : f.msg;
    }

    public static int P2PFrameGetData(long frame, byte[] out, int len) {
        Frame f = get(frame, Frame.class);
        if (f == null || out == null) {
            return 0;
        }
        int n = Math.min(Math.min(len, out.length), f.data.length);
        System.arraycopy(f.data, 0, out, 0, n);
        return n;
    }

    public static void P2PReaderFreeFrame(long frame) {
        objects.remove(frame);
    }

    // ---- device commands ----------------------------------------------------------------------

    /**
     * Every device command that reached a camera, as "deviceId:cmd" (2036 adds its start time),
     * and each stream closed, as "deviceId:close type". Tests read it.
     */
    public static final List<String> received = java.util.Collections.synchronizedList(new ArrayList<String>());

    /** Sends a command to the device; its reply (command + 1), if any, comes to the reader. */
    public static int P2PClientSend(long client, int cmd, int channel, byte[] data, int len) {
        Client c = get(client, Client.class);
        if (c == null || !c.loggedIn || c.camera == null) {
            return -1;
        }
        String entry = c.camera.id + ":" + cmd;
        if (cmd == 2036 && data != null && len >= 24) {
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int[] t = new int[7];
            HL2Time(b.getInt(16), b.getInt(20), t);
            entry += String.format(" %04d-%02d-%02d %02d:%02d:%02d", t[0], t[1], t[2], t[3], t[4], t[5]);
        }
        received.add(entry);
        byte[] reply;
        synchronized (c.camera) {
            reply = answer(c.camera, cmd, new In(data, len));
        }
        if (reply != null) {
            c.reader.queue.add(new Frame(1, cmd + 1, reply));
        }
        return 0;
    }

    private static byte[] ok() {
        return new Out(4).i(0).done();
    }

    static byte[] answer(Camera cam, int cmd, In in) {
        switch (cmd) {
            case 2000: {
                int used = cam.sdCard ? cam.usedMB() : 0;
                int total = cam.sdCard ? SD_TOTAL_MB : 0;
                return new Out(204).str("IPC-P2P", 64).str(cam.firmware, 64).str("Camera", 64)
                        .i(total).i(total - used).i(100).done();
            }
            case 2002:
            case 2116: {
                String callId = in.str(24);
                in.readInt();
                int[] from = new int[7];
                int sHi = in.readInt();
                int sLo = in.readInt();
                HL2Time(sHi, sLo, from);
                List<int[]> clips = cam.clips(from[0], from[1], from[2]);
                if (cmd == 2116) {
                    Out o = new Out(64);
                    byte[] mark = new byte[32];
                    for (int[] clip : clips) {
                        mark[clip[3]] = 1;
                    }
                    int[] hl = new int[2];
                    Time2HL(from[0], from[1], from[2], 0, 0, 0, 0, hl);
                    int kb = 0;
                    for (int[] clip : clips) {
                        kb += clip[4] * CLIP_KB_PER_MINUTE;
                    }
                    return o.bytes(mark).str(callId, 24).i(hl[1]).i(hl[0]).i(kb).i(clips.size()).done();
                }
                short rst = (short) (cam.sdCard ? 0 : -1);
                Out o = new Out(28 + clips.size() * 36);
                o.s(rst).s(clips.size()).str(callId, 24);
                for (int[] clip : clips) {
                    int[] b = new int[2];
                    int[] e = new int[2];
                    Time2HL(clip[0], clip[1], clip[2], clip[3], clip[5], 0, 0, b);
                    if (clip[5] + clip[4] == 60) {
                        Time2HL(clip[0], clip[1], clip[2], clip[3], 59, 59, 999, e);
                    } else {
                        Time2HL(clip[0], clip[1], clip[2], clip[3], clip[5] + clip[4], 0, 0, e);
                    }
                    o.i(clip[0] * 10000 + clip[1] * 100 + clip[2]).i(clip[3]).i(clip[5]).i(0);
                    o.i(b[1]).i(b[0]).i(e[1]).i(e[0]).i(clip[4] * CLIP_KB_PER_MINUTE * 1024);
                }
                return o.done();
            }
            case 2004:
                cam.wifiSsid = in.str(32);
                cam.wifiKey = in.str(32);
                return ok();
            case 2006:
                return new Out(8).s(0).s(cam.quality).s(cam.bandwidth).s(0).done();
            case 2008: {
                in.readShort();
                int q = in.readShort();
                int bw = in.readShort();
                if (q < 0 || q > 2) {
                    return new Out(4).i(-1).done();
                }
                cam.quality = q;
                cam.bandwidth = bw;
                return ok();
            }
            case 2014: {
                String oldPass = in.str(32);
                String newPass = in.str(32);
                if (!cam.password.equals(oldPass) || newPass.isEmpty()) {
                    return new Out(4).i(1).done();
                }
                cam.password = newPass;
                return ok();
            }
            case 2016:
                return new Out(260).i(cam.gmtDiffMinutes).str(cam.zoneName, 256).done();
            case 2018:
                cam.gmtDiffMinutes = in.readInt();
                cam.zoneName = in.str(256);
                return ok();
            case 2020: {
                int hi = in.readInt();
                int lo = in.readInt();
                int[] t = new int[7];
                HL2Time(hi, lo, t);
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.clear();
                c.set(t[0], t[1] - 1, t[2], t[3], t[4], t[5]);
                cam.clockOffsetMs = c.getTimeInMillis() - System.currentTimeMillis();
                if (Math.abs(cam.clockOffsetMs) < 5000) {
                    cam.clockOffsetMs = 0;
                }
                return ok();
            }
            case 2022:
                if (!cam.sdCard) {
                    return new Out(4).i(-1).done();
                }
                cam.formattedAt = cam.now();
                return ok();
            case 2024:
                return new Out(4).s(0).b(cam.recordMode).b(0).done();
            case 2026:
                in.readShort();
                cam.recordMode = in.readByte();
                return ok();
            case 2028:
                return new Out(4).s(0).b(cam.motionOn).b(cam.motionDuration).done();
            case 2030:
                in.readShort();
                cam.motionOn = in.readByte();
                return ok();
            case 2032:
                return new Out(4).s(0).b(cam.bodyLevel).b(cam.bodySwitch).done();
            case 2034:
                in.readShort();
                cam.bodyLevel = in.readByte();
                return ok();
            case 2036: {
                int[] handle = {in.readInt(), in.readInt(), in.readInt(), in.readInt()};
                int hi = in.readInt();
                int lo = in.readInt();
                // Where nothing is recorded at that time the camera answers -1 and plays nothing.
                long end = cam.clipEnd(hi, lo);
                int found = -1;
                synchronized (cam.sessions) {
                    for (Session s : cam.sessions) {
                        if (s.type == SESSION_PLAYBACK && end > 0) {
                            s.seek(handle, hi, lo, end);
                            found = 0;
                        }
                    }
                }
                return new Out(4).i(found).done();
            }
            case 2038:
            case 2040: {
                synchronized (cam.sessions) {
                    for (Session s : cam.sessions) {
                        if (s.type == SESSION_PLAYBACK) {
                            if (cmd == 2038) {
                                s.paused = !s.paused;
                            } else {
                                s.stopped = true;
                            }
                        }
                    }
                }
                return ok();
            }
            case 2042:
                return new Out(32).str(cam.wifiSsid, 32).done();
            case 2048:
                in.readShort();
                cam.orientation = in.readShort();
                return null;
            case 2060:
                return new Out(4).i(cam.upgradeState).done();
            case 2062:
                cam.upgradeState = cam.upgradeState == 1 ? 2 : cam.upgradeState;
                return ok();
            case 2066:
                in.readShort();
                cam.ledColor = in.readByte();
                return ok();
            case 2068:
                return new Out(4).s(0).b(cam.ledColor).b(0).done();
            case 2072:
                return new Out(10).s(0).s(cam.fishType).s(cam.fishX).s(cam.fishY).s(cam.fishR).done();
            case 2074:
                return new Out(4).s(0).b(cam.displayMode).b(cam.displayProp).done();
            case 2076:
                in.readShort();
                cam.displayMode = in.readByte();
                cam.displayProp = in.readByte();
                return ok();
            case 2080:
                in.readShort();
                cam.voiceOn = in.readByte();
                return ok();
            case 2082:
                return new Out(4).s(0).b(cam.voiceOn).b(cam.voiceDuration).done();
            case 2096:
                return ok();
            case 2098:
                in.readShort();
                cam.indicatorOn = in.readByte();
                return ok();
            case 2100:
                return new Out(4).s(0).b(cam.indicatorOn).b(0).done();
            case 2102:
                in.readShort();
                cam.workMode = in.readByte();
                return ok();
            case 2104:
                return new Out(4).s(0).b(cam.workMode).b(0).done();
            case 2124:
                cam.toneVolume = in.readInt();
                return ok();
            case 2126:
                return new Out(4).i(cam.toneVolume).done();
            case 2136:
                in.readShort();
                cam.storageMode = in.readByte();
                return ok();
            case 2138:
                return new Out(4).s(0).b(cam.storageMode).b(0).done();
            case 2152:
                return ok();
            case 2154:
                cam.factoryReset();
                return ok();
            case 2160:
                cam.alarmVoice = in.readInt();
                return ok();
            case 2163: {
                int enabled = in.readByte();
                int rows = in.readByte();
                int cols = in.readByte();
                int level = in.readByte();
                if (rows <= 0 || cols <= 0) {
                    return new Out(4).i(-1).done();
                }
                cam.areaEnabled = enabled;
                cam.areaRows = rows;
                cam.areaCols = cols;
                cam.areaLevel = level;
                cam.areaCells = in.bytes(rows * cols);
                return ok();
            }
            case 2165: {
                byte[] cells = new byte[cam.areaRows * cam.areaCols];
                System.arraycopy(cam.areaCells, 0, cells, 0, Math.min(cells.length, cam.areaCells.length));
                return new Out(4 + cells.length).b(cam.areaEnabled).b(cam.areaRows).b(cam.areaCols)
                        .b(cam.areaLevel).bytes(cells).done();
            }
            case 2167: {
                byte[] s = in.bytes(48);
                System.arraycopy(s, 0, cam.schedule, 0, s.length);
                return ok();
            }
            case 2169:
                return cam.schedule.clone();
            default:
                return null;
        }
    }

    // ---- sessions: live video/audio, replay, talk --------------------------------------------

    public static final int SESSION_LIVE = 1;
    public static final int SESSION_TALK = 2;
    public static final int SESSION_PLAYBACK = 3;
    /** Session frame kinds (the frame's msg); userData gives the video frame type (1 key, 2 other). */
    public static final int FRAME_VIDEO = 1;
    public static final int FRAME_AUDIO = 2;
    static final int FPS = 10;
    static final int AUDIO_CHUNK = 640;    // 40 ms of 8 kHz 16-bit mono

    /** A stream to or from the camera. Video frames: [int w][int h][int hi][int lo] + I420. */
    static final class Session {
        final Camera camera;
        final int type;
        final long created = System.currentTimeMillis();
        long videoSent;
        long audioSent;
        long bytesIn;
        boolean paused;
        boolean stopped;
        long replayStartMs;     // replay position: the camera's local time, as UTC fields
        long replaySetAt;
        long replayEndMs;       // the end of the clip being replayed, in the same terms

        Session(Camera camera, int type) {
            this.camera = camera;
            this.type = type;
        }

        void seek(int[] handle, int hi, int lo, long endMs) {
            int[] t = new int[7];
            HL2Time(hi, lo, t);
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.clear();
            c.set(t[0], t[1] - 1, t[2], t[3], t[4], t[5]);
            replayStartMs = c.getTimeInMillis();
            replaySetAt = System.currentTimeMillis();
            replayEndMs = endMs;
            videoSent = 0;
            audioSent = 0;
            paused = false;
            stopped = false;
        }

        synchronized Frame next() {
            if (type == SESSION_TALK || stopped || paused) {
                return null;
            }
            if (type == SESSION_PLAYBACK && replaySetAt == 0) {
                return null;
            }
            long start = type == SESSION_PLAYBACK ? replaySetAt : created;
            long elapsed = System.currentTimeMillis() - start;
            // A reader that fell more than a second behind gets the current picture, as a live
            // stream's buffer would drop the stale frames.
            if (elapsed * FPS / 1000 - videoSent > FPS) {
                videoSent = elapsed * FPS / 1000;
                audioSent = elapsed / 40;
            }
            // A replay ends with its clip.
            if (type == SESSION_PLAYBACK && replayStartMs + videoSent * 1000 / FPS >= replayEndMs) {
                return null;
            }
            if (videoSent <= elapsed * FPS / 1000) {
                long frameNo = videoSent++;
                long local = type == SESSION_PLAYBACK ? replayStartMs + frameNo * 1000 / FPS
                        : camera.now() + camera.gmtDiffMinutes * 60000L;
                return videoFrame(frameNo, local);
            }
            if (audioSent * 40 <= elapsed) {
                long n = audioSent++;
                return audioFrame(n);
            }
            return null;
        }

        /** localMs: the camera's local time, as UTC fields. */
        private Frame videoFrame(long frameNo, long localMs) {
            int w = camera.width();
            int h = camera.height();
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(localMs);
            int[] hl = new int[2];
            Time2HL(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                    c.get(Calendar.MILLISECOND), hl);
            byte[] data = new byte[16 + w * h * 3 / 2];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(w).putInt(h).putInt(hl[1]).putInt(hl[0]);
            drawPicture(data, 16, w, h, frameNo);
            return new Frame(frameNo % FPS == 0 ? 1 : 2, FRAME_VIDEO, data);
        }

        private Frame audioFrame(long n) {
            byte[] pcm = new byte[AUDIO_CHUNK];
            for (int i = 0; i < AUDIO_CHUNK / 2; i++) {
                long sample = n * (AUDIO_CHUNK / 2) + i;
                short v = (short) (800 * Math.sin(2 * Math.PI * 440 * sample / 8000.0));
                pcm[2 * i] = (byte) v;
                pcm[2 * i + 1] = (byte) (v >> 8);
            }
            return new Frame(0, FRAME_AUDIO, pcm);
        }
    }

    /** Eight grey bars with a bright square moving across them, as planar I420. */
    static void drawPicture(byte[] out, int off, int w, int h, long frameNo) {
        int box = Math.max(8, h / 6);
        int bx = (int) ((frameNo * 8) % Math.max(1, w - box));
        int by = (h - box) / 2;
        for (int y = 0; y < h; y++) {
            int row = off + y * w;
            for (int x = 0; x < w; x++) {
                boolean inBox = x >= bx && x < bx + box && y >= by && y < by + box;
                out[row + x] = (byte) (inBox ? 235 : 16 + (x * 8 / w) * 28);
            }
        }
        int uOff = off + w * h;
        int vOff = uOff + (w / 2) * (h / 2);
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w / 2; x++) {
                out[uOff + y * (w / 2) + x] = (byte) (128 + ((x * 16 / w) - 4) * 8);
                out[vOff + y * (w / 2) + x] = (byte) (128 + ((y * 16 / h) - 4) * 8);
            }
        }
    }

    /**
     * Opens a stream on a logged-in client: type SESSION_LIVE / SESSION_PLAYBACK (frames read with
     * P2PReaderGetFrame on the session handle) or SESSION_TALK (sent with P2PSessionSend).
     */
    public static long P2PCreateSession(long client, int type, int channel, byte[] params, int paramsLen,
                                        int bufferSize, int direction) {
        Client c = get(client, Client.class);
        if (c == null || !c.loggedIn || c.camera == null) {
            return 0;
        }
        Session s = new Session(c.camera, type);
        synchronized (c.camera.sessions) {
            c.camera.sessions.add(s);
        }
        return put(s);
    }

    /** Sends encoded talk audio to the camera's speaker; returns the bytes taken. */
    public static int P2PSessionSend(long session, byte[] data, int len) {
        Session s = get(session, Session.class);
        if (s == null || data == null || len < 0) {
            return -1;
        }
        s.bytesIn += len;
        return len;
    }

    /** How many bytes of talk audio a session has taken. */
    public static long P2PSessionBytesSent(long session) {
        Session s = get(session, Session.class);
        return s == null ? 0 : s.bytesIn;
    }

    /** How many bytes of talk audio the camera's speaker has taken, over all its talk sessions. */
    public static long talkBytes(String deviceId) {
        long total = 0;
        Camera cam = cameras.get(deviceId);
        if (cam != null) {
            synchronized (cam.sessions) {
                for (Session s : cam.sessions) {
                    if (s.type == SESSION_TALK) total += s.bytesIn;
                }
            }
        }
        return total;
    }

    // ---- talk audio encoder -------------------------------------------------------------------

    static final class Encoder {
        final int type;

        Encoder(int type) {
            this.type = type;
        }
    }

    public static long AECreate(int type, int bufferSize) {
        return put(new Encoder(type));
    }

    /** Encodes 16-bit PCM to G.711 A-law, one byte a sample; returns the output length. */
    public static int AEEncode(long encoder, byte[] in, byte[] out, int len) {
        if (get(encoder, Encoder.class) == null || in == null || out == null) {
            return 0;
        }
        int n = Math.min(Math.min(len, in.length) / 2, out.length);
        for (int i = 0; i < n; i++) {
            short pcm = (short) ((in[2 * i] & 0xff) | (in[2 * i + 1] << 8));
            out[i] = linearToALaw(pcm);
        }
        return n;
    }

    public static void AEDelete(long encoder) {
        objects.remove(encoder);
    }

    private static byte linearToALaw(short sample) {
        int pcm = sample;
        int mask = 0xD5;
        if (pcm < 0) {
            pcm = -pcm - 1;
            mask = 0x55;
        }
        pcm >>= 3;
        int seg = 0;
        int[] ends = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
        while (seg < 8 && pcm > ends[seg]) {
            seg++;
        }
        int aval;
        if (seg >= 8) {
            aval = 0x7F;
        } else {
            aval = seg << 4;
            aval |= seg < 2 ? (pcm >> 1) & 0xF : (pcm >> seg) & 0xF;
        }
        return (byte) (aval ^ mask);
    }

    /** Opens an AVI file for writing; the stand-in only creates the (empty) file. */
    public static int AVIOpen(String path) {
        try {
            return new java.io.File(path).createNewFile() ? 0 : -1;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    // ---- time and password --------------------------------------------------------------------

    /**
     * Packs a date and time into two ints: out[1] (high) = year << 16 | month << 8 | day,
     * out[0] (low) = hour << 24 | minute << 16 | second << 10 | millisecond.
     */
    public static int Time2HL(int year, int month, int day, int hour, int minute, int second, int ms, int[] out) {
        out[1] = (year << 16) | ((month & 0xff) << 8) | (day & 0xff);
        out[0] = ((hour & 0xff) << 24) | ((minute & 0xff) << 16) | ((second & 0x3f) << 10) | (ms & 0x3ff);
        return 0;
    }

    /** The reverse of Time2HL: out = {year, month, day, hour, minute, second, millisecond}. */
    public static int HL2Time(int high, int low, int[] out) {
        out[0] = high >>> 16;
        out[1] = (high >> 8) & 0xff;
        out[2] = high & 0xff;
        out[3] = (low >>> 24) & 0xff;
        out[4] = (low >> 16) & 0xff;
        out[5] = (low >> 10) & 0x3f;
        out[6] = low & 0x3ff;
        return 0;
    }

    /** The SDK's password form: 32 hex digits of MD5, NUL-terminated in out. */
    public static int Encrypt(String text, byte[] out) {
        byte[] enc = encrypt(text).getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(enc.length, out.length - 1);
        System.arraycopy(enc, 0, out, 0, n);
        out[n] = 0;
        return n;
    }

    static String encrypt(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the SDK's multi-view GL helper (used by the fisheye multi view) ------------------------

    static final class GlView {
        final int windows;
        float camX, camY, camZ;
        int x, y, w, h;
        float scale, pitch, yaw, roll, zoom;

        GlView(int windows) {
            this.windows = windows;
        }
    }

    public static long create(int windows) {
        return put(new GlView(windows));
    }

    public static void setcamera(long handle, float x, float y, float z) {
        GlView v = get(handle, GlView.class);
        if (v != null) {
            v.camX = x;
            v.camY = y;
            v.camZ = z;
        }
    }

    public static void setwin(long handle, int x, int y, int w, int h, float scale) {
        GlView v = get(handle, GlView.class);
        if (v != null) {
            v.x = x;
            v.y = y;
            v.w = w;
            v.h = h;
            v.scale = scale;
        }
    }

    public static void setview(long handle, float pitch, float yaw, float roll, float zoom) {
        GlView v = get(handle, GlView.class);
        if (v != null) {
            v.pitch = pitch;
            v.yaw = yaw;
            v.roll = roll;
            v.zoom = zoom;
        }
    }

    /** Drawing needs a GL context, which this stand-in does not have; the view state is kept. */
    public static void drawimage(long handle, int texture) {
    }

    public static void drawframe(int x, int y, int w, int h) {
    }

    public static void delete(long handle) {
        objects.remove(handle);
    }
}
