/*
 * Stand-in for the robot's native network library (libNativeCaller) and the cloud service that
 * relays to the robot. No native code and no network: a plain in-memory account service
 * (accounts, verification codes, login sessions, password change/reset, bound devices) and the
 * robots bound to those accounts (work mode, battery, charge, fault, settings, schedules, patrol
 * tasks, consumables, clean records, maps). Every answer reaches the app the way the native layer
 * delivers it: BridgeService.MessageJniCallback(type, cmd, json, bytes, len), posted on the main
 * looper. Reply JSON is {cmdId, result, errstr, info:{...}}. A robot driving a task also pushes
 * its pose frames (4017) by itself.
 */
package com.quadanex.cleanrobot.nativecaller;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.utils.Constants;
import com.jjhome.master.http.CameraCloud;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NativeCaller {

    // ---- result codes of the cloud service ----
    public static final int OK = 0;
    public static final int ERR_PASSWORD = 10003;
    public static final int ERR_USER_EXISTS = 10004;
    public static final int ERR_SESSION_EXPIRED = 10007;
    public static final int ERR_NO_USER = 10008;
    public static final int ERR_CODE_WRONG = 10011;
    public static final int ERR_CODE_MISSING = 10012;
    public static final int ERR_PARAMS = 13002;
    public static final int ERR_NO_DEVICE = 12001;

    // ---- work modes the stand-in robot reports (3500 workMode), as the home screens read them ----
    public static final int MODE_IDLE = 0;
    public static final int MODE_AUTO = 1;
    public static final int MODE_MANUAL = 2;
    public static final int MODE_AUTO_PAUSED = 4;
    public static final int MODE_BACK_CHARGE = 5;
    /** Spot: cleaning at the point (6), moving to it (7), paused (9), spot mode without a task (14). */
    public static final int MODE_SPOT_CLEAN = 6;
    public static final int MODE_SPOT = 7;
    public static final int MODE_SPOT_PAUSED = 9;
    public static final int MODE_CHARGING = 12;
    public static final int MODE_SPOT_IDLE = 14;
    public static final int MODE_SPIRAL = 20;
    public static final int MODE_EDGE = 25;
    public static final int MODE_EDGE_PAUSED = 27;
    public static final int MODE_AREA = 30;
    public static final int MODE_AREA_PAUSED = 31;
    public static final int MODE_AREA_IDLE = 35;
    public static final int MODE_SCRUB = 36;
    public static final int MODE_SCRUB_PAUSED = 37;
    /** Patrol (security screens): running 101, paused 102. */
    public static final int MODE_PATROL = 101;
    public static final int MODE_PATROL_PAUSED = 102;
    /** Patrol-point mode without a task (105): the security homes offer start to a tapped point. */
    public static final int MODE_PATROL_POINT = 105;

    /** One registered account of the cloud service. */
    public static class Account {
        public final String name;
        public String password;
        public final int uid;
        public String nickname;
        public String session = "";
        public final List<Integer> devices = new ArrayList<>();
        public int defaultDevice;

        Account(String name, String password, int uid) {
            this.name = name;
            this.password = password;
            this.uid = uid;
            this.nickname = name;
        }
    }

    /** One robot known to the cloud service. */
    public static class Robot {
        public final int devid;
        public final String devsn;
        public String alias;
        public String version = "1.0.5";
        public String ctrlVersion = "1.2.0";
        public int deviceType = 1;
        public String cameraId;
        public int status = 1;
        public int workMode = MODE_IDLE;
        /** Battery in percent (3500 reports it as 100 + percent). */
        public int battery = 100;
        public int chargeStatus = 1;
        public int faultCode = 0;
        public int cleanTime = 0;
        public int cleanSize = 0;
        /** 1 once a whole clean has mapped the home (area and spot cleans need it). */
        public int areaCleanFlag = 0;
        public int cleanPreference = 1;
        public int repeatClean = 0;
        public int mapHeadId = 1;
        /** The room plan in use on the current map (3520 selects it). */
        public int planId = 1;
        /** The memory maps the robot keeps, by map id, with their rooms and room plans. */
        public final Map<Integer, StoredMap> maps = new LinkedHashMap<>();
        /** Box fitted (0 dust box, 1 dust box with water tank) and water level 11..13. */
        public int dustBoxType = 1, waterLevel = 12;
        public int voiceMode = 1, volume = 10, ecoMode = 1, brokenEnable = 1;
        public int quietOpen = 1, quietBegin = 22, quietEnd = 7, carpetTurbo = 1, historyMap = 1;
        /** Time zone offset in seconds (3029 sets it, 3030 reports it as deviceTimezone). */
        public int timezoneOffset = TimeZone.getDefault().getRawOffset() / 1000;
        /** Firmware the cloud offers this robot (3022 newVersion 1; 3023 installs it), or null. */
        public String otaVersion;
        /** Zero calibrations (3025) and restarts (3034) the robot has done. */
        public int calibrations, restarts;
        /** Other settings items (3027) by item number. */
        public final Map<Integer, Integer> settings = new HashMap<>();
        /** Consumable usage in hours: side brush, filter, mop cloth (3516). */
        public int sideBrushTime = 0, filterTime = 0, dishclothTime = 0;
        /** Clean schedules (3018 / 3020 / 3022 taskList), by orderid. */
        public final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
        /** Patrol / order tasks (3532 / 3533 / 3534), by orderid. */
        public final Map<Integer, JsonObject> patrolTasks = new LinkedHashMap<>();
        /** Clean records (3005 / 3006): taskId, mapId, beginTime s, totalArea 0.01 m², cleanRate min. */
        public final List<JsonObject> records = new ArrayList<>();
        /** Clean areas (3501) and virtual walls (3502) as AreaList entries. */
        public JsonArray areas = new JsonArray();
        public JsonArray walls = new JsonArray();
        long cleanStart;
        /** When the robot set off back to its dock (ms); it docks BACK_CHARGE_MS later. */
        long backChargeStart;
        /** uid of the user whose Wi-Fi set-up brought the robot to the cloud (before it is bound). */
        int setupUid;

        Robot(int devid, String devsn) {
            this.devid = devid;
            this.devsn = devsn;
            this.alias = "Robot-" + devsn.substring(Math.max(0, devsn.length() - 4));
            this.cameraId = "CAM" + devsn;
            for (int id : StubRobotMap.STORED_MAPS) maps.put(id, StoredMap.house(id));
        }
    }

    /** A room of a memory map: a rectangle of the house (map metres). */
    public static class Room {
        public final byte id;
        public String name;
        public float x0, y0, x1, y1;

        Room(byte id, String name, float x0, float y0, float x1, float y1) {
            this.id = id;
            this.name = name;
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
        }
    }

    /** A room plan of a memory map: its rooms with their clean type. */
    public static class RoomPlan {
        public final int id;
        public String name;
        public final Map<Byte, Byte> rooms = new LinkedHashMap<>();

        RoomPlan(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A memory map: its rooms (3524 split, 3525 merge, 3526 rename) and room plans (3523, 3520). */
    public static class StoredMap {
        public final int id;
        public String name;
        public final Map<Byte, Room> rooms = new LinkedHashMap<>();
        public final Map<Integer, RoomPlan> plans = new LinkedHashMap<>();

        StoredMap(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /** The house of StubRobotMap: the left and the right room, and plan 1 with both. */
        static StoredMap house(int id) {
            StoredMap m = new StoredMap(id, "Map " + id);
            m.rooms.put(StubRobotMap.ROOM_LEFT, new Room(StubRobotMap.ROOM_LEFT, "Room " + StubRobotMap.ROOM_LEFT,
                    StubRobotMap.MIN_X, StubRobotMap.MIN_Y, 0f, StubRobotMap.MAX_Y));
            m.rooms.put(StubRobotMap.ROOM_RIGHT, new Room(StubRobotMap.ROOM_RIGHT, "Room " + StubRobotMap.ROOM_RIGHT,
                    0f, StubRobotMap.MIN_Y, StubRobotMap.MAX_X, StubRobotMap.MAX_Y));
            RoomPlan plan = new RoomPlan(1, "Default");
            for (byte room : m.rooms.keySet()) plan.rooms.put(room, (byte) 0);
            m.plans.put(plan.id, plan);
            return m;
        }

        /** A copy under another id (a map kept from a clean record). */
        StoredMap copy(int newId) {
            StoredMap m = new StoredMap(newId, "Map " + newId);
            for (Room r : rooms.values()) m.rooms.put(r.id, new Room(r.id, r.name, r.x0, r.y0, r.x1, r.y1));
            for (RoomPlan p : plans.values()) {
                RoomPlan c = new RoomPlan(p.id, p.name);
                c.rooms.putAll(p.rooms);
                m.plans.put(c.id, c);
            }
            return m;
        }
    }

    private static final long BACK_CHARGE_MS = 30000;
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Handler mainHandler;
    /** While the selected robot drives a task it moves and pushes its pose (4017) every POSE_MS. */
    private static final long POSE_MS = 3000;
    private static final Runnable POSE_PUSH = new Runnable() {
        @Override
        public void run() {
            Robot r;
            synchronized (LOCK) {
                r = selectedRobot();
            }
            if (r == null || !isCleaning(r)) return;
            sendMap(4017);
            mainHandler().postDelayed(this, POSE_MS);
        }
    };

    // ---- service state ----
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Issued verification codes by purpose and account: "register:acc", "reset:acc", "login:acc". */
    static final Map<String, String> codes = new HashMap<>();
    static final Map<Integer, Robot> robots = new LinkedHashMap<>();
    /** Robots that have joined the cloud (after AP / sound-wave set-up) but are not bound yet, by SN. */
    static final Map<String, Robot> unbound = new LinkedHashMap<>();
    /** Home networks with a known password, by SSID; a robot joins any other network with any password. */
    public static final Map<String, String> homeNetworks = new HashMap<>();
    /** Every command and call that reached the stand-in, as "cmd:arg,arg". Tests read it. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private static int nextUid = 100001;
    private static int nextDevId = 1;
    private static int nextOrderId = 1;
    private static long nextTaskId = 1;

    // ---- client state (what the app told the native layer) ----
    static Context callbackContext;
    static String serverHost = "";
    static boolean networkUp;
    static int netType = -1;
    static int clientFactory;
    static String clientVersion = "";
    static int userUid;
    static String userSession = "";
    static int selectedDid = -1;
    static String apSsid;
    /** The robot's ear (sound-wave set-up): the listener on the phone's speaker and what it heard. */
    private static Object ear;
    private static Object earTrack;
    private static final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    // =====================================================================================
    // Test and host side: set up the service, read what it issued.
    // =====================================================================================

    /** Clears every account, code and robot of the service (the client's link stays as it is). */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            codes.clear();
            robots.clear();
            unbound.clear();
            homeNetworks.clear();
            received.clear();
            selectedDid = -1;
        }
    }

    /** Registers an account directly, as if it had signed up earlier. */
    public static Account addAccount(String name, String password) {
        synchronized (LOCK) {
            Account a = new Account(name, password, nextUid++);
            accounts.put(name, a);
            return a;
        }
    }

    public static Account getAccount(String name) {
        synchronized (LOCK) {
            return accounts.get(name);
        }
    }

    /** Binds a new robot with serial number sn to the account. */
    public static Robot addRobot(String accountName, String sn) {
        synchronized (LOCK) {
            Robot r = new Robot(nextDevId++, sn);
            robots.put(r.devid, r);
            Account a = accounts.get(accountName);
            if (a != null) {
                a.devices.add(r.devid);
                if (a.defaultDevice == 0) a.defaultDevice = r.devid;
            }
            return r;
        }
    }

    public static Robot getRobot(int did) {
        synchronized (LOCK) {
            return robots.get(did);
        }
    }

    /** The last verification code issued to account (any purpose), or null. */
    public static String lastCode(String account) {
        synchronized (LOCK) {
            String c = codes.get("register:" + account);
            if (c == null) c = codes.get("reset:" + account);
            if (c == null) c = codes.get("login:" + account);
            return c;
        }
    }

    /** The cloud logs the current user in elsewhere: the app gets 2018 (kicked out). */
    public static void kickOutCurrentUser() {
        Account a;
        synchronized (LOCK) {
            a = accountByUid(userUid);
            if (a != null) a.session = "";
        }
        reply(2018, OK, new JsonObject());
    }

    /** The cloud drops the current session: the next command gets 10007. */
    public static void expireCurrentSession() {
        synchronized (LOCK) {
            Account a = accountByUid(userUid);
            if (a != null) a.session = "";
        }
    }

    /** Another phone takes control of the selected robot: the app gets 3990 and loses it. */
    public static void takeControlElsewhere() {
        int did;
        synchronized (LOCK) {
            did = selectedDid;
            selectedDid = -1;
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", did);
        reply(3990, OK, info);
    }

    public static int getSelectedDeviceId() {
        return selectedDid;
    }

    public static String getServerHost() {
        return serverHost;
    }

    // =====================================================================================
    // The native API the app calls.
    // =====================================================================================

    public static void SetCallbackContext(Context context) {
        callbackContext = context;
    }

    public static void NetworkInit(String host, int port, String host2, int port2, boolean tls,
                                   String cert, String key, String ca) {
        synchronized (LOCK) {
            serverHost = host;
            networkUp = true;
        }
        log("NetworkInit", host + ":" + port);
        listenToSpeaker();
    }

    public static void NetworkUnInit() {
        synchronized (LOCK) {
            networkUp = false;
        }
        log("NetworkUnInit", "");
    }

    /** type: 0 none, 1 mobile, 2 Wi-Fi (as NetworkUtil reports). */
    public static void SetNetStatus(int type, String ssid, String ip) {
        synchronized (LOCK) {
            netType = type;
        }
        log("SetNetStatus", type + "," + ssid + "," + ip);
    }

    public static void SetClientInfo(int factoryId, String version) {
        clientFactory = factoryId;
        clientVersion = version;
        log("SetClientInfo", factoryId + "," + version);
    }

    public static void SetServerHost(String host, String host2) {
        synchronized (LOCK) {
            serverHost = host;
        }
        log("SetServerHost", host);
    }

    public static void SetUserInfo(int uid, String session) {
        synchronized (LOCK) {
            userUid = uid;
            userSession = session == null ? "" : session;
        }
        log("SetUserInfo", uid + "," + session);
    }

    /** The link to the cloud is up once NetworkInit ran. */
    public static boolean NetConnctStatus() {
        return networkUp;
    }

    /** Online: linked and logged in with a live session. */
    public static boolean NetOnlinetStatus() {
        synchronized (LOCK) {
            return networkUp && currentAccount() != null;
        }
    }

    /** Takes control of robot did: 3015. */
    public static void SelectedDeviceId(int did) {
        log("SelectedDeviceId", "" + did);
        synchronized (LOCK) {
            if (!sessionValid()) { replyExpired(3015); return; }
            Robot r = controllableRobot(did);
            if (r == null) { reply(3015, ERR_NO_DEVICE, new JsonObject()); return; }
            selectedDid = did;
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", did);
        reply(3015, OK, info);
    }

    /** 3537: the camera paired with robot did. cameraid also goes at the top level. */
    public static void DeviceCameraInfo(int did) {
        log("DeviceCameraInfo", "" + did);
        Robot r;
        synchronized (LOCK) {
            r = ownedRobot(did);
        }
        JsonObject root = new JsonObject();
        root.addProperty("cmdId", 3537);
        if (r == null || r.cameraId == null) {
            root.addProperty("result", ERR_NO_DEVICE);
            root.addProperty("errstr", "no camera");
            root.add("info", new JsonObject());
        } else {
            root.addProperty("result", OK);
            root.addProperty("errstr", "");
            root.addProperty("cameraid", r.cameraId);
            JsonObject info = new JsonObject();
            info.addProperty("cameraid", r.cameraId);
            info.addProperty("deviceID", did);
            root.add("info", info);
        }
        post(0, 3537, root.toString(), null);
    }

    /** 3022: the robot's settings and schedules. */
    public static void GetdeviceGlobalInfo(int did) {
        log("GetdeviceGlobalInfo", "" + did);
        JsonObject info;
        synchronized (LOCK) {
            if (!sessionValid()) { replyExpired(3022); return; }
            Robot r = ownedRobot(did);
            if (r == null) { reply(3022, ERR_NO_DEVICE, new JsonObject()); return; }
            info = globalInfo(r);
        }
        reply(3022, OK, info);
    }

    /** 3500: the selected robot's work status. */
    public static void GetDeviceWorkStatus() {
        log("GetDeviceWorkStatus", "");
        Robot r;
        synchronized (LOCK) {
            r = selectedRobot();
        }
        if (r == null) { reply(3500, ERR_NO_DEVICE, new JsonObject()); return; }
        sendStatus(r);
    }

    /** 3003: the selected robot's work status under its own command number. */
    private static void statusReply(int cmd) {
        Robot r;
        synchronized (LOCK) {
            r = selectedRobot();
        }
        if (r == null) { reply(cmd, ERR_NO_DEVICE, new JsonObject()); return; }
        reply(cmd, OK, statusInfo(r));
    }

    public static void UserSetDefaultOptdevice(int did) {
        log("UserSetDefaultOptdevice", "" + did);
        synchronized (LOCK) {
            Account a = currentAccount();
            if (a != null && a.devices.contains(did)) a.defaultDevice = did;
        }
    }

    /** 2013: binds a robot that joined the cloud (AP or sound-wave set-up) to the user. */
    public static void UserAddDevice(String sn) {
        log("UserAddDevice", sn);
        JsonObject info = new JsonObject();
        int result;
        synchronized (LOCK) {
            Account a = currentAccount();
            if (a == null) { replyExpired(2013); return; }
            Robot r = robotBySn(sn);
            if (r == null) r = unbound.remove(sn);
            if (r == null) {
                result = ERR_NO_DEVICE;
            } else {
                robots.put(r.devid, r);
                if (!a.devices.contains(r.devid)) a.devices.add(r.devid);
                if (a.defaultDevice == 0) a.defaultDevice = r.devid;
                info.addProperty("deviceID", r.devid);
                info.addProperty("alias", r.alias);
                info.addProperty("version", r.version);
                result = OK;
            }
        }
        reply(2013, result, info);
    }

    /** 3007: the device id the cloud gave a robot that has joined it. */
    public static void UserGetDeviceIDBySN(String sn) {
        log("UserGetDeviceIDBySN", sn);
        JsonObject info = new JsonObject();
        int result;
        synchronized (LOCK) {
            Robot r = robotBySn(sn);
            if (r == null) r = unbound.get(sn);
            if (r == null) {
                result = ERR_NO_DEVICE;
            } else {
                info.addProperty("deviceID", r.devid);
                result = OK;
            }
        }
        reply(3007, result, info);
    }

    /** 2012 through the direct call. */
    public static void UserGetDeviceLists(int retry) {
        log("UserGetDeviceLists", "" + retry);
        deviceList();
    }

    /** 3030: the selected robot's time zone. */
    public static void UserGetDeviceTime() {
        log("UserGetDeviceTime", "");
        Robot r;
        synchronized (LOCK) {
            r = selectedRobot();
        }
        if (r == null) { reply(3030, ERR_NO_DEVICE, new JsonObject()); return; }
        JsonObject info = new JsonObject();
        info.addProperty("deviceTimezone", r.timezoneOffset);
        info.addProperty("deviceTime", System.currentTimeMillis() / 1000);
        reply(3030, OK, info);
    }

    /**
     * AP-mode set-up: the app is on the robot's own Wi-Fi and hands it the home network. The
     * robot then joins the cloud under a new serial number and reports {devsn, cameraid, devType}
     * through BridgeService.ApModeCallback. An empty SSID fails with error 1; a wrong password for
     * a network in homeNetworks leaves the robot off the cloud.
     */
    public static void ApModeConnect(String ssid, String password, int uid, String region) {
        log("ApModeConnect", ssid + "," + uid + "," + region);
        if (ssid == null || ssid.isEmpty()) {
            postAp(1, "{}");
            return;
        }
        Robot r;
        synchronized (LOCK) {
            apSsid = ssid;
            r = new Robot(nextDevId++, newSerial());
            r.setupUid = uid;
            // It answers over its own access point, then joins the home network: with a wrong
            // password it never reaches the cloud.
            if (!homeNetworks.containsKey(ssid) || homeNetworks.get(ssid).equals(password)) {
                unbound.put(r.devsn, r);
            }
        }
        JsonObject cfg = new JsonObject();
        cfg.addProperty("devsn", r.devsn);
        cfg.addProperty("cameraid", r.cameraId);
        cfg.addProperty("devType", r.deviceType);
        postAp(0, cfg.toString());
    }

    public static void ApModeExit() {
        log("ApModeExit", "");
        apSsid = null;
    }

    /**
     * Sound-wave set-up: a robot that heard the Wi-Fi settings and the user id (the account name,
     * or its uid) joins the cloud and binds itself to that user. Returns its device id, or -1 when
     * no account matches.
     */
    public static int SoundWaveJoin(String ssid, String userId) {
        log("SoundWaveJoin", ssid + "," + userId);
        synchronized (LOCK) {
            String id = userId == null ? "" : userId.trim();
            Account a = accounts.get(id);
            if (a == null) {
                try {
                    a = accountByUid(Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            if (a == null) return -1;
            Robot r = new Robot(nextDevId++, newSerial());
            robots.put(r.devid, r);
            a.devices.add(r.devid);
            if (a.defaultDevice == 0) a.defaultDevice = r.devid;
            return r.devid;
        }
    }

    /**
     * A robot in Wi-Fi set-up mode listens to the phone's speaker. Under Robolectric what the app
     * plays through AudioTrack reaches ShadowAudioTrack's data listeners: the ear is one of them.
     * Elsewhere there is no speaker to listen to.
     */
    private static void listenToSpeaker() {
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadows.ShadowAudioTrack");
            final Class<?> type = Class.forName("org.robolectric.shadows.ShadowAudioTrack$OnAudioDataWrittenListener");
            synchronized (LOCK) {
                if (ear == null) {
                    ear = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
                        switch (m.getName()) {
                            case "onAudioDataWritten":
                                int rate = a[2] == null ? 0 : ((AudioFormat) a[2]).getSampleRate();
                                hear(a[0], (byte[]) a[1], rate > 0 ? rate : 16000);
                                return null;
                            case "equals": return proxy == a[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return "robot ear";
                        }
                    });
                }
            }
            shadow.getMethod("removeAudioDataListener", type).invoke(null, ear);
            shadow.getMethod("addAudioDataListener", type).invoke(null, ear);
        } catch (ReflectiveOperationException | LinkageError e) {
            // Not under Robolectric.
        }
    }

    /**
     * What the robot hears of one play (one AudioTrack): 16-bit mono PCM of 100 ms tones, a start
     * tone of 5000 Hz, two tones per packet byte (high nibble first) at 1000 + 200 * nibble Hz, an
     * end tone of 5600 Hz. The packet is code, SSID, password and user id separated by '\n', then
     * the low byte of their sum. A whole packet makes the robot join (soundWaveHeard).
     */
    static void hear(Object track, byte[] pcm, int rate) {
        byte[] packet;
        synchronized (heard) {
            if (track != earTrack) {
                heard.reset();
                earTrack = track;
            }
            heard.write(pcm, 0, pcm.length);
            packet = decodeTones(heard.toByteArray(), rate);
            if (packet == null) return;
            heard.reset();
        }
        soundWaveHeard(packet);
    }

    private static byte[] decodeTones(byte[] pcm, int rate) {
        int n = rate / 10;
        int windows = pcm.length / (n * 2);
        if (windows < 2 || toneAt(pcm, windows - 1, n, rate) != 5600) return null;
        if (toneAt(pcm, 0, n, rate) != 5000) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int w = 1; w + 1 < windows; w += 2) {
            int hi = toneAt(pcm, w, n, rate), lo = toneAt(pcm, w + 1, n, rate);
            if (hi >= 5000 || lo >= 5000) return null;
            out.write((((hi - 1000) / 200) << 4) | ((lo - 1000) / 200));
        }
        return out.toByteArray();
    }

    /** The strongest of the protocol's frequencies in window w of n samples (Goertzel). */
    private static int toneAt(byte[] pcm, int w, int n, int rate) {
        int best = 0;
        double bestPower = -1;
        for (int k = 0; k < 18; k++) {
            int f = k < 16 ? 1000 + 200 * k : (k == 16 ? 5000 : 5600);
            double c = 2 * Math.cos(2 * Math.PI * f / rate), s1 = 0, s2 = 0;
            for (int i = 0; i < n; i++) {
                int at = (w * n + i) * 2;
                double x = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
                double s0 = x + c * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - c * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = f;
            }
        }
        return best;
    }

    /**
     * The robot heard a set-up packet: it joins the Wi-Fi, binds itself to the user the packet
     * names (SoundWaveJoin), and its camera reports the set-up code to the camera cloud, where
     * the app asks for the result.
     */
    private static void soundWaveHeard(byte[] packet) {
        if (packet.length < 2) return;
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) sum += packet[i] & 0xff;
        if ((byte) sum != packet[packet.length - 1]) return;
        String[] parts = new String(packet, 0, packet.length - 1, StandardCharsets.UTF_8).split("\n", -1);
        if (parts.length != 4) return;
        int did = SoundWaveJoin(parts[1], parts[3]);
        Robot r = getRobot(did);
        if (r != null) CameraCloud.get().registerWifiConfig(parts[0], r.cameraId, r.deviceType);
    }

    /** mode 1 starts (or resumes) an automatic clean, 2 pauses it, 0 stops it. Answered by 3500. */
    public static void DeviceAutoClean(int did, int mode) {
        log("DeviceAutoClean", did + "," + mode);
        Robot r;
        synchronized (LOCK) {
            r = ownedRobot(did);
            if (r == null) return;
            act(r, mode, MODE_AUTO, MODE_AUTO_PAUSED, MODE_IDLE);
        }
        sendStatus(r);
    }

    public static void DeviceBackCharge(int did, boolean start) {
        log("DeviceBackCharge", did + "," + start);
        Robot r;
        synchronized (LOCK) {
            r = ownedRobot(did);
            if (r == null) return;
            setMode(r, start ? MODE_BACK_CHARGE : MODE_IDLE);
        }
        sendStatus(r);
    }

    /**
     * Manual drive: 10 enters manual mode, 1..4 move (in manual mode), 5 stops moving and stays in
     * manual mode. Manual mode ends with a stop command (3010 act 0).
     */
    public static void DeviceManualCtrl(int did, int dir) {
        log("DeviceManualCtrl", did + "," + dir);
        Robot r;
        synchronized (LOCK) {
            r = ownedRobot(did);
            if (r == null) return;
            if (dir == 10 || (dir >= 1 && dir <= 4)) setMode(r, MODE_MANUAL);
        }
        sendStatus(r);
    }

    /** Spot clean: act 1 starts (or resumes) the move to (x, y), 2/3 pause it, 0 leaves it. */
    public static void DeviceMapIDNavigateMove(int mapId, int act, float x, float y, float phi) {
        log("DeviceMapIDNavigateMove", mapId + "," + act + "," + x + "," + y + "," + phi);
        Robot r;
        synchronized (LOCK) {
            r = selectedRobot();
            if (r == null) return;
            act(r, act, MODE_SPOT, MODE_SPOT_PAUSED, MODE_SPOT_IDLE);
        }
        sendStatus(r);
    }

    /** Patrol of map mapId: act 1 starts (or resumes), 2 pauses, 0 stops. */
    public static void DevicePatrol(int mapId, int act, float x, float y, float phi) {
        log("DevicePatrol", mapId + "," + act + "," + x + "," + y + "," + phi);
        Robot r;
        synchronized (LOCK) {
            r = selectedRobot();
            if (r == null) return;
            act(r, act, MODE_PATROL, MODE_PATROL_PAUSED, MODE_IDLE);
        }
        sendStatus(r);
    }

    /**
     * Map frames come as binary messages (callType 1). Bit 0x100 of the request asks a robot that
     * is on no clean task into area mode (35), bit 0x200 into spot mode (14), bit 0x8000 into
     * patrol-point mode (105); a change is told by 3500. A robot in a patrol mode (101 and up) keeps it.
     */
    public static void DeviceMapIDGetGlobalMapData(int type) {
        log("DeviceMapIDGetGlobalMapData", "" + type);
        Robot r = null;
        synchronized (LOCK) {
            Robot s = selectedRobot();
            int mode = (type & 0x8000) != 0 ? MODE_PATROL_POINT
                    : (type & 0x200) != 0 ? MODE_SPOT_IDLE : (type & 0x100) != 0 ? MODE_AREA_IDLE : -1;
            if (s != null && mode >= 0 && s.workMode != mode && !cleaning(s.workMode) && s.workMode < MODE_PATROL) {
                setMode(s, mode);
                r = s;
            }
        }
        if (r != null) sendStatus(r);
        sendMap(4015);
    }

    public static void DeviceGetAllGlobalMap() {
        log("DeviceGetAllGlobalMap", "");
        sendMap(4021);
        sendMap(4022);
    }

    /** 3516: consumable usage in hours. */
    public static void DeviceGetConsumablesParams(int did) {
        log("DeviceGetConsumablesParams", "" + did);
        JsonObject info = new JsonObject();
        synchronized (LOCK) {
            Robot r = did > 0 ? ownedRobot(did) : selectedRobot();
            if (r == null) r = selectedRobot();
            if (r == null) { reply(3516, ERR_NO_DEVICE, info); return; }
            info.addProperty("side_brush_time", r.sideBrushTime);
            info.addProperty("filter_time", r.filterTime);
            info.addProperty("dishcloth_time", r.dishclothTime);
        }
        reply(3516, OK, info);
    }

    /** 3517: type 2 side brush, 3 filter, 4 mop cloth back to zero. */
    public static void DeviceResetConsumables(int type) {
        log("DeviceResetConsumables", "" + type);
        int result = OK;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) {
                result = ERR_NO_DEVICE;
            } else if (type == 2) {
                r.sideBrushTime = 0;
            } else if (type == 3) {
                r.filterTime = 0;
            } else if (type == 4) {
                r.dishclothTime = 0;
            } else {
                result = ERR_PARAMS;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("type", type);
        reply(3517, result, info);
    }

    /**
     * 3533: adds or replaces a patrol/order task. head (22 bytes, little-endian): i32 mapId,
     * i32 orderid (0 = new), i32 day_time, i32 weekday, u8 cleanmode, u8 windpower, u8 waterlevel,
     * u8 twiceclean, u8 enable, u8 repeat. points: 10 slots of {f32 x, f32 y, f32 time}; a slot
     * at 1100/1100 is empty, and so is one the app left unfilled (all zero). 3532 reports all ten
     * slots, as the patrol editors hand them to the map (which takes ten).
     */
    public static void DeviceMapIDAddOrderCleanPatrolTask(byte[] head, byte[] points) {
        log("DeviceMapIDAddOrderCleanPatrolTask", (head == null ? 0 : head.length) + "," + (points == null ? 0 : points.length));
        JsonObject info = new JsonObject();
        int result;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) {
                result = ERR_NO_DEVICE;
            } else if (head == null || head.length < 22) {
                result = ERR_PARAMS;
            } else {
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                int mapId = h.getInt(0);
                int id = h.getInt(4);
                if (id <= 0) id = nextOrderId++;
                JsonObject task = new JsonObject();
                task.addProperty("orderid", id);
                task.addProperty("mapid", mapId);
                task.addProperty("day_time", h.getInt(8));
                task.addProperty("weekday", h.getInt(12));
                task.addProperty("cleanmode", head[16]);
                task.addProperty("windpower", head[17]);
                task.addProperty("waterlevel", head[18]);
                task.addProperty("twiceclean", head[19]);
                task.addProperty("enable", head[20]);
                task.addProperty("repeat", head[21]);
                JsonArray list = new JsonArray();
                if (points != null) {
                    ByteBuffer b = ByteBuffer.wrap(points).order(ByteOrder.LITTLE_ENDIAN);
                    for (int off = 0; off + 12 <= points.length && list.size() < 10; off += 12) {
                        float x = b.getFloat(off);
                        float y = b.getFloat(off + 4);
                        if (x == 0f && y == 0f && b.getFloat(off + 8) == 0f) x = y = 1100f;
                        JsonObject pt = new JsonObject();
                        pt.addProperty("x", x);
                        pt.addProperty("y", y);
                        pt.addProperty("phi", 0f);
                        list.add(pt);
                    }
                }
                task.add("points", list);
                r.patrolTasks.put(id, task);
                info.addProperty("orderid", id);
                result = OK;
            }
        }
        reply(3533, result, info);
    }

    /** The robot forgets its map: the task stops, areas and walls go, a whole clean must map again. */
    public static void DeviceMapIDClearHisttoryMap() {
        log("DeviceMapIDClearHisttoryMap", "");
        Robot r;
        synchronized (LOCK) {
            r = selectedRobot();
            if (r == null) return;
            setMode(r, MODE_IDLE);
            r.areaCleanFlag = 0;
            r.areas = new JsonArray();
            r.walls = new JsonArray();
        }
        sendStatus(r);
    }

    /** 3532: the patrol/order task list. */
    public static void DeviceMapIDGetOrderPatrolTask() {
        log("DeviceMapIDGetOrderPatrolTask", "");
        taskList();
    }

    /** Makes the robot say where it is: 3500 with its status. */
    public static void DeviceSeekLocaltion(int did) {
        log("DeviceSeekLocaltion", "" + did);
        Robot r;
        synchronized (LOCK) {
            r = ownedRobot(did);
        }
        if (r != null) sendStatus(r);
    }

    /**
     * 3521: keeps the map of clean record taskId (drawn on map mapId) as a new memory map, with
     * that map's rooms and room plans. {map_head_id} names the new map.
     */
    public static void DeviceSetHistoryMap(int mapId, int taskId) {
        log("DeviceSetHistoryMap", mapId + "," + taskId);
        JsonObject info = new JsonObject();
        int result = ERR_PARAMS;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(3521, ERR_NO_DEVICE, info); return; }
            StoredMap source = r.maps.get(mapId);
            for (JsonObject rec : r.records) {
                if (source != null && rec.get("taskId").getAsLong() == taskId && rec.get("mapId").getAsInt() == mapId) {
                    int id = 1;
                    for (int used : r.maps.keySet()) id = Math.max(id, used + 1);
                    r.maps.put(id, source.copy(id));
                    info.addProperty("map_head_id", id);
                    result = OK;
                    break;
                }
            }
        }
        reply(3521, result, info);
        if (result == OK) sendMap(4021);
    }

    /** 3502: the clean areas of map mapId, replaced by the count areas given (flat x,y points). */
    public static void DeviceSetMapIDAreaCleanInfo(int mapId, int flag, int[] type, int[] id,
                                                   int[] ptNum, float[] pts, int count) {
        log("DeviceSetMapIDAreaCleanInfo", mapId + "," + flag + "," + count);
        JsonObject info;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(3502, ERR_NO_DEVICE, new JsonObject()); return; }
            r.areas = areaList(type, id, ptNum, pts, count);
            info = areaInfo(mapId, r.planId, r.areas);
        }
        reply(3502, OK, info);
    }

    /** 3501: the virtual walls of map mapId, replaced by the count walls given. */
    public static void DeviceSetMapIDVirwallListInfo(int mapId, int flag, int[] type, int[] id,
                                                     int[] ptNum, float[] pts, int count) {
        log("DeviceSetMapIDVirwallListInfo", mapId + "," + flag + "," + count);
        JsonObject info;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(3501, ERR_NO_DEVICE, new JsonObject()); return; }
            r.walls = areaList(type, id, ptNum, pts, count);
            info = areaInfo(mapId, r.planId, r.walls);
        }
        reply(3501, OK, info);
    }

    private static JsonArray areaList(int[] type, int[] id, int[] ptNum, float[] pts, int count) {
        JsonArray list = new JsonArray();
        int p = 0;
        for (int i = 0; i < count && type != null && id != null && ptNum != null && i < ptNum.length; i++) {
            JsonObject area = new JsonObject();
            area.addProperty("ID", id[i]);
            area.addProperty("Type", type[i]);
            area.addProperty("Count", ptNum[i]);
            JsonArray points = new JsonArray();
            for (int k = 0; k < ptNum[i] && pts != null && p + 1 < pts.length; k++, p += 2) {
                JsonObject pt = new JsonObject();
                pt.addProperty("PointX", pts[p]);
                pt.addProperty("PointY", pts[p + 1]);
                points.add(pt);
            }
            area.add("PointList", points);
            list.add(area);
        }
        return list;
    }

    private static JsonObject areaInfo(int mapId, int planId, JsonArray list) {
        JsonObject info = new JsonObject();
        info.addProperty("map_head_id", mapId);
        info.addProperty("clean_plan_id", planId);
        info.addProperty("areacount", list.size());
        info.add("AreaList", list.deepCopy());
        return info;
    }

    /**
     * Room clean of the n rooms listed: act 1 starts (or resumes), 2/3 pause, 0 stops. Room mode 1
     * scrubs the rooms, the others clean them as an automatic clean does.
     */
    public static void DeviceTargetModeRoomClean(int mode, int act, int n, byte[] rooms) {
        log("DeviceTargetModeRoomClean", mode + "," + act + "," + n);
        Robot r;
        synchronized (LOCK) {
            r = selectedRobot();
            if (r == null) return;
            if (act == 1 && n <= 0) return;
            if (mode == 1) act(r, act, MODE_SCRUB, MODE_SCRUB_PAUSED, MODE_IDLE);
            else act(r, act, MODE_AUTO, MODE_AUTO_PAUSED, MODE_IDLE);
        }
        sendStatus(r);
    }

    /** Clean record picture: callType 2 with {taskid} and the picture bytes (PNG); none for an unknown task. */
    public static void GetdeviceCleanRecordImage(final int task) {
        log("GetdeviceCleanRecordImage", "" + task);
        int area = -1;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r != null) {
                for (JsonObject rec : r.records) {
                    if (rec.has("taskId") && rec.get("taskId").getAsLong() == task) {
                        area = rec.has("totalArea") ? rec.get("totalArea").getAsInt() : 0;
                    }
                }
            }
        }
        byte[] png = area < 0 ? null : StubRecordImage.png(area);
        JsonObject root = new JsonObject();
        root.addProperty("cmdId", 3006);
        root.addProperty("result", png == null ? ERR_PARAMS : OK);
        root.addProperty("errstr", "");
        JsonObject info = new JsonObject();
        info.addProperty("taskid", task);
        root.add("info", info);
        post(2, 3006, root.toString(), png);
    }

    /**
     * 3520 {ctrl_type, map_head_id, clean_plan_id}: ctrl_type 1 makes map mapId (and its room
     * plan planId, when given) the one in use, and the robot pushes it (4016); ctrl_type 2 deletes
     * room plan planId of the map, or the whole map when planId is 0.
     */
    public static void UserSelectMapPlan(int mapId, int planId, int type) {
        log("UserSelectMapPlan", mapId + "," + planId + "," + type);
        JsonObject info = new JsonObject();
        info.addProperty("ctrl_type", type);
        info.addProperty("map_head_id", mapId);
        info.addProperty("clean_plan_id", planId);
        int result = OK;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(3520, ERR_NO_DEVICE, info); return; }
            StoredMap m = r.maps.get(mapId);
            if (m == null || (planId > 0 && !m.plans.containsKey(planId)) || (type != 1 && type != 2)) {
                result = ERR_PARAMS;
            } else if (type == 1) {
                r.mapHeadId = mapId;
                r.planId = planId > 0 ? planId : (m.plans.isEmpty() ? 0 : m.plans.keySet().iterator().next());
            } else if (planId > 0) {
                m.plans.remove(planId);
                if (r.mapHeadId == mapId && r.planId == planId) r.planId = 0;
            } else {
                r.maps.remove(mapId);
                if (r.mapHeadId == mapId) {
                    r.mapHeadId = r.maps.isEmpty() ? 0 : r.maps.keySet().iterator().next();
                    StoredMap now = r.maps.get(r.mapHeadId);
                    r.planId = now == null || now.plans.isEmpty() ? 0 : now.plans.keySet().iterator().next();
                }
            }
        }
        reply(3520, result, info);
        if (result == OK && type == 1) sendMap(4016);
    }

    // =====================================================================================
    // Numbered commands (NativeCallHelper).
    // =====================================================================================

    /** Entry for the app's numbered commands: cmd with its string parameters. */
    public static void CommonCall(int cmd, String[] p) {
        log("" + cmd, join(p));
        switch (cmd) {
            case 2001: login(p); break;
            case 2003: issueCode(2003, "login", p, false); break;
            case 2004: logout(); break;
            case 2005: changePassword(p); break;
            case 2006: resetPassword(p); break;
            case 2007: issueCode(2007, "reset", p, false); break;
            case 2010: issueCode(2010, "register", p, true); break;
            case 2011: register(p); break;
            case 2012: deviceList(); break;
            case 2014: deleteDevice(p); break;
            case 2023: renameDevice(p); break;
            case 2024: confirmDevice(p); break;
            case 3003: statusReply(3003); break;
            case 3005: recordList(); break;
            case 3006: deleteRecords(p); break;
            case 3008: case 3009: case 3010: case 3011:
            case 3041: case 3042: case 3043:
                cleanCommand(cmd, p); break;
            case 3014: case 3023: case 3025: case 3034:
                deviceAction(cmd, p); break;
            case 3018: savePlan(p); break;
            case 3020: deletePlan(p); break;
            case 3022: GetdeviceGlobalInfo(intAt(p, 0, selectedDid)); break;
            case 3027: case 3029: case 3035: case 3040: case 3044:
                setting(cmd, p); break;
            case 3030: UserGetDeviceTime(); break;
            case 3523: saveRoomPlan(p); break;
            case 3524: case 3525: case 3526:
                roomChange(cmd, p); break;
            case 3532: taskList(); break;
            case 3534: deleteTask(p); break;
            default:
                reply(cmd, ERR_PARAMS, new JsonObject());
        }
    }

    // ---- accounts ----

    /** 2001 [account, password or code, "true" for password / "false" for code, factory]. */
    private static void login(String[] p) {
        String name = at(p, 0);
        String secret = at(p, 1);
        boolean byPassword = !"false".equals(at(p, 2));
        JsonObject info = new JsonObject();
        int result;
        synchronized (LOCK) {
            Account a = accounts.get(name);
            if (name.isEmpty() || secret.isEmpty()) {
                result = ERR_PARAMS;
            } else if (a == null) {
                result = ERR_NO_USER;
            } else if (byPassword && !a.password.equals(secret)) {
                result = ERR_PASSWORD;
            } else if (!byPassword && codes.get("login:" + name) == null) {
                result = ERR_CODE_MISSING;
            } else if (!byPassword && !codes.get("login:" + name).equals(secret)) {
                result = ERR_CODE_WRONG;
            } else {
                if (!byPassword) codes.remove("login:" + name);
                a.session = newSession();
                info.addProperty("uid", a.uid);
                info.addProperty("sessionid", a.session);
                info.addProperty("nickname", a.nickname);
                info.addProperty("dftDev", a.defaultDevice);
                info.addProperty("isPwd", byPassword ? 1 : 0);
                result = OK;
            }
        }
        reply(2001, result, info);
    }

    /**
     * 2003 / 2007 / 2010 [account, type, factory, language]: issues a 6-digit code for the
     * purpose. Registration needs a new account, the others an existing one.
     */
    private static void issueCode(int cmd, String purpose, String[] p, boolean forNewAccount) {
        String name = at(p, 0);
        int result;
        synchronized (LOCK) {
            boolean exists = accounts.containsKey(name);
            if (name.isEmpty()) {
                result = ERR_PARAMS;
            } else if (forNewAccount && exists) {
                result = ERR_USER_EXISTS;
            } else if (!forNewAccount && !exists) {
                result = ERR_NO_USER;
            } else {
                codes.put(purpose + ":" + name, String.format("%06d", RANDOM.nextInt(1000000)));
                result = OK;
            }
        }
        reply(cmd, result, new JsonObject());
    }

    /** 2011 [account, password, code, factory, language]. */
    private static void register(String[] p) {
        String name = at(p, 0);
        String password = at(p, 1);
        String code = at(p, 2);
        int result;
        JsonObject info = new JsonObject();
        synchronized (LOCK) {
            String issued = codes.get("register:" + name);
            // The home-region server verifies new accounts by code; the other regions' servers
            // register an e-mail account without one (the app hides the code row there).
            boolean needsCode = serverHost.isEmpty() || serverHost.equals(Constants.defaultDomains[0]);
            if (name.isEmpty() || password.length() < 6) {
                result = ERR_PARAMS;
            } else if (accounts.containsKey(name)) {
                result = ERR_USER_EXISTS;
            } else if (!needsCode && code.isEmpty()) {
                Account a = addAccount(name, password);
                info.addProperty("uid", a.uid);
                result = OK;
            } else if (issued == null) {
                result = ERR_CODE_MISSING;
            } else if (!issued.equals(code)) {
                result = ERR_CODE_WRONG;
            } else {
                codes.remove("register:" + name);
                Account a = addAccount(name, password);
                info.addProperty("uid", a.uid);
                result = OK;
            }
        }
        reply(2011, result, info);
    }

    /** 2006 [account, code, new password, factory]. */
    private static void resetPassword(String[] p) {
        String name = at(p, 0);
        String code = at(p, 1);
        String password = at(p, 2);
        int result;
        synchronized (LOCK) {
            Account a = accounts.get(name);
            String issued = codes.get("reset:" + name);
            if (password.length() < 6) {
                result = ERR_PARAMS;
            } else if (a == null) {
                result = ERR_NO_USER;
            } else if (issued == null) {
                result = ERR_CODE_MISSING;
            } else if (!issued.equals(code)) {
                result = ERR_CODE_WRONG;
            } else {
                codes.remove("reset:" + name);
                a.password = password;
                a.session = "";
                result = OK;
            }
        }
        reply(2006, result, new JsonObject());
    }

    /** 2005 [old password, new password] for the logged-in user. */
    private static void changePassword(String[] p) {
        String oldPwd = at(p, 0);
        String newPwd = at(p, 1);
        int result;
        synchronized (LOCK) {
            Account a = currentAccount();
            if (a == null) { replyExpired(2005); return; }
            if (!a.password.equals(oldPwd)) {
                result = ERR_PASSWORD;
            } else if (newPwd.length() < 6) {
                result = ERR_PARAMS;
            } else {
                a.password = newPwd;
                a.session = "";
                result = OK;
            }
        }
        reply(2005, result, new JsonObject());
    }

    /** 2004: ends the session. */
    private static void logout() {
        synchronized (LOCK) {
            Account a = currentAccount();
            if (a != null) a.session = "";
            selectedDid = -1;
        }
        reply(2004, OK, new JsonObject());
    }

    // ---- devices ----

    /** 2012: the user's robots as {devlist:[Device]}; defaultID is 1 for the default robot, 0 for the others. */
    private static void deviceList() {
        JsonObject info = new JsonObject();
        synchronized (LOCK) {
            Account a = currentAccount();
            if (a == null) { replyExpired(2012); return; }
            JsonArray list = new JsonArray();
            for (int did : a.devices) {
                Robot r = robots.get(did);
                if (r == null) continue;
                JsonObject d = new JsonObject();
                d.addProperty("devid", r.devid);
                d.addProperty("devsn", r.devsn);
                d.addProperty("alias", r.alias);
                d.addProperty("version", r.version);
                d.addProperty("ctrlversion", r.ctrlVersion);
                d.addProperty("deviceType", r.deviceType);
                d.addProperty("device_admin", 1);
                d.addProperty("status", r.status);
                d.addProperty("ctime", 0);
                d.addProperty("defaultID", r.devid == a.defaultDevice ? 1 : 0);
                list.add(d);
            }
            info.add("devlist", list);
        }
        reply(2012, OK, info);
    }

    /** 2023 [did, name]: the robot's nickname. */
    private static void renameDevice(String[] p) {
        int did = intAt(p, 0, -1);
        String name = at(p, 1);
        JsonObject info = new JsonObject();
        int result;
        synchronized (LOCK) {
            if (!sessionValid()) { replyExpired(2023); return; }
            Robot r = ownedRobot(did);
            if (r == null) {
                result = ERR_NO_DEVICE;
            } else if (name.isEmpty()) {
                result = ERR_PARAMS;
            } else {
                r.alias = name;
                info.addProperty("deviceID", did);
                info.addProperty("alias", name);
                result = OK;
            }
        }
        reply(2023, result, info);
    }

    /** 2014 [did]: unbinds the robot from the user. */
    private static void deleteDevice(String[] p) {
        int did = intAt(p, 0, -1);
        int result;
        synchronized (LOCK) {
            Account a = currentAccount();
            if (a == null) { replyExpired(2014); return; }
            if (!a.devices.remove((Integer) did)) {
                result = ERR_NO_DEVICE;
            } else {
                if (a.defaultDevice == did) a.defaultDevice = a.devices.isEmpty() ? 0 : a.devices.get(0);
                if (selectedDid == did) selectedDid = -1;
                result = OK;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", did);
        reply(2014, result, info);
    }

    // ---- robot ----

    /**
     * 3008 [did, "true"/"false"]: back to the dock / cancel going back or charging. 3009 area, 3010 auto, 3011 spot [did, act, x, y],
     * 3041 edge, 3042 scrubbing, 3043 spiral clean [did, act]: act 1 starts (or resumes), 0 stops,
     * 2/3 pause. A stop leaves the mode too (the screens' exit dialogs send it); a stop with
     * 3010 ends any task.
     */
    private static void cleanCommand(int cmd, String[] p) {
        int did = intAt(p, 0, selectedDid);
        Robot r;
        synchronized (LOCK) {
            r = ownedRobot(did);
            if (r == null) { reply(cmd, ERR_NO_DEVICE, new JsonObject()); return; }
            if (cmd == 3008) {
                boolean charging = r.workMode == MODE_BACK_CHARGE || r.workMode == MODE_CHARGING;
                if ("true".equals(at(p, 1)) || "1".equals(at(p, 1))) {
                    if (!charging) setMode(r, MODE_BACK_CHARGE);
                } else if (charging) {
                    setMode(r, MODE_IDLE);
                }
            } else {
                int act = intAt(p, 1, 0);
                switch (cmd) {
                    case 3009: act(r, act, MODE_AREA, MODE_AREA_PAUSED, MODE_IDLE); break;
                    case 3011: act(r, act, MODE_SPOT_CLEAN, MODE_SPOT_CLEAN, MODE_IDLE); break;
                    case 3041: act(r, act, MODE_EDGE, MODE_EDGE_PAUSED, MODE_IDLE); break;
                    case 3042: act(r, act, MODE_SCRUB, MODE_SCRUB_PAUSED, MODE_IDLE); break;
                    case 3043: act(r, act, MODE_SPIRAL, MODE_SPIRAL, MODE_IDLE); break;
                    default: act(r, act, MODE_AUTO, MODE_AUTO_PAUSED, MODE_IDLE); break;
                }
            }
        }
        reply(cmd, OK, new JsonObject());
        sendStatus(r);
    }

    /**
     * Robot actions [did]: 3014 factory reset (settings back to their defaults, schedules and
     * tasks cleared), 3023 install the firmware the cloud offers (refused when none is offered),
     * 3025 zero calibration, 3034 restart. Each stops the task the robot is on.
     */
    private static void deviceAction(int cmd, String[] p) {
        int did = intAt(p, 0, selectedDid);
        JsonObject info = new JsonObject();
        int result = OK;
        synchronized (LOCK) {
            if (!sessionValid()) { replyExpired(cmd); return; }
            Robot r = ownedRobot(did);
            if (r == null) { reply(cmd, ERR_NO_DEVICE, info); return; }
            info.addProperty("deviceID", did);
            switch (cmd) {
                case 3014: {
                    Robot d = new Robot(r.devid, r.devsn);
                    r.voiceMode = d.voiceMode;
                    r.volume = d.volume;
                    r.ecoMode = d.ecoMode;
                    r.brokenEnable = d.brokenEnable;
                    r.quietOpen = d.quietOpen;
                    r.quietBegin = d.quietBegin;
                    r.quietEnd = d.quietEnd;
                    r.carpetTurbo = d.carpetTurbo;
                    r.historyMap = d.historyMap;
                    r.cleanPreference = d.cleanPreference;
                    r.repeatClean = d.repeatClean;
                    r.settings.clear();
                    r.plans.clear();
                    r.patrolTasks.clear();
                    setMode(r, MODE_IDLE);
                    break;
                }
                case 3023:
                    if (r.otaVersion == null) {
                        result = ERR_PARAMS;
                    } else {
                        setMode(r, MODE_IDLE);
                        r.version = r.otaVersion;
                        r.otaVersion = null;
                        info.addProperty("version", r.version);
                    }
                    break;
                case 3025:
                    setMode(r, MODE_IDLE);
                    r.calibrations++;
                    break;
                default:
                    setMode(r, MODE_IDLE);
                    r.restarts++;
                    break;
            }
        }
        reply(cmd, result, info);
    }

    /**
     * Settings of the selected robot: 3027 [item, value] (3 voice, 4 volume, 6 carpet turbo,
     * 7 memory map, others kept by item),
     * 3029 [phone time s, zone offset, sync], 3035 [quiet on, begin min, end min],
     * 3044 [1 clean preference | 2 repeat clean, value], 3040 [did] (answered with the map too).
     * 3022 reports what is set.
     */
    private static void setting(int cmd, String[] p) {
        JsonObject info = new JsonObject();
        synchronized (LOCK) {
            Robot r = cmd == 3040 ? ownedRobot(intAt(p, 0, selectedDid)) : selectedRobot();
            if (r == null) { reply(cmd, ERR_NO_DEVICE, info); return; }
            switch (cmd) {
                case 3027: {
                    int item = intAt(p, 0, 0);
                    int value = intAt(p, 1, 0);
                    if (item == 3) r.voiceMode = value;
                    else if (item == 4) r.volume = value;
                    else if (item == 6) r.carpetTurbo = value;
                    else if (item == 7) r.historyMap = value;
                    else r.settings.put(item, value);
                    info.addProperty("type", item);
                    info.addProperty("value", value);
                    break;
                }
                case 3029:
                    r.timezoneOffset = intAt(p, 1, r.timezoneOffset);
                    info.addProperty("offset", r.timezoneOffset);
                    break;
                case 3035:
                    r.quietOpen = intAt(p, 0, r.quietOpen);
                    r.quietBegin = intAt(p, 1, r.quietBegin * 60) / 60;
                    r.quietEnd = intAt(p, 2, r.quietEnd * 60) / 60;
                    break;
                case 3044:
                    // Type 1 carries the suction (1..3) or the water flow (11..13).
                    if (intAt(p, 0, 0) == 1 && intAt(p, 1, 0) >= 11) r.waterLevel = intAt(p, 1, r.waterLevel);
                    else if (intAt(p, 0, 0) == 1) r.cleanPreference = intAt(p, 1, r.cleanPreference);
                    if (intAt(p, 0, 0) == 2) r.repeatClean = intAt(p, 1, r.repeatClean);
                    break;
                default:
                    break;
            }
        }
        reply(cmd, OK, info);
        if (cmd == 3040) sendMap(4015);
        // The robot's status carries the clean preference and repeat clean: it tells the change.
        if (cmd == 3044) GetDeviceWorkStatus();
    }

    /** 2024 [did]: the app tells the cloud the id of the robot it just added; it becomes the default. */
    private static void confirmDevice(String[] p) {
        int did = intAt(p, 0, -1);
        int result;
        synchronized (LOCK) {
            Account a = currentAccount();
            if (a == null) { replyExpired(2024); return; }
            if (a.devices.contains(did)) {
                a.defaultDevice = did;
                result = OK;
            } else {
                result = ERR_NO_DEVICE;
            }
        }
        reply(2024, result, new JsonObject());
    }

    /**
     * 3018 [did, orderid, enable, repeat, day_time, weekday] and, from the 2.x editor, mapid,
     * room plan id and one clean option (suction 1..3 or water flow 11..13): adds (orderid <= 0)
     * or updates. Without them the schedule runs on the current map.
     */
    private static void savePlan(String[] p) {
        int did = intAt(p, 0, selectedDid);
        JsonObject info = new JsonObject();
        int result;
        synchronized (LOCK) {
            Robot r = ownedRobot(did);
            if (r == null) {
                result = ERR_NO_DEVICE;
            } else {
                int orderId = intAt(p, 1, 0);
                if (orderId <= 0 || !r.plans.containsKey(orderId)) {
                    orderId = orderId > 0 ? orderId : nextOrderId++;
                }
                JsonObject plan = new JsonObject();
                plan.addProperty("orderid", orderId);
                plan.addProperty("enable", "true".equals(at(p, 2)) || "1".equals(at(p, 2)) ? 1 : 0);
                plan.addProperty("repeat", "true".equals(at(p, 3)) || "1".equals(at(p, 3)) ? 1 : 0);
                plan.addProperty("day_time", intAt(p, 4, 0));
                plan.addProperty("weekday", intAt(p, 5, 0));
                int option = intAt(p, 8, 0);
                plan.addProperty("mapid", intAt(p, 6, r.mapHeadId));
                plan.addProperty("planid", intAt(p, 7, 0));
                plan.addProperty("cleanmode", MODE_AUTO);
                plan.addProperty("windpower", option >= 1 && option <= 3 ? option : 0);
                plan.addProperty("waterlevel", option >= 11 && option <= 13 ? option : 0);
                r.plans.put(orderId, plan);
                info.addProperty("orderid", orderId);
                result = OK;
            }
        }
        reply(3018, result, info);
    }

    /**
     * 3523 [mapId, planId (-1 new), name, "room:cleanType"...]: saves a room plan of the map;
     * every room must be on the map. {map_head_id, clean_plan_id}.
     */
    private static void saveRoomPlan(String[] p) {
        int mapId = intAt(p, 0, -1);
        JsonObject info = new JsonObject();
        int result = ERR_PARAMS;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(3523, ERR_NO_DEVICE, info); return; }
            StoredMap m = r.maps.get(mapId);
            Map<Byte, Byte> rooms = new LinkedHashMap<>();
            for (int i = 3; m != null && p != null && i < p.length; i++) {
                String[] pair = at(p, i).split(":");
                try {
                    byte room = Byte.parseByte(pair[0].trim());
                    byte type = pair.length > 1 ? Byte.parseByte(pair[1].trim()) : 0;
                    if (!m.rooms.containsKey(room)) { rooms.clear(); break; }
                    rooms.put(room, type);
                } catch (NumberFormatException e) {
                    rooms.clear();
                    break;
                }
            }
            if (m != null && !rooms.isEmpty() && !at(p, 2).isEmpty()) {
                int planId = intAt(p, 1, -1);
                RoomPlan plan = m.plans.get(planId);
                if (plan == null) {
                    planId = 1;
                    for (int used : m.plans.keySet()) planId = Math.max(planId, used + 1);
                    plan = new RoomPlan(planId, at(p, 2));
                    m.plans.put(planId, plan);
                }
                plan.name = at(p, 2);
                plan.rooms.clear();
                plan.rooms.putAll(rooms);
                info.addProperty("map_head_id", mapId);
                info.addProperty("clean_plan_id", planId);
                result = OK;
            }
        }
        reply(3523, result, info);
    }

    /**
     * Rooms of a memory map: 3524 [mapId, room, x0, y0, x1, y1] splits the room along the line
     * (a mostly vertical line at its mean x, else at its mean y; the line must cross the room),
     * the new part getting a new room id and the room's place in the plans; 3525 [mapId, room,
     * other] merges two rooms that share a whole wall into the first; 3526 [mapId, room, name]
     * renames a room. {map_head_id, room_id}.
     */
    private static void roomChange(int cmd, String[] p) {
        int mapId = intAt(p, 0, -1);
        byte roomId = (byte) intAt(p, 1, -1);
        JsonObject info = new JsonObject();
        int result = ERR_PARAMS;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(cmd, ERR_NO_DEVICE, info); return; }
            StoredMap m = r.maps.get(mapId);
            Room room = m == null ? null : m.rooms.get(roomId);
            if (room != null && cmd == 3526) {
                if (!at(p, 2).isEmpty()) {
                    room.name = at(p, 2);
                    result = OK;
                }
            } else if (room != null && cmd == 3525) {
                Room other = m.rooms.get((byte) intAt(p, 2, -1));
                boolean sideBySide = other != null && room.y0 == other.y0 && room.y1 == other.y1
                        && (room.x1 == other.x0 || other.x1 == room.x0);
                boolean stacked = other != null && room.x0 == other.x0 && room.x1 == other.x1
                        && (room.y1 == other.y0 || other.y1 == room.y0);
                if (other != room && (sideBySide || stacked)) {
                    room.x0 = Math.min(room.x0, other.x0);
                    room.y0 = Math.min(room.y0, other.y0);
                    room.x1 = Math.max(room.x1, other.x1);
                    room.y1 = Math.max(room.y1, other.y1);
                    m.rooms.remove(other.id);
                    for (RoomPlan plan : m.plans.values()) {
                        Byte type = plan.rooms.remove(other.id);
                        if (type != null && !plan.rooms.containsKey(room.id)) plan.rooms.put(room.id, type);
                    }
                    result = OK;
                }
            } else if (room != null && cmd == 3524) {
                float sx = floatAt(p, 2), sy = floatAt(p, 3), ex = floatAt(p, 4), ey = floatAt(p, 5);
                boolean vertical = Math.abs(ex - sx) <= Math.abs(ey - sy);
                float cut = vertical ? (sx + ex) / 2 : (sy + ey) / 2;
                float lo = vertical ? room.x0 : room.y0, hi = vertical ? room.x1 : room.y1;
                float from = vertical ? Math.min(sy, ey) : Math.min(sx, ex);
                float to = vertical ? Math.max(sy, ey) : Math.max(sx, ex);
                float across0 = vertical ? room.y0 : room.x0, across1 = vertical ? room.y1 : room.x1;
                byte newId = 1;
                for (byte used : m.rooms.keySet()) newId = (byte) Math.max(newId, used + 1);
                if (!Float.isNaN(cut) && cut > lo && cut < hi && from < across1 && to > across0 && newId > 0) {
                    Room part = vertical
                            ? new Room(newId, "Room " + newId, cut, room.y0, room.x1, room.y1)
                            : new Room(newId, "Room " + newId, room.x0, cut, room.x1, room.y1);
                    if (vertical) room.x1 = cut;
                    else room.y1 = cut;
                    m.rooms.put(newId, part);
                    for (RoomPlan plan : m.plans.values()) {
                        Byte type = plan.rooms.get(room.id);
                        if (type != null) plan.rooms.put(newId, type);
                    }
                    info.addProperty("new_room_id", newId);
                    result = OK;
                }
            }
            info.addProperty("map_head_id", mapId);
            info.addProperty("room_id", roomId);
        }
        reply(cmd, result, info);
    }

    /** 3020 [did, orderid]. */
    private static void deletePlan(String[] p) {
        int did = intAt(p, 0, selectedDid);
        int result;
        synchronized (LOCK) {
            Robot r = ownedRobot(did);
            result = r == null ? ERR_NO_DEVICE : (r.plans.remove(intAt(p, 1, -1)) != null ? OK : ERR_PARAMS);
        }
        reply(3020, result, new JsonObject());
    }

    /** 3532: {taskList:[...]} holds the clean schedules and the patrol tasks. */
    private static void taskList() {
        JsonObject info = new JsonObject();
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(3532, ERR_NO_DEVICE, info); return; }
            JsonArray list = new JsonArray();
            for (JsonObject plan : r.plans.values()) list.add(plan);
            for (JsonObject task : r.patrolTasks.values()) list.add(task);
            info.add("taskList", list);
        }
        reply(3532, OK, info);
    }

    /** 3534 [orderid...]: deletes patrol tasks. */
    private static void deleteTask(String[] p) {
        int result = OK;
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) {
                result = ERR_NO_DEVICE;
            } else {
                for (String s : p) {
                    try {
                        int id = Integer.parseInt(s.trim());
                        r.patrolTasks.remove(id);
                        r.plans.remove(id);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        reply(3534, result, new JsonObject());
    }

    /** 3005: {cleantask:[record]} of the selected robot. */
    private static void recordList() {
        JsonObject info = new JsonObject();
        synchronized (LOCK) {
            Robot r = selectedRobot();
            if (r == null) { reply(3005, ERR_NO_DEVICE, info); return; }
            JsonArray list = new JsonArray();
            for (JsonObject rec : r.records) list.add(rec);
            info.add("cleantask", list);
        }
        reply(3005, OK, info);
    }

    /** 3006 [did, begin s, end s]: deletes the robot's records that began in [begin, end]. */
    private static void deleteRecords(String[] p) {
        long begin = longAt(p, 1, 0);
        long end = longAt(p, 2, Long.MAX_VALUE);
        int removed = 0;
        synchronized (LOCK) {
            Robot r = ownedRobot(intAt(p, 0, selectedDid));
            if (r == null) { reply(3006, ERR_NO_DEVICE, new JsonObject()); return; }
            for (Iterator<JsonObject> it = r.records.iterator(); it.hasNext(); ) {
                long t = it.next().get("beginTime").getAsLong();
                if (t >= begin && t <= end) {
                    it.remove();
                    removed++;
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", removed);
        reply(3006, OK, info);
    }

    // =====================================================================================
    // Internals.
    // =====================================================================================

    /**
     * Changes the work mode; ending a clean writes a clean record and wears the consumables. A
     * robot set driving starts pushing its pose (POSE_PUSH) on the main looper.
     */
    private static void setMode(Robot r, int mode) {
        int old = r.workMode;
        if (old == mode) return;
        long now = System.currentTimeMillis() / 1000;
        boolean wasCleaning = cleaning(old);
        boolean cleaning = cleaning(mode);
        if (cleaning && !wasCleaning) {
            r.cleanStart = now;
            r.chargeStatus = 0;
        }
        if (wasCleaning && !cleaning) {
            int minutes = (int) Math.max(1, (now - r.cleanStart + 59) / 60);
            int hours = (minutes + 59) / 60;
            r.cleanTime = minutes;
            r.cleanSize = minutes * 2;
            r.battery = Math.max(5, r.battery - minutes);
            r.sideBrushTime += hours;
            r.filterTime += hours;
            if (old == MODE_SCRUB || old == MODE_SCRUB_PAUSED) r.dishclothTime += hours;
            if (old == MODE_AUTO || old == MODE_AUTO_PAUSED) r.areaCleanFlag = 1;
            JsonObject rec = new JsonObject();
            rec.addProperty("taskId", nextTaskId++);
            rec.addProperty("mapId", r.mapHeadId);
            rec.addProperty("beginTime", r.cleanStart);
            rec.addProperty("totalArea", r.cleanSize * 100);
            rec.addProperty("cleanRate", minutes);
            rec.addProperty("cleanType", recordType(old));
            rec.addProperty("ecoMode", r.ecoMode);
            rec.addProperty("repeatClean", r.repeatClean);
            r.records.add(rec);
        }
        if (mode == MODE_BACK_CHARGE) {
            r.chargeStatus = 0;
            r.backChargeStart = System.currentTimeMillis();
        }
        if (mode == MODE_CHARGING) {
            r.chargeStatus = 1;
        }
        r.workMode = mode;
        if (isCleaning(r)) {
            mainHandler().removeCallbacks(POSE_PUSH);
            mainHandler().postDelayed(POSE_PUSH, POSE_MS);
        }
    }

    /** act 1 runs (or resumes) the task, 2/3 pause it while it runs, 0 stops it. */
    private static void act(Robot r, int act, int running, int paused, int stopped) {
        if (act == 1) {
            setMode(r, running);
        } else if (act == 2 || act == 3) {
            if (r.workMode == running) setMode(r, paused);
        } else if (act == 0) {
            setMode(r, stopped);
        }
    }

    /** The robot is driving a clean task now (running, not paused, docked or idle). */
    public static boolean isCleaning(Robot r) {
        switch (r.workMode) {
            case MODE_AUTO: case MODE_SPOT_CLEAN: case MODE_SPOT: case MODE_SPIRAL: case MODE_EDGE:
            case MODE_AREA: case MODE_SCRUB: case MODE_PATROL:
                return true;
            default:
                return false;
        }
    }

    /** A clean task is under way (running or paused). */
    private static boolean cleaning(int mode) {
        switch (mode) {
            case MODE_AUTO: case MODE_AUTO_PAUSED: case MODE_SPOT_CLEAN: case MODE_SPOT:
            case MODE_SPOT_PAUSED: case MODE_SPIRAL: case MODE_EDGE: case MODE_EDGE_PAUSED:
            case MODE_AREA: case MODE_AREA_PAUSED: case MODE_SCRUB: case MODE_SCRUB_PAUSED:
                return true;
            default:
                return false;
        }
    }

    /** The clean record's type, as the record screens name them: 5 spot, 6 spiral, 7 edge, 8 scrubbing, 9 area, else auto. */
    private static int recordType(int mode) {
        switch (mode) {
            case MODE_SPOT_CLEAN: case MODE_SPOT: case MODE_SPOT_PAUSED: return 5;
            case MODE_SPIRAL: return 6;
            case MODE_EDGE: case MODE_EDGE_PAUSED: return 7;
            case MODE_SCRUB: case MODE_SCRUB_PAUSED: return 8;
            case MODE_AREA: case MODE_AREA_PAUSED: return 9;
            default: return 2;
        }
    }

    private static JsonObject globalInfo(Robot r) {
        JsonObject d = new JsonObject();
        d.addProperty("deviceID", r.devid);
        d.addProperty("voiceMode", r.voiceMode);
        d.addProperty("brokenEnable", r.brokenEnable);
        d.addProperty("is_open", r.quietOpen);
        d.addProperty("begin_time", r.quietBegin);
        d.addProperty("end_time", r.quietEnd);
        d.addProperty("volume", r.volume);
        d.addProperty("ecoMode", r.ecoMode);
        d.addProperty("repeatClean", r.repeatClean);
        d.addProperty("newVersion", r.otaVersion != null ? 1 : 0);
        d.addProperty("packageSize", "0");
        d.addProperty("otaPackageVersion", r.otaVersion != null ? r.otaVersion : r.version);
        d.addProperty("systemVersion", r.version);
        d.addProperty("remoteUrl", "");
        d.addProperty("CarpetTurbo", r.carpetTurbo);
        d.addProperty("historymap_enable", r.historyMap);
        JsonArray tasks = new JsonArray();
        for (JsonObject plan : r.plans.values()) tasks.add(plan);
        d.add("taskList", tasks);
        JsonArray devinfo = new JsonArray();
        devinfo.add(d);
        JsonObject info = new JsonObject();
        info.add("devinfo", devinfo);
        return info;
    }

    private static void sendStatus(Robot r) {
        reply(3500, OK, statusInfo(r));
    }

    private static JsonObject statusInfo(Robot r) {
        JsonObject info = new JsonObject();
        synchronized (LOCK) {
            if (r.workMode == MODE_BACK_CHARGE && System.currentTimeMillis() - r.backChargeStart >= BACK_CHARGE_MS) {
                setMode(r, MODE_CHARGING);
            }
            info.addProperty("deviceID", r.devid);
            info.addProperty("workMode", r.workMode);
            info.addProperty("battary", 100 + r.battery);
            info.addProperty("chargeStatus", r.chargeStatus);
            info.addProperty("faultCode", r.faultCode);
            info.addProperty("areaCleanFlag", r.areaCleanFlag);
            info.addProperty("cleanTime", r.cleanTime);
            info.addProperty("cleanSize", r.cleanSize);
            info.addProperty("cleanPerference", r.cleanPreference);
            info.addProperty("repeatClean", r.repeatClean);
            info.addProperty("map_head_id", r.mapHeadId);
            info.addProperty("type", r.faultCode == 0 ? 0 : 1);
            info.addProperty("dustBox_type", r.dustBoxType);
            info.addProperty("waterlevel", r.waterLevel);
        }
        return info;
    }

    private static void sendMap(int cmd) {
        byte[] frame = StubRobotMap.frame(cmd);
        if (frame != null) post(1, cmd, null, frame);
    }

    private static Account currentAccount() {
        Account a = accountByUid(userUid);
        if (a == null || a.session.isEmpty() || !a.session.equals(userSession)) return null;
        return a;
    }

    private static boolean sessionValid() {
        return currentAccount() != null;
    }

    private static Account accountByUid(int uid) {
        for (Account a : accounts.values()) {
            if (a.uid == uid) return a;
        }
        return null;
    }

    private static Robot ownedRobot(int did) {
        Account a = currentAccount();
        if (a == null || !a.devices.contains(did)) return null;
        return robots.get(did);
    }

    /** A bound robot of the user, or one the user's Wi-Fi set-up just brought online. */
    private static Robot controllableRobot(int did) {
        Robot r = ownedRobot(did);
        if (r != null) return r;
        Account a = currentAccount();
        if (a == null) return null;
        for (Robot u : unbound.values()) {
            if (u.devid == did && u.setupUid == a.uid) return u;
        }
        return null;
    }

    private static Robot selectedRobot() {
        return selectedDid < 0 ? null : ownedRobot(selectedDid);
    }

    private static Robot robotBySn(String sn) {
        for (Robot r : robots.values()) {
            if (r.devsn.equals(sn)) return r;
        }
        return null;
    }

    private static String newSerial() {
        return String.format("QX%010d", RANDOM.nextInt(Integer.MAX_VALUE));
    }

    private static String newSession() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    private static void replyExpired(int cmd) {
        reply(cmd, ERR_SESSION_EXPIRED, new JsonObject());
    }

    private static void reply(int cmd, int result, JsonObject info) {
        JsonObject root = new JsonObject();
        root.addProperty("cmdId", cmd);
        root.addProperty("result", result);
        root.addProperty("errstr", result == OK ? "" : "error " + result);
        root.add("info", info);
        post(0, cmd, root.toString(), null);
    }

    /** The main looper's handler, every answer and push goes through. */
    private static Handler mainHandler() {
        synchronized (LOCK) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            return mainHandler;
        }
    }

    private static void post(final int type, final int cmd, final String json, final byte[] bytes) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                BridgeService.MessageJniCallback(type, cmd, json, bytes, bytes == null ? 0 : bytes.length);
            }
        });
    }

    private static void postAp(final int error, final String json) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                BridgeService.ApModeCallback(error, json);
            }
        });
    }

    private static void log(String call, String args) {
        received.add(call + ":" + args);
    }

    private static String at(String[] p, int i) {
        return p != null && i < p.length && p[i] != null ? p[i].trim() : "";
    }

    private static int intAt(String[] p, int i, int def) {
        try {
            return Integer.parseInt(at(p, i));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static float floatAt(String[] p, int i) {
        try {
            return Float.parseFloat(at(p, i));
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    private static long longAt(String[] p, int i, long def) {
        try {
            return Long.parseLong(at(p, i));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String join(String[] p) {
        StringBuilder sb = new StringBuilder();
        if (p != null) {
            for (int i = 0; i < p.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(p[i]);
            }
        }
        return sb.toString();
    }
}
