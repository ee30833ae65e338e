/*
 * Keeps UDP push connections alive in a background service and turns the device events they
 * deliver into in-app broadcasts. onCreate goes foreground on Android 8 and later, schedules a
 * repeating wake-up alarm to TickAlarmReceiver, creates a partial wake lock and listens for a
 * reset action. onStartCommand records the push host and may rebuild the clients; resetClient
 * stops every MyUdpClient and starts new ones on port 9966. Each MyUdpClient decodes packets with
 * ByteCipher into an EventBean broadcast limited to this package, and frees the wake lock through
 * trySystemSleep.
 */
package com.example.jjhome.network.ddpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.jjhome.network.ByteCipher;
import com.example.jjhome.network.entity.EventBean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class YeePushService extends Service {

    private static final String TAG = "YeePushService";
    PowerManager.WakeLock wakeLock;
    protected PendingIntent tickPendIntent;
    private String mPushIp = "";

    /**
     * Blocking DNS lookup of host that returns its textual address, or an empty string when the
     * name cannot be resolved.
     */
    public static String GetInetAddress(String host) {
        String IPAddress = "";
        InetAddress ReturnStr1 = null;
        try {
            ReturnStr1 = java.net.InetAddress.getByName(host);
            IPAddress = ReturnStr1.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "";
        }
        return IPAddress;
    }

    /**
     * Holds the last list passed to resetClient and is replaced on each call; null means no list
     * was given.
     */
    private List<String> pushSets = new ArrayList<>();
    /**
     * Holds the running clients; resetClient and onDestroy stop them all and clear the list.
     */
    private List<MyUdpClient> myUdpClients = new ArrayList<>();

    protected void cancelNotifyRunning() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        mNotificationManager.cancel(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.sdk.jjhome.network.ddpush.channel";
            String CHANNEL_ONE_NAME = "Push";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new Notification.Builder(this,CHANNEL_ONE_ID)
                            .build();
            // Foreground state keeps the service from being stopped as a background service on
            // Android 8 and later; the channel's minimum importance keeps its notification quiet.
            startForeground(0x3ffffff, notification);
        }
        setTickAlarm();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            // The lock is only created here; onStartCommand acquires it for TICK and RESET, and
            // tryReleaseWakeLock frees it.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YeePushService:");
        }
        IntentFilter localIntentFilter = new IntentFilter("com.auvilink.resetclient");
        // Android 13 and later require an export flag. Not exported means only this app can
        // trigger a reset; before 13 the same is kept by a signature permission that this app
        // alone holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBR, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBR, localIntentFilter, getPackageName() + ".permission.RESET_CLIENT", null);
        }
        // mPushIp is still empty on a fresh instance, so this call only sets pushSets to null and
        // returns before touching any client.
        resetClient(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent mIntent = new Intent("com.dbjtech.waiqin.destroy");
        sendBroadcast(mIntent);
        cancelNotifyRunning();
        unregisterReceiver(mBR);
        // Each stop is wrapped so that one failing client does not keep the others running.
        for (MyUdpClient udpClient : myUdpClients) {
            try {
                udpClient.stop();
            } catch (Exception e) {
            }
        }
        myUdpClients.clear();
        tryReleaseWakeLock();
    }

    /**
     * Reset requests carry an optional pushIpList extra; a missing extra arrives as null, which
     * leaves the current clients running.
     */
    private BroadcastReceiver mBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.auvilink.resetclient")) {
                ArrayList<String> pushSets = intent.getStringArrayListExtra("pushIpList");
                resetClient(pushSets);
            }
        }
    };

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (null == intent) {
            // 1 is START_STICKY, so the system restarts the service after killing it and may
            // deliver a null intent, which is ignored here.
            return 1;
        }
        // Set before resetClient runs, because resetClient does nothing while mPushIp is empty; an
        // intent without this extra sets it to null.
        mPushIp = intent.getStringExtra("pushIp");
        List<String> mPushIpList = intent.getStringArrayListExtra("mPushIpList");
        // Only a non-empty list rebuilds the clients here.
        if (null != mPushIpList && mPushIpList.size() != 0) {
            resetClient(mPushIpList);
        }

        Bundle extras = intent.getExtras();

        String cmd = intent.getStringExtra("CMD");
        if (null == cmd) {
            cmd = "";
        }

        if (cmd.equals("TICK")) {
            if (wakeLock != null && (!wakeLock.isHeld())) {
                // Keeps the CPU awake for up to 600000 ms (ten minutes) unless trySystemSleep or
                // onDestroy releases it earlier.
                wakeLock.acquire(60 * 10 * 1000L);
            }
        }

        if (cmd.equals("RESET")) {
            if (wakeLock != null && (!wakeLock.isHeld())) {
                wakeLock.acquire(60 * 10 * 1000L);
            }
            List<String> pushSet = null;
            // A null list makes resetClient return after storing it, so the existing clients keep
            // running.
            resetClient(pushSet);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    protected void resetClient(List<String> pushIpList) {

        Log.i("TAG", " pushIpList " + pushIpList);

        // Stored before the early returns, so even a call that starts nothing replaces the saved
        // list.
        pushSets = pushIpList;

        if (TextUtils.isEmpty(mPushIp)) {
            return;
        }
        if (pushSets == null) {
            return;
        }

        // shutdown all clients
        for (int i = 0; i < myUdpClients.size(); i++) {
            MyUdpClient udpClient = myUdpClients.get(i);
            try {
                udpClient.stop();
            } catch (Exception e) {
            }
        }
        myUdpClients.clear();

        // An empty list falls back to a single client on mPushIp; otherwise one client is started
        // per non-empty address, all on port 9966.
        if (pushSets.size() == 0) {
            try {
                // The client id is the MD5 of the device key, so every client of this device
                // presents the same id, with group 1 and heartbeat interval 5.
                String mPhoneId = DeviceKeyProvider.getDeviceKey(getApplicationContext());
                MyUdpClient udpClient = new MyUdpClient(Md5Util.md5(mPhoneId), 1, mPushIp, 9966);
                udpClient.setHeartbeatInterval(5);
                udpClient.start();
                myUdpClients.add(udpClient);
                Log.d("xm3", "setHeartbeatInterval");
            } catch (Exception e) {
                // A failure here is shown to the user as a toast carrying the exception message.
                Toast.makeText(getApplicationContext(), "操作失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            for (int i = 0; i < pushSets.size(); i++) {
                try {
                    String mPhoneId = DeviceKeyProvider.getDeviceKey(getApplicationContext());

                    String pushIp = pushSets.get(i);
                    if (!(TextUtils.isEmpty(pushIp))) {
                        MyUdpClient udpClient = new MyUdpClient(Md5Util.md5(mPhoneId), 1, pushIp, 9966);
                        udpClient.setHeartbeatInterval(5);
                        udpClient.start();
                        myUdpClients.add(udpClient);
                        Log.d("xm3", "setHeartbeatInterval pushSets!=0");
                    }
                } catch (Exception e) {
                    // A failing address is logged and skipped, so later addresses still get
                    // clients.
                    Log.e(TAG, "push client start failed for " + pushSets.get(i), e);
                }
            }
        }
    }


    protected void setTickAlarm() {
        AlarmManager tickAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent tickIntent = new Intent(this, TickAlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a repeated onCreate
        // replaces the alarm instead of adding another; FLAG_IMMUTABLE is required from Android
        // 12.
        tickPendIntent = PendingIntent.getBroadcast(this, 0, tickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The alarm fires now and then about every 300000 ms (five minutes); RTC_WAKEUP wakes the
        // device, and setRepeating is inexact on current Android.
        tickAlarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 5, tickPendIntent);
    }

    protected void tryReleaseWakeLock() {
        // Checking isHeld avoids the RuntimeException that release throws when the lock is not
        // held, including after a timed acquire has expired.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started; binding is not supported.
        return null;
    }

    /**
     * An inner class, so its callbacks can use the service's context and wake lock.
     */
    public class MyUdpClient extends PushClient {
        public MyUdpClient(byte[] phone, int group, String serverhost, int serverport) throws Exception {
            super(phone, group, serverhost, serverport);
        }

        @Override
        public boolean hasNetworkConnection() {
            return Md5Util.isNetworkConnected(YeePushService.this);
        }

        @Override
        public void onPushMessage(PushPacket2 message) {
            if (message == null) return;
            byte[] mData = message.getData();
            // Empty or missing payloads are dropped before any type is decoded.
            if (mData == null || mData.length == 0) {
                return;
            }
            if (message.getType() == 0x10) {
                ByteCipher bc = new ByteCipher(message.getData().length);
                bc.load(message.getData(), message.getData().length);
                bc.skip(5);
            }
            Log.d(TAG, "message cmd:" + message.getType());

            // Types 0x67, 0x68 and 0x69 map to event types 8, 6 and 7. They carry only a 16-byte
            // device id, so the event time is the receipt time, in seconds as for type 0x11.
            if (message.getType() == 0x67) {
                ByteCipher bc = new ByteCipher(message.getData().length);
                bc.load(message.getData(), message.getData().length);
                bc.skip(5);
                String did = bc.readString(16);
                Long eventTimeStamp = System.currentTimeMillis() / 1000;
                EventBean info = new EventBean();
                info.setDeviceId(did);
                info.setBatteryValue("");
                info.setEventTime(eventTimeStamp);
                int eventType = 8;
                info.setEventType(eventType);
                Intent event = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event_extra", info);
                event.putExtra("event_bundle", bundle);
                // setPackage keeps the broadcast inside this app; receivers read the EventBean
                // from the event_extra key of the event_bundle extra.
                event.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                sendBroadcast(event);

            }
            if (message.getType() == 0x68) {
                ByteCipher bc = new ByteCipher(message.getData().length);
                bc.load(message.getData(), message.getData().length);
                bc.skip(5);
                String did = bc.readString(16);
                Long eventTimeStamp = System.currentTimeMillis() / 1000;
                EventBean info = new EventBean();
                info.setDeviceId(did);
                info.setBatteryValue("");
                info.setEventTime(eventTimeStamp);
                int eventType = 6;
                info.setEventType(eventType);
                Intent event = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event_extra", info);
                event.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                event.putExtra("event_bundle", bundle);
                sendBroadcast(event);
            }
            if (message.getType() == 0x69) {
                ByteCipher bc = new ByteCipher(message.getData().length);
                bc.load(message.getData(), message.getData().length);
                bc.skip(5);
                String did = bc.readString(16);
                Long eventTimeStamp = System.currentTimeMillis() / 1000;
                EventBean info = new EventBean();
                info.setDeviceId(did);
                info.setBatteryValue("");
                info.setEventTime(eventTimeStamp);
                int eventType = 7;
                info.setEventType(eventType);
                Intent event = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event_extra", info);
                event.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                event.putExtra("event_bundle", bundle);
                sendBroadcast(event);
            }
            // Type 0x11 layout after the 5 skipped bytes: event type, LED and battery bytes, 5
            // unused bytes, a short year, one byte each for month, day, hour, minute and second,
            // then the 16-byte device id.
            if (message.getType() == 0x11) {
                ByteCipher bc = new ByteCipher(message.getData().length);
                bc.load(message.getData(), message.getData().length);
                bc.skip(5);
                byte evenType = bc.readByte();
                byte led = bc.readByte();
                byte battery = bc.readByte();
                bc.advance(5);
                short year = bc.readShort();
                byte month = bc.readByte();
                byte day = bc.readByte();
                byte hour = bc.readByte();
                byte minute = bc.readByte();
                byte second = bc.readByte();
                String did = bc.readString(16);
                Long eventTimeStamp;
                // The fields are joined without padding, which SimpleDateFormat still parses
                // because dashes and colons separate them, in the default time zone. Millis are
                // divided by 1000 to match the seconds used for 0x67 to 0x69, and a failed parse
                // gives 0.
                eventTimeStamp = DateUtils.string2Timestamp(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second) / 1000L;
                Long nowTime = System.currentTimeMillis() / 1000;
                int timeZone = TimeZone.getDefault().getRawOffset() / 1000;
                EventBean info = new EventBean();
                info.setDeviceId(did);
                info.setBatteryValue(battery + "");
                info.setEventTime(eventTimeStamp);
                // Unlike 0x67 to 0x69, which use fixed event types, this type takes its event type
                // from the packet.
                info.setEventType(evenType);
                Log.d(TAG, did);
                Intent event = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                event.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                bundle.putSerializable("event_extra", info);
                event.putExtra("event_bundle", bundle);
                sendBroadcast(event);
            }
            if (message.getType() == 0x20) {
                try {
                    new String(message.getData(), 5, message.getLength(), "UTF-8");
                } catch (Exception e) {
                    Md5Util.toHex(message.getData(), 5, message.getLength());
                }
            }
        }

        @Override
        public void trySystemSleep() {
            // Called by the push client; it frees any wake lock taken for TICK or RESET so the CPU
            // can sleep.
            tryReleaseWakeLock();
        }
    }

}
