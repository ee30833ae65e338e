/*
 * Sets up the native network layer once per process and routes its callbacks to Java listeners.
 * getInstance builds a single instance lazily; the constructor takes a partial wake lock and
 * starts the native client with the server address, ports and certificate files, plus the current
 * network state and client info. Incoming native events arrive through the static
 * MessageJniCallback and ApModeCallback methods, which forward to whichever listener is registered
 * in the matching static slot. onDestroy reverses the setup and clears the instance.
 */
package com.quadanex.cleanrobot;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.NetworkUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.VersionUtil;
import com.mivevo.log.Logger;

import java.util.ArrayList;

public class BridgeService {
    private static final String TAG = "BridgeService";
    /**
     * volatile makes the double-checked locking in getInstance safe: a thread that sees a non-null
     * value also sees a fully built object.
     */
    private static volatile BridgeService INSTANCE;
    private static Object INSTANCE_LOCK = new Object();
    /**
     * Each callback kind has one static slot, so only one listener per kind can be registered at a
     * time, and a new registration replaces the old one.
     */
    private static MessageCallback sMessagePtr;
    private static ApConfigCallback sApConfigPtr;
    /**
     * Public, static and unsynchronised; it is shared by every user of this class.
     */
    public static ArrayList<Device> sDevices = new ArrayList<>();

    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private NetworkUtil mNetworkUtil;

    /**
     * The lock is taken only while no instance exists; later calls return the cached object
     * without locking. The constructor is public, so calling it directly bypasses this single
     * instance.
     */
    public static BridgeService getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BridgeService(context);
                }
            }
        }

        return INSTANCE;
    }

    public BridgeService(Context context) {
        Logger.info(TAG, "init structure");
        mContext = context;
        final PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BridgeService.class.getName());
        // The wake lock is acquired with no timeout and held until onDestroy releases it.
        mWakeLock.acquire();
        initData();
    }


    /**
     * A server address stored under the app configuration overrides the defaults. Otherwise test
     * mode picks default domain index 1 and normal mode picks index 0. The same address is passed
     * twice to the native layer, with ports 4020 and 4030.
     */
    private void initData() {
        String url = SpUtil.getString2(mContext, "appConfigue", "serverUrl");
        if (TextUtils.isEmpty(url)) {
            if (Constants.testMode) {
                url = Constants.defaultDomains[1];
            } else {
                url = Constants.defaultDomains[0];
            }
        }
        Logger.info(TAG, "serverUrl : " + url);
        mNetworkUtil = new NetworkUtil(mContext);
        NativeCaller.SetCallbackContext(mContext);
        NativeCaller.NetworkInit(url, 4020, url, 4030, false,
                "app_cert.pem", "app_key.pem", "ca_cert.pem");

        NativeCaller.SetNetStatus(mNetworkUtil.getActiveNetworkType(), mNetworkUtil.getWifiSsid(), NetworkUtil.intToIp(mNetworkUtil.getIpAddress()));
        NativeCaller.SetClientInfo(Integer.valueOf(Constants.bufferSize), VersionUtil.getVersionName(mContext));
    }

    /**
     * Forwards every native message to the registered listener. Messages that arrive while no
     * listener is set are dropped without any error.
     */
    public static void MessageJniCallback(int type, int subtype, String data, byte[] bytes, int length) {

        if (sMessagePtr != null) {
            sMessagePtr.onMessage(type, subtype, data, bytes, length);
        }
    }

    /**
     * Same forwarding as MessageJniCallback, but for AP-mode configuration results; results are
     * dropped when no listener is set.
     */
    public static void ApModeCallback(int error_code, String ip) {

        if (sApConfigPtr != null) {
            sApConfigPtr.onApConfigResult(error_code, ip);
        }
    }

    /**
     * Releases the wake lock at most once and clears the message callback, but not the AP config
     * callback. INSTANCE is cleared, so getInstance afterwards builds a new object.
     */
    public void onDestroy() {
        synchronized (INSTANCE_LOCK) {
            if (INSTANCE == this) {
                INSTANCE = null;
            }
        }
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        setMessageCallbackInterface(null);
        NativeCaller.NetworkUnInit();
        Logger.info(TAG, "onDestroy");
    }

    /**
     * Passing null unregisters the listener; onDestroy does this for messages.
     */
    public static void setMessageCallbackInterface(MessageCallback callback) {
        sMessagePtr = callback;
    }

    public static void setApConfigCallbackInterface(ApConfigCallback callback) {
        sApConfigPtr = callback;
    }


    public interface MessageCallback {
        /**
         * MessageJniCallback passes its type, subtype, data string, byte buffer and length in this
         * order.
         */
        void onMessage(int destinationAddr, int connHandle, String log, byte[] diagram, int length);
    }

    public interface ApConfigCallback {
        void onApConfigResult(int error_code, String ip);
    }
}
