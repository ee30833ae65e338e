/*
 * Collects the Wi-Fi SSID and password to give a device, then opens either the direct connect
 * screen or the sound-wave setup screen. On SDK 23 and later, onCreate checks location permission
 * and GPS, repeats the check when the user returns from settings, and explains a denial with a
 * dialog. A connectivity broadcast receiver, registered in initView, switches between the Wi-Fi
 * entry layout and a disconnected layout, and updateWifiInfo fills in the SSID, the local IP and
 * any saved password. Credentials are stored under the "appConfigue" preferences before either
 * screen opens, so they can be refilled later for the same SSID.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.broadcast.NetChangeBroadcast;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.NetworkUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.mivevo.log.Logger;

import java.util.Arrays;

public class ActivityWifiConfig extends BaseActivity implements NetChangeBroadcast.NetStatusListener {
    private static final String TAG = "ActivityWifiConfig";
    /**
     * Only index 0, coarse location, is checked and matched in the result, but all three
     * permissions are requested together.
     */
    private static final String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private RelativeLayout wifiEditLayout;
    private RelativeLayout disconnectLayout;
    private TextView ssidText;
    private EditText passwordEdit;
    private ImageView moreImage;
    private Button wifiButton;
    private Button soundWaveButton;

    /**
     * Dotted form of ipAddress set by updateWifiInfo and passed to the connect screen as
     * "sLocalIp"; it stays null until Wi-Fi info has been read.
     */
    private String localIp;
    private int ipAddress;

    /**
     * Created once and reused each time registerNetReceiver runs.
     */
    private NetChangeBroadcast netChangeReceiver;

    final void setMaxVolume() {
        AudioManager manager = (AudioManager) getSystemService("audio");
        // Stream 3 is STREAM_MUSIC and flag 1 is FLAG_SHOW_UI, so the music stream goes to its
        // maximum and the system volume UI shows the change.
        manager.setStreamVolume(3, manager.getStreamMaxVolume(3), 1);
    }

    /**
     * Cannot be cancelled; each button's action comes from the listener object passed in.
     */
    private void showGpsDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.device_enable_gps));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.device_go_to_set), new OpenLocationSettingsClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new WifiConfigBackClickListener(this));
        dialog.reshow();
    }

    private void showLocationPermissionDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.device_location_permission));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.ok), new WifiConfigClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new WifiConfigCancelClickListener(this));
        dialog.reshow();
    }

    /**
     * Shown before sound-wave setup; only the positive button has a listener attached.
     */
    private void showSoundWaveTipDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.device_sound_add_tip));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.ok), new RetryWifiConfigClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    private boolean isGpsEnabled() {
        // Only the "gps" provider is tested, so network-based location alone does not count as
        // enabled.
        return ((LocationManager) getSystemService("location")).isProviderEnabled("gps");
    }

    /**
     * An empty SSID aborts without feedback, and the password is trimmed. Unlike connectDevice,
     * this path leaves the network receiver registered.
     */
    final void startSoundWaveAdd() {
        String ssid = this.ssidText.getText().toString();
        String password = this.passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        SpUtil.putString(context, "appConfigue", "ssid", ssid);
        SpUtil.putString(context, "appConfigue", "password", password);
        Intent intent = new Intent(this, ActivitySoundWaveAdd.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", password);
        startActivity(intent);
    }

    final void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // Request code 1 makes onActivityResult run the permission check again when the user
            // returns; if the settings screen cannot start, the error is only logged.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.error(TAG, "startPermissionsActivity Exception : " + e);
        }
    }

    private void unregisterNetReceiver() {
        if (this.netChangeReceiver != null) {
            // The listener is cleared first so no further status reaches this activity.
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which happens when onDestroy runs after connectDevice has already
            // unregistered; that exception is caught and logged.
            this.netChangeReceiver.setStatusListener(null);
            try {
                unregisterReceiver(this.netChangeReceiver);
            } catch (IllegalArgumentException e) {
                Logger.exception(TAG, "unregisterReceiver Exception", e);
            }

        }
    }

    /**
     * Leaves the fields and views unchanged when Wi-Fi is not connected or no connection info is
     * available; any exception is logged rather than rethrown.
     */
    private void updateWifiInfo() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            // Type 1 is ConnectivityManager.TYPE_WIFI.
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(1);
            if (!wifiNetInfo.isConnected()) {
                return;
            }

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return;
            }

            NetworkUtil network = new NetworkUtil(this.context);

            ipAddress = wifiInfo.getIpAddress();
            // NetworkUtil.intToIp turns the integer address into the string that connectDevice
            // forwards.
            localIp = NetworkUtil.intToIp(ipAddress);
            String ssidName = network.getWifiSsid();
            Logger.info(
                    TAG,
                    "config ssid = " + ssidName + " sLocalIp = " + localIp);

            this.ssidText.setText(ssidName);

            // The saved password is restored only when the saved SSID equals the current SSID
            // exactly, and the caret is placed after its last character.
            String ssid = SpUtil.getString2(this.context, "appConfigue", "ssid");
            String password = SpUtil.getString2(this.context, "appConfigue", "password");
            if (ssid != null && (ssid.equals(ssidName))) {
                this.passwordEdit.setText(password);
                this.passwordEdit.setSelection(password.length());
            }
        } catch (Exception e) {
            Logger.exception(TAG, "updateWifiInfo : ", e);
        }
    }

    /**
     * Validates and saves the credentials the same way as startSoundWaveAdd. It then unregisters
     * the receiver, so this form stops reacting to connectivity changes once the connect screen
     * opens.
     */
    private void connectDevice() {
        String ssid = this.ssidText.getText().toString();
        String password = this.passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        SpUtil.putString(context, "appConfigue", "ssid", ssid);
        SpUtil.putString(context, "appConfigue", "password", password);

        unregisterNetReceiver();

        Intent intent = new Intent(this, ActivityDeviceConnect.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", password);
        intent.putExtra("sLocalIp", this.localIp);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Unregisters before calling super.onDestroy.
        unregisterNetReceiver();
        super.onDestroy();
    }

    @Override
    public void onNetStatusChanged(int netType) {
        Logger.info(TAG, "onNetChange netType : " + netType);

        // Only netType 2 shows the entry form, labels the main button with the connect string and
        // refreshes the Wi-Fi info. Any other value shows the disconnected layout with the
        // settings label, and onClick reads that label.
        if (netType != 2) {
            this.wifiEditLayout.setVisibility(View.INVISIBLE);
            this.disconnectLayout.setVisibility(View.VISIBLE);
            this.wifiButton.setText(getString(R.string.device_wifi_settings));
        } else {
            this.wifiEditLayout.setVisibility(View.VISIBLE);
            this.disconnectLayout.setVisibility(View.GONE);
            this.wifiButton.setText(getString(R.string.deivce_connect_wifi));
            updateWifiInfo();
        }
    }

    @Override
    protected void initData2() {
        // Binds the views that initView and the other handlers use; ssidText is a plain TextView
        // that updateWifiInfo fills.
        setContentView(R.layout.activity_wifi_config);
        setTitleById(R.string.device_config_network);
        this.wifiEditLayout = (RelativeLayout) findViewById(R.id.wifi_config_edit_layout);
        this.disconnectLayout = (RelativeLayout) findViewById(R.id.wifi_config_disconnect_layout);
        this.ssidText = (TextView) findViewById(R.id.reset_original_password_edit);
        this.passwordEdit = (EditText) findViewById(R.id.wifi_config_password_edit);
        this.moreImage = (ImageView) findViewById(R.id.wifi_config_more_image);
        this.wifiButton = (Button) findViewById(R.id.wifi_config_button);
        this.soundWaveButton = (Button) findViewById(R.id.wifi_config_by_sound_wave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission check runs on every creation of this activity.
        checkLocationPermission();
    }

    /**
     * Below SDK 23 nothing is checked. If coarse location is denied, all three permissions are
     * requested with code 1; the GPS dialog appears only when the permission is already held and
     * GPS is off.
     */
    private void checkLocationPermission() {
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else if (!isGpsEnabled()) {
                showGpsDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 returns from the app settings, 2 from the location settings.
        if (requestCode == 1 || requestCode == 2) {
            checkLocationPermission();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.wifi_config_button:
                // The button's current label, set by onNetStatusChanged, acts as the connected
                // state: with the connect label it starts connectDevice, otherwise it opens the
                // Wi-Fi settings.
                if (TextUtils.equals(getString(R.string.deivce_connect_wifi), this.wifiButton.getText().toString())) {
                    connectDevice();
                } else {
                    startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                }
                return;
            case R.id.wifi_config_by_sound_wave:
                // The sound-wave path always goes through the tip dialog first.
                showSoundWaveTipDialog();
                return;
            case R.id.wifi_config_more_image:
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
            default:
                return;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so a network chosen in the system settings shows up when the
        // user comes back.
        updateWifiInfo();
    }

    @Override
    protected void initView() {
        // Needs the views bound in initData2. The last step registers the receiver that drives
        // onNetStatusChanged.
        this.wifiButton.setOnClickListener(this);
        this.soundWaveButton.setOnClickListener(this);
        this.moreImage.setOnClickListener(this);
        registerNetReceiver();
    }

    private void registerNetReceiver() {
        // The receiver object is reused; each call re-attaches this activity as its listener and
        // registers it for CONNECTIVITY_CHANGE.
        if (this.netChangeReceiver == null) {
            this.netChangeReceiver = new NetChangeBroadcast();
        }
        this.netChangeReceiver.setStatusListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.netChangeReceiver, filter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.info(TAG, "onRequest -> requestCode : " + requestCode + ", permissions : " + Arrays.toString(permissions) + ", grantResults : " + Arrays.toString(grantResults));
        // Only request code 1 is handled. The explanation dialog appears only when the first
        // result is coarse location with -1 (PERMISSION_DENIED); a grant or any other result does
        // nothing here.
        if (requestCode == 1) {
            if (permissions.length > 0 && grantResults.length > 0
                    && TextUtils.equals(permissions[0], ActivityWifiConfig.permissions[0]) && grantResults[0] == -1) {
                showLocationPermissionDialog();
            }
        }
    }
}
