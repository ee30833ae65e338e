/*
 * Builds binary command frames for the push servers and writes them over blocking TCP channels.
 * Most frames are laid out as the PushPacket.version byte, a second byte (0x02 except in token
 * frames), a command byte, a 16-byte user or device id, a 2-byte big-endian body length, and then
 * the body. sendDeviceListCmd writes on the caller's thread to a channel it is given. The other
 * public sending methods each start a thread that opens a channel (port 9999 unless one is given),
 * writes frames, sleeps a fixed time and closes the channel. A failed connect yields a null
 * channel, and the write helpers skip it without error.
 */
package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.CameraManager;
import com.example.jjhome.network.entity.DeviceListItemBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class YeePushUtils {
    /**
     * Created lazily. The class has no instance fields, so the instance carries no state.
     */
    private static YeePushUtils pushUtilsInstance;
    public static YeePushUtils getInstance() {
        if (pushUtilsInstance == null) {
            pushUtilsInstance = new YeePushUtils();
        }
        return pushUtilsInstance;
    }

    //获取域名ip
    public static String GetInetAddress(String host) {

        String GetHostAddress = "";

        try {
            InetAddress ReturnStr = InetAddress.getByName(host);
            GetHostAddress = ReturnStr.getHostAddress();

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return GetHostAddress;
    }

    /**
     * Invoked from sendLogoutTcp on its worker thread after each channel is closed.
     */
    public interface OnSendTcpFinishListener {
        void onSendTcpFinish();
    }

    /**
     * Sends logout command 106 to every ip in list, one connection at a time, pausing 500 ms
     * before each close, so listener fires once per ip. userPushIp is used only when list is
     * empty, and listener then fires once. listener must be non-null. After a failed connect no
     * frame is written, but listener still fires.
     */
    public static void sendLogoutTcp(final String userPushIp,final Context context, final ArrayList<String> list, final String userId, final OnSendTcpFinishListener listener) {
        new Thread() {
            @Override
            public void run() {
                SocketChannel channel;
                if(list.size() > 0){
                    for (int i = 0; i < list.size(); i++) {
                        channel = openTcp(list.get(i));
                        sendLogOutCmd(channel, context, 106, userId);

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        closeTcp(channel);
                        listener.onSendTcpFinish();
                    }
                }else{
                    channel = openTcp(userPushIp);
                    sendLogOutCmd(channel, context, 106, userId);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    closeTcp(channel);
                    listener.onSendTcpFinish();
                }
            }
        } .start();
    }
    /**
     * The frame body is the stored push password, and an empty userId returns before anything is
     * built. Ids shorter than 16 characters are left-padded with '0', so "12345" becomes eleven
     * zeros followed by "12345".
     */
    private static void sendLogOutCmd(SocketChannel sc, Context context, int cmd,
                                      String userId) {
        String content;

        StringBuilder stringBuilder = new StringBuilder();
        String password = PushPasswordUtils.getPassword(context);
        content = password;

        if (TextUtils.isEmpty(userId)) {
            return;
        } else {
            if (userId.length() < 16) {
                for (int i = 0; i < 16 - userId.length(); i++) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(userId);
            }
        }
        userId = stringBuilder.toString();

        try {
            // The size is the 21-byte header plus the body. For example, an 8-character password
            // gives a 29-byte frame with length field 8.
            byte[] data = new byte[PushPacket.HEADER_LENGTH + content.length()];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.put((byte) PushPacket.version);
            bb.put((byte) 0x02);
            bb.put((byte) cmd);
            bb.put(userId.getBytes());
            bb.putShort((short) (content.length()));
            bb.put(content.getBytes());

            send(sc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //分享或者被移除分享 给pushIp 发送绑定命令
    public static void sendShareOrUnshareTcp(final String userPushIp,final String deviceId, final int cmd, final String userId) {
        new Thread() {
            public void run() {
                SocketChannel channel = openTcp(userPushIp);
                sendShareOrUnShareCmd(channel, deviceId, cmd, userId);
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeTcp(channel);
            }
        }.start();
    }
    //被分享者收到被分享设备 传过来 的信息
    public static void sendDeviceAddedByOrther(final String userPushIp, final int port, final String deviceId, final String userId) {
        new Thread() {
            @Override
            public void run() {
                SocketChannel channel = openTcp(userPushIp, port);
                sendDeviceAddedByOrtherCmd(channel, deviceId, 105, userId);
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeTcp(channel);
            }
        }.start();
    }
    /**
     * The body is the device id text. userId is padded to 16 as in sendLogOutCmd, and an empty
     * userId sends nothing.
     */
    private static void sendShareOrUnShareCmd(SocketChannel sc, String deviceId,
                                              int cmd, String userId) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(userId)) {
            return;
        } else {
            if (userId.length() < 16) {
                for (int i = 0; i < 16 - userId.length(); i++) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(userId);
            }
        }
        userId = stringBuilder.toString();

        try {
            // Example: a 12-character deviceId gives 21 + 12 = 33 bytes.
            byte[] data = new byte[PushPacket.HEADER_LENGTH + deviceId.length()];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.put((byte) PushPacket.version);
            bb.put((byte) 0x02);
            bb.put((byte) cmd);
            bb.put(userId.getBytes());
            bb.putShort((short) (deviceId.length()));
            bb.put(deviceId.getBytes());
            send(sc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same frame layout as sendShareOrUnShareCmd. Only the command passed in (105)
     * differs.
     */
    private static void sendDeviceAddedByOrtherCmd(SocketChannel sc, String deviceId,
                                                   int cmd, String userId) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(userId)) {
            return;
        } else {
            if (userId.length() < 16) {
                for (int i = 0; i < 16 - userId.length(); i++) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(userId);
            }
        }
        userId = stringBuilder.toString();

        try {
            byte[] data = new byte[PushPacket.HEADER_LENGTH + deviceId.length()];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.put((byte) PushPacket.version);
            bb.put((byte) 0x02);
            bb.put((byte) cmd);
            bb.put(userId.getBytes());
            bb.putShort((short) (deviceId.length()));
            bb.put(deviceId.getBytes());
            send(sc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //解除绑定
    public static void sendUnbindTcp(final Context context, final String devicePushIp, final String deviceId, final boolean isShare, final String userId) {

        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(devicePushIp)) {
            return;
        }

        new Thread() {
            public void run() {
                SocketChannel channel = openTcp(devicePushIp);
                // Both branches send command 107 with the same arguments, so isShare does not
                // change the frame.
                if (isShare) {
                    sendUnbindCmd(context, channel, deviceId, 107, userId);

                } else {
                    sendUnbindCmd(context, channel, deviceId, 107, userId);

                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeTcp(channel);
            }
        }.start();
    }

    /**
     * Builds a fixed 50-byte frame. A 21-byte header carries the device id in its id field. A
     * 29-byte body follows: two zero bytes, the password digest from Md5Util.md5, and the user id
     * left-padded with '0' to 11 characters ("123" becomes "00000000123"). Content longer than the
     * array makes put throw BufferOverflowException, which is caught and printed, and nothing is
     * sent.
     */
    private static void sendUnbindCmd(Context context, SocketChannel sc, String deviceId,
                                      int cmd, String userId) {

        Log.d("debug", "cmd:" + cmd);

        StringBuilder stringBuilder = new StringBuilder();
        if (userId.length() < 11) {
            for (int i = 0; i < 11 - userId.length(); i++) {
                stringBuilder.append("0");
            }
        }
        stringBuilder.append(userId);
        userId = stringBuilder.toString();

        byte[] did = getDeviceIdBytes(deviceId);


        try {
            String password = PushPasswordUtils.getPassword(context);
            byte[] data = new byte[50];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.put((byte) PushPacket.version);
            bb.put((byte) 0x02);    //类型
            bb.put((byte) cmd);
            bb.put(did);
            bb.putShort((short)29);
            bb.put((byte) 0x00);
            bb.put((byte) 0x00);
            bb.put(Md5Util.md5(password));    //密码的md5
            bb.put(userId.getBytes());    // 用户ID
            send(sc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 50-byte layout as sendBindCmd, but pads the user id to 11 characters itself.
     * It runs on the caller's thread against a channel the caller opened and must close.
     */
    public static void sendDeviceListCmd(SocketChannel sc, Context context, String deviceName,
                                         int type, String user_id) {
        StringBuilder stringBuilder = new StringBuilder();
        if (user_id.length() < 11) {
            for (int i = 0; i < 11 - user_id.length(); i++) {
                stringBuilder.append("0");
            }
        }
        stringBuilder.append(user_id);
        user_id = stringBuilder.toString();
        String language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                LocaleList.getDefault().get(0).getLanguage() :
                context.getResources().getConfiguration().locale.getLanguage();

        int ln;
        // Sets the language byte: codes ending in "zh" give 0, codes ending in "en" give 1, and
        // any other language falls back to 0.
        if (language.endsWith("zh")) {
            ln = 0;
        } else {
            if (language.endsWith("en")) {
                ln = 1;
            } else {
                ln = 0;
            }
        }

        byte[] did = getDeviceIdBytes(deviceName);

        try {
            String password = PushPasswordUtils.getPassword(context);
            byte[] data = new byte[50];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.put((byte) PushPacket.version);
            bb.put((byte) 0x02);    //类型
            bb.put((byte) type);
            bb.put(did);
            // These two bytes form the same big-endian short 29 that sendBindCmd writes with
            // putShort.
            bb.put((byte) 0);
            bb.put((byte) 29);
            bb.put((byte) ln);    //语言
            bb.put((byte) 0x00);
            bb.put(Md5Util.md5(password));    //密码的md5
            bb.put(user_id.getBytes());    // 用户ID
            send(sc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First sends command 102 with a device id of sixteen '0' characters to userPushIp and closes
     * after 5 s; an empty list stops there. Devices are then grouped by push server ip, with one
     * connection per distinct ip. The first device on each connection gets command 100, later ones
     * get 101, and each is followed by a name frame (112). Example: with A and B on ip1 and C on
     * ip2, ip1 receives 100 A, 112 A, 101 B, 112 B, and ip2 receives 100 C, 112 C. HashSet order
     * decides which server is visited first.
     */
    public static void sendDeviceList(final String userPushIp,final Context context, final List<DeviceListItemBean> deviceList, final String user_id) {
        new Thread() {
            public void run() {
                SocketChannel channel;
                StringBuilder stringBuilder = new StringBuilder();
                // Pads to 11 characters once here, because sendBindCmd writes user_id exactly as
                // given.
                if (user_id.length() < 11) {
                    for (int i = 0; i < 11 - user_id.length(); i++) {
                        stringBuilder.append("0");
                    }
                }
                stringBuilder.append(user_id);
                String user = stringBuilder.toString();

                channel = openTcp(userPushIp);
                sendBindCmd(channel, context, "0000000000000000", 102,user);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeTcp(channel);

                if (deviceList.size() == 0) {
                    return;
                }

                HashSet<String> puships = new HashSet<>();
                for (DeviceListItemBean device : deviceList) {
                    puships.add(device.getPushserver_ip());
                }

                for (String ip : puships) {
                    channel = openTcp(ip);

                    // Reset for each server, so each connection's first device gets command 100.
                    boolean flag = false;
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i).getPushserver_ip().equals(ip)) {
                            if(!flag){
                                flag = true;
                                sendBindCmd(channel, context, deviceList.get(i).getDevice_id(), 100, user);
                            }else{
                                sendBindCmd(channel, context, deviceList.get(i).getDevice_id(), 101, user);
                            }
                            sendPushDeviceName(channel, deviceList.get(i).getDevice_id(), deviceList.get(i).getDevice_name(), 112);
                        }
                    }


                    try {
                        // One 1 s pause per server, after all of its frames, before closing.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    closeTcp(channel);
                }
            }
        }.start();
    }

    /**
     * Skips devices that CameraManager does not know and devices marked shared. The body is the
     * UTF-8 name, and the length field counts bytes, so multi-byte names are measured correctly.
     */
    private static void sendPushDeviceName(SocketChannel sc, String deviceId, String deviceName,
                                           int cmd) {
        CameraItem camera = CameraManager.getCamera(deviceId);
        if (camera == null) {
            return;
        } else if (camera.getIsShare()) {
            return;
        }

        byte[] did = getDeviceIdBytes(deviceId);
        byte[] deviceNameBytes = getDeviceNameBytes(deviceName);

        try {
            byte[] data = new byte[PushPacket.HEADER_LENGTH + deviceNameBytes.length];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.put((byte) PushPacket.version);
            bb.put((byte) 0x02);
            bb.put((byte) cmd);
            bb.put(did);
            bb.putShort((short) (deviceNameBytes.length));
            bb.put(deviceNameBytes);
            send(sc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] getDeviceNameBytes(String deviceName) {
        if (deviceName == null)
            throw new NullPointerException("deviceId == null");
        byte[] deviceNameBytes = null;
        // Below API 19 the name is sent empty, which gives a length field of 0.
        if(Build.VERSION.SDK_INT >= 19) {
            deviceNameBytes = deviceName.getBytes(StandardCharsets.UTF_8);
        }else {
            deviceNameBytes = new byte[0];
        }
        return deviceNameBytes;
    }


    /**
     * Left-pads with '0' to 16 characters, so "abc" becomes thirteen zeros followed by "abc". Ids
     * of 16 or more characters are returned unchanged.
     */
    private static String fillUserId16(String userId) {

        StringBuilder stringBuilder = new StringBuilder();
        if (userId.length() < 16) {
            for (int i = 0; i < 16 - userId.length(); i++) {
                stringBuilder.append("0");
            }
        }
        stringBuilder.append(userId);
        return stringBuilder.toString();
    }



    /**
     * Registers or removes a push token for userId on ip, port 9999. An empty token returns
     * without starting a thread. A connect failure reports onFailed from openSocketChan, and
     * nothing is written. Otherwise sendData reports onSucceed after the flush, and exceptions
     * while building or writing report onFailed. The channel is closed after the 5 s wait in every
     * case.
     */
    public static void handledOthersMfrsPushToken(final String ip, final int cmd, final int mfrs, final int addOrRemove,
                                                  final String userId, final String token, final OnTcpSendListener listener) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Log.d("DDpushtcputils", "handledOthersMfrsPushToken: ip " + ip + " cmd " + cmd + " mfrs " + mfrs + " userID " + userId);
        new Thread() {
            @Override
            public void run() {
                super.run();

                SocketChannel channel = null;

                try {
                    // Uses connect timeout 0, which Socket.connect treats as no limit, so this
                    // thread blocks until the connect succeeds or fails.
                    channel = openSocketChan(ip, 9999, listener);
                    sendBindOtherMfrsPushToken(cmd, mfrs, userId, addOrRemove, token, channel, listener);
                    Thread.sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
                closeSocketChan(channel);
            }
        }.start();

    }

    /**
     * In this frame the second byte is mfrs instead of 0x02. The body is one addOrRemove byte
     * followed by the token, so a 10-character token gives length field 11 and a 32-byte frame.
     */
    private static void sendBindOtherMfrsPushToken(final int cmd, int mfrs, String userId, final int addOrRemove,
                                                   String token, final SocketChannel channel, OnTcpSendListener listener) {
        try {
            Log.d("MfrsPushToken", "cmd: " + cmd + " mfrs " + mfrs + " userId " + userId);
            byte[] data = new byte[PushPacket.HEADER_LENGTH + token.length() + 1];
            // Padded to 16 so that the id field fills its 16 bytes.
            userId = fillUserId16(userId);

            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byteBuffer.put((byte) PushPacket.version);
            byteBuffer.put((byte) mfrs);
            byteBuffer.put((byte) cmd);
            byteBuffer.put(userId.getBytes());
            byteBuffer.putShort((short) (token.length() + 1));
            byteBuffer.put((byte) addOrRemove);
            byteBuffer.put(token.getBytes());
            sendData(channel, data, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Works like send, but reports onSucceed once all bytes are written and flushed. A null,
     * closed or unconnected channel writes nothing and reports neither outcome.
     */
    private static void sendData(SocketChannel sc, byte[] data, OnTcpSendListener listener) throws Exception {
        if (data == null) {
            return;
        }
        if (sc != null && sc.isOpen() && sc.isConnected()) {
            ByteBuffer b = ByteBuffer.wrap(data);
            while (b.hasRemaining()) {
                sc.write(b);
            }
            sc.socket().getOutputStream().flush();
            if (listener != null) {
                listener.onSucceed();
            }
        }
    }


    /**
     * Writes user_id as given, so callers pad it first (sendDeviceList pads to 11). The 29-byte
     * body is the language byte, a zero byte, the password digest and the user id.
     */
    private static void sendBindCmd(SocketChannel sc, Context context, String deviceName,
                                   int type, String user_id) {

        Log.d("debug", "cmd:" + type);

        String language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                LocaleList.getDefault().get(0).getLanguage() :
                context.getResources().getConfiguration().locale.getLanguage();

        int ln;
        if (language.endsWith("zh")) {
            ln = 0;
        } else {
            if (language.endsWith("en")) {
                ln = 1;
            } else {
                ln = 0;
            }
        }

        byte[] did = getDeviceIdBytes(deviceName);

        try {
            String password = PushPasswordUtils.getPassword(context);
            byte[] data = new byte[50];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.put((byte) PushPacket.version);
            bb.put((byte) 0x02);    //类型
            bb.put((byte) type);
            bb.put(did);
            bb.putShort((short)29);
            bb.put((byte) ln);    //语言
            bb.put((byte) 0x00);
            bb.put(Md5Util.md5(password));    //密码的md5
            bb.put(user_id.getBytes());    // 用户ID
            send(sc, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids under 16 characters are copied into a zero-filled 16-byte array, so "abc" gives those 3
     * bytes followed by 13 zero bytes. Ids of 16 or more characters are returned as their full
     * bytes.
     */
    private static byte[] getDeviceIdBytes(String deviceId) {
        byte[] deviceIdBytes;
        int len = deviceId.length();
        if (len < 16) {
            byte[] tmpDid = deviceId.getBytes();
            deviceIdBytes = new byte[16];
            System.arraycopy(tmpDid, 0, deviceIdBytes, 0, len);
        } else {
            deviceIdBytes = deviceId.getBytes();
        }
        return deviceIdBytes;
    }

    /**
     * A write on a blocking channel can still take only part of the buffer, so the loop repeats
     * until nothing remains. A null, closed or unconnected channel is skipped silently.
     */
    private static void send(SocketChannel sc, byte[] data) throws Exception {
        if (data == null) {
            return;
        }

        // writes out the whole frame

        if (sc != null && sc.isOpen() && sc.isConnected()) {
            ByteBuffer b = ByteBuffer.wrap(data);
            while (b.hasRemaining()) {
                sc.write(b);
            }
            sc.socket().getOutputStream().flush();
        }
    }

    /**
     * Broadcasts an intent that carries the push ip list under the extra "pushIpList", for any
     * receiver registered for that action.
     */
    public static void resetServiceClient(Context context,ArrayList<String> pushipList){
        Intent intent = new Intent("com.auvilink.resetclient");
        intent.putStringArrayListExtra("pushIpList",pushipList);
        context.sendBroadcast(intent);
    }
    /**
     * The connect is blocking with no time limit. The 10 s SO_TIMEOUT set after it applies only to
     * reads. An empty ip or any failure gives null, which send and closeTcp both accept.
     */
    private static  SocketChannel openTcp(String ip, int port) {
        if(TextUtils.isEmpty(ip)){
            return null;
        }else {
            SocketChannel sc = null;
            try {
                sc = SocketChannel.open();
                sc.configureBlocking(true);
                SocketAddress remote = new InetSocketAddress(ip, port);
                sc.socket().connect(remote);
                sc.socket().setSoTimeout(10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return sc;
        }
    }

    /**
     * Same as openTcp(ip, port), with the port fixed at 9999.
     */
    public static SocketChannel openTcp(String ip) {
        Log.d("YeePushUtils", "mPushIp:" + ip);
        if(TextUtils.isEmpty(ip)){
            return null;
        }else {
            SocketChannel sc = null;
            try {
                sc = SocketChannel.open();
                sc.configureBlocking(true);
                SocketAddress remote = new InetSocketAddress(ip, 9999);
                sc.socket().connect(remote);
                sc.socket().setSoTimeout(10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return sc;
        }
    }


    /**
     * Accepts null so callers can pass a failed openTcp result, and swallows errors on close.
     */
    private static void closeTcp(SocketChannel sc) {
        if (sc != null) {
            try {
                sc.socket().close();
                sc.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same as closeTcp, except that it prints IOExceptions.
     */
    private static void closeSocketChan(SocketChannel channel) {
        if (channel != null) {
            try {
                channel.socket().close();
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static SocketChannel openSocketChan(String ip, int port) {
        return openSocketChan(ip, port, null);
    }

    private static SocketChannel openSocketChan(String ip, int port, OnTcpSendListener listener) {
        return openSocketChan(ip, port, 0, listener);
    }

    /**
     * Port 0 is replaced by 9999, and timeout 0 passed to connect means no limit. On failure the
     * listener, if any, gets onFailed, and null is returned, which sendData then skips.
     */
    private static SocketChannel openSocketChan(String ip, int port, int timeout, OnTcpSendListener listener) {

        if (TextUtils.isEmpty(ip)) {
            return null;
        }

        if (port == 0) {
            port = 9999;
        }
        SocketChannel mSocketChannel = null;
        try {
            mSocketChannel = SocketChannel.open();
            mSocketChannel.configureBlocking(true);
            SocketAddress remote = new InetSocketAddress(ip, port);
            mSocketChannel.socket().connect(remote, timeout);
            mSocketChannel.socket().setSoTimeout(10 * 1000);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
            return null;
        }
        return mSocketChannel;
    }

}
