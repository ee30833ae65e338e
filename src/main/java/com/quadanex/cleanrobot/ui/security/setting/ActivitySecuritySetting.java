/*
 * Screen for a device's security settings. It fills its rows from values cached in SharePrefUtil
 * and queues numbered queries on a handler. Tapping a row opens a dialog, and that dialog's
 * listener calls one of the setter methods below. Each setter forwards to DeviceUtils or the
 * master request with a callback object that holds this activity and the chosen value; callbacks
 * such as FormatSdCardListener post their result back with runOnUiThread. onCreate reads the
 * intent's device extra, onStop drops queued handler messages, and onDestroy clears
 * settingListener and dismisses the cached Wi-Fi dialog.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.example.jjhome.network.entity.ISettingListener;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.WifiListAdapter;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.dialog.SecurityDialog;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ScreenUtils;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Handles row taps itself: initView registers this activity as the click listener of every row,
 * and onClick switches on the view id.
 */
public class ActivitySecuritySetting extends BaseActivity {
    TextView resolutionText, videoModeText, motionDetectionText, soundDetectionText,
            statusIndicatorText, timeZoneText, upgradeText;
    String deviceId, deviceName;
    private RelativeLayout myDeviceLayout, statusIndicatorLayout,
            motionDetectionLayout, devicePasswordLayout, deviceWifiLayout, resolutionLayout,
            videoModeLayout, formatSdCardLayout, soundDetectionLayout, deviceInfoLayout,
            deviceTimeLayout, timeZoneSettingLayout, upgradeLayout;
    private WifiListAdapter wifiListAdapter;
    Dialog wifiListDialog;
    private ListView wifiListView;
    /**
     * Row count used for the Wi-Fi dialog height, capped at 10 by adjustWifiDialogSize.
     */
    private int wifiListCount = 0;
    private DeviceListItemBean device;
    /**
     * Shared query listener passed to searchDeviceUpgrade; set to null in onDestroy.
     */
    ISettingListener settingListener = new ConfigQueryListener(this);
    /**
     * Receives the numbered messages queued in initSettingData; onStop removes any still pending.
     */
    Handler handler = new SearchPollingHandler(this);
    /**
     * The Wi-Fi adapter is built on this same list instance, so the list is cleared and refilled
     * rather than replaced.
     */
    List<String> wifiList = new ArrayList<>();

    /**
     * Requires the intent to carry a serializable "device" extra; without it device is null and
     * getDevice_id throws. The text views must already be assigned by initData2, because every
     * cached value is written straight into them. Missing preferences fall back to empty text or
     * 0.
     */
    private void initSettingData() {
        deviceName = SharePrefUtil.getString("deviceName", "");
        device = (DeviceListItemBean) getIntent().getSerializableExtra("device");
        deviceId = device.getDevice_id();
        Log.i("Robot/SecuritySetting", "initData: --->>mDeviceId: " + deviceId + ", " + AppState.deviceIp);
        String wifiSsid = SharePrefUtil.getString("settingWifiSsid", "");
        String settingDpi = SharePrefUtil.getString("settingDpi", "");
        String settingRecode = SharePrefUtil.getString("settingRecode", "");
        String settingMove = SharePrefUtil.getString("settingMove", "");
        int settingVoice = SharePrefUtil.getInt("settingVoice", 0);
        String settingLight = SharePrefUtil.getString("settingIndicatorInfo", "");
        String settingTimeZone = SharePrefUtil.getString("settingTimeZone", "");
        String settingUpgrade = SharePrefUtil.getString("settingUpgrade", "");

        // Clear and refill the existing list so an adapter built on it sees the change; an empty
        // cached SSID leaves the list empty.
        wifiList.clear();
        if (!TextUtils.isEmpty(wifiSsid))
            wifiList.add(wifiSsid);
        resolutionText.setText(settingDpi);
        videoModeText.setText(settingRecode);
        motionDetectionText.setText(settingMove);
        // 0 counts as off and shows the close label; any other value is shown in decibels, e.g. 45
        // becomes "45dB".
        soundDetectionText.setText(settingVoice == 0 ? getString(R.string.security_setting_status_close) : settingVoice + "dB");
        statusIndicatorText.setText(settingLight);
        timeZoneText.setText(settingTimeZone);
        timeZoneText.setText(settingTimeZone);
        upgradeText.setText(settingUpgrade);

        // The first message is due at once and the other four 500 ms later; SearchPollingHandler
        // decides what each code does.
        handler.sendEmptyMessageDelayed(2043, 0);
        handler.sendEmptyMessageDelayed(2007, 500);
        handler.sendEmptyMessageDelayed(2101, 500);
        handler.sendEmptyMessageDelayed(2017, 500);
        handler.sendEmptyMessageDelayed(2061, 500);
    }

    /**
     * Sizes the dialog from the screen size: a base height plus a fixed step for each entry beyond
     * the first, counting at most 10 entries. On a 1080x1920 screen, 3 entries give 788 + 92*2 =
     * 972 px high and 888 px wide; an empty list gives 788 - 92 = 696 px. It runs only when the
     * dialog is first built, so later list changes do not resize it.
     */
    private void adjustWifiDialogSize() {
        Window wifiListDialogWindow = wifiListDialog.getWindow();
        WindowManager.LayoutParams lp = wifiListDialogWindow.getAttributes();
        wifiListCount = wifiList.size();
        int maxWifiCount = 10;
        if (wifiListCount > maxWifiCount)
            wifiListCount = maxWifiCount;
        lp.height = Math.round(ScreenUtils.getScreenHeight(this) * 788f / 1920) + 92 * (wifiListCount - 1);
        lp.width = Math.round(ScreenUtils.getScreenWidth(this) * 888f / 1080);
        wifiListDialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.security_setting);
        initSettingData();
    }

    @Override
    protected void initData2() {
        super.initData2();
        // Inflates the layout and binds every row and value view. These fields stay null until
        // this runs, and both initView and initSettingData dereference them.
        setContentView(R.layout.activity_security_setting);
        myDeviceLayout = (RelativeLayout) findViewById(R.id.security_mydevice_layout);
        devicePasswordLayout = (RelativeLayout) findViewById(R.id.security_setting_device_password_layout);
        deviceWifiLayout = (RelativeLayout) findViewById(R.id.security_setting_device_wifi_layout);
        resolutionLayout = (RelativeLayout) findViewById(R.id.security_setting_resolution_layout);
        resolutionText = (TextView) findViewById(R.id.security_setting_res_text);
        videoModeLayout = (RelativeLayout) findViewById(R.id.security_setting_video_mode_layout);
        videoModeText = (TextView) findViewById(R.id.security_setting_video_text);
        formatSdCardLayout = (RelativeLayout) findViewById(R.id.security_setting_format_sd_card_layout);
        motionDetectionLayout = (RelativeLayout) findViewById(R.id.security_setting_motion_detection_layout);
        motionDetectionText = (TextView) findViewById(R.id.security_setting_motion_detection_text);
        soundDetectionLayout = (RelativeLayout) findViewById(R.id.security_setting_sound_detection_layout);
        soundDetectionText = (TextView) findViewById(R.id.security_setting_sound_detection_text);
        statusIndicatorLayout = (RelativeLayout) findViewById(R.id.security_setting_status_indicator_layout);
        statusIndicatorText = (TextView) findViewById(R.id.security_setting_status_indicator_text);
        deviceInfoLayout = (RelativeLayout) findViewById(R.id.security_setting_device_info_layout);
        deviceTimeLayout = (RelativeLayout) findViewById(R.id.security_setting_device_time_layout);
        timeZoneSettingLayout = (RelativeLayout) findViewById(R.id.security_setting_time_zone_setting_layout);
        timeZoneText = (TextView) findViewById(R.id.security_setting_time_zone_text);
        upgradeLayout = (RelativeLayout) findViewById(R.id.security_setting_upgrade_layout);
        upgradeText = (TextView) findViewById(R.id.security_setting_upgrade_text);
    }

    @Override
    protected void onDestroy() {
        // Dropping the listener reference and dismissing a still-visible Wi-Fi dialog keep the
        // destroyed activity from holding a showing window.
        settingListener = null;
        if (null != wifiListDialog && wifiListDialog.isShowing())
            wifiListDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        myDeviceLayout.setOnClickListener(this);
        devicePasswordLayout.setOnClickListener(this);
        deviceWifiLayout.setOnClickListener(this);
        resolutionLayout.setOnClickListener(this);
        videoModeLayout.setOnClickListener(this);
        formatSdCardLayout.setOnClickListener(this);
        motionDetectionLayout.setOnClickListener(this);
        soundDetectionLayout.setOnClickListener(this);
        statusIndicatorLayout.setOnClickListener(this);
        deviceInfoLayout.setOnClickListener(this);
        deviceTimeLayout.setOnClickListener(this);
        timeZoneSettingLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //移除handler监听不做处理的情况
        if (null != handler) {
            if (handler.hasMessages(2043))
                handler.removeMessages(2043);
            if (handler.hasMessages(2007))
                handler.removeMessages(2007);
            if (handler.hasMessages(2101))
                handler.removeMessages(2101);
            if (handler.hasMessages(2017))
                handler.removeMessages(2017);
            if (handler.hasMessages(2061))
                handler.removeMessages(2061);
        }
    }

    /**
     * 更改中枢的昵称
     */
    public void showDeviceNameDialog() {
        final TextDialog deviceNameDialog = new TextDialog(this);
        deviceNameDialog.create();
        deviceNameDialog.setTitle(getString(R.string.security_setting_dialog_dev_name));
        // Prefilled with the name cached in preferences; NickNameClickListener is handed the
        // dialog itself along with this activity.
        deviceNameDialog.setText(deviceName);
        deviceNameDialog.setHint(getString(R.string.setting_nick_name_hint));
        deviceNameDialog.setPositiveButton(getString(R.string.ok),
                new NickNameClickListener(this, deviceNameDialog), true);
        deviceNameDialog.setNegativeButton(getString(R.string.cancel), null);
        deviceNameDialog.reshow();
    }

    /**
     * 设置中枢的用户登陆密码
     */
    public void showDevicePasswordDialog() {
        final SecurityDialog devicePswDialog = new SecurityDialog(this);
        devicePswDialog.create();
        devicePswDialog.setTitle(getString(R.string.security_setting_device_password));
        devicePswDialog.showOriginalPasswordField();
        devicePswDialog.showNewPasswordField();
        devicePswDialog.showConfirmPasswordField();

        // The listener receives the dialog, and the save button is attached with
        // setPositiveButtonKeepOpen rather than setPositiveButton.
        View.OnClickListener positiveListener = new PasswordModifyClickListener(this, devicePswDialog);
        devicePswDialog.setPositiveButtonKeepOpen(getString(R.string.plan_save), positiveListener);
        devicePswDialog.setNegativeButton(getString(R.string.cancel), null);
        devicePswDialog.show();
    }

    public void showWifiListDialog() {
        // Walk up to the topmost parent activity and build the dialog on that context.
        Activity parent = this;
        while (null != parent.getParent())
            parent = parent.getParent();
        // Built once and cached; later taps only show the same dialog again, and its adapter keeps
        // reading the shared wifiList.
        if (null == wifiListDialog) {
            wifiListDialog = new Dialog(parent);
            wifiListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wifiListDialog.setContentView(R.layout.dialog_tip_wifi_list);
            adjustWifiDialogSize();
            wifiListDialog.setCancelable(true);
            wifiListDialog.setOnKeyListener(new DialogBackKeyListener(this));

            Button btnPositive = (Button) wifiListDialog.findViewById(R.id.dialog_positive_button);
            // The layout's own buttons are hidden. Picking a row goes through
            // DropdownItemClickListener, and key presses go to DialogBackKeyListener.
            btnPositive.setVisibility(View.GONE);
            Button btnNegative = (Button) wifiListDialog.findViewById(R.id.dialog_negative_button);
            btnNegative.setVisibility(View.GONE);
            //list
            wifiListView = (ListView) wifiListDialog.findViewById(R.id.dialog_wifi_list_view);
            wifiListView.setDivider(null);
            wifiListAdapter = new WifiListAdapter(this, wifiList);
            wifiListView.setAdapter(wifiListAdapter);
            wifiListView.setOnItemClickListener(new DropdownItemClickListener(this));
        }
        wifiListDialog.show();
    }

    /**
     * Three choices map to three listeners: the positive button is HD, button3 is SD and the
     * negative button is smooth. Each listener is given this activity.
     */
    public void showResolutionDialog() {
        SecurityDialog resolutionDialog = new SecurityDialog(this);
        resolutionDialog.create();
        resolutionDialog.setTitle(getString(R.string.security_setting_resolution));
        resolutionDialog.setPositiveButton(getString(
                R.string.security_setting_resolution_h), new ResolutionHdClickListener(this), true);
        resolutionDialog.setButton3(getString(
                R.string.security_setting_resolution_sd), new ResolutionSdClickListener(this), true);
        resolutionDialog.setNegativeButton(getString(
                R.string.security_setting_resolution_smooth), new ResolutionSmoothClickListener(this));
        resolutionDialog.show();
    }

    /**
     * Full-time, alarm recording and disable map to the positive, third and negative buttons, each
     * with its own listener that calls back into this activity.
     */
    public void showVideoModeDialog() {
        SecurityDialog videoModeDialog = new SecurityDialog(this);
        videoModeDialog.create();
        videoModeDialog.setTitle(getString(R.string.security_setting_video_mode));
        videoModeDialog.setPositiveButton(getString(
                R.string.security_setting_video_mode_full_time), new RecordFullTimeClickListener(this), true);
        videoModeDialog.setButton3(getString(
                R.string.security_setting_video_mode_alarm_recording), new RecordAlarmClickListener(this), true);
        videoModeDialog.setNegativeButton(getString(
                R.string.security_setting_video_mode_disable), new RecordDisableClickListener(this));
        videoModeDialog.show();
    }

    public void showFormatSdCardDialog() {
        SecurityDialog formatSdCardDialog = new SecurityDialog(this);
        formatSdCardDialog.create();
        formatSdCardDialog.setTitle(getString(R.string.security_setting_format_sd_card));
        formatSdCardDialog.setPositiveButton(getString(R.string.security_setting_upgrade_yes),
                new FormatSdCardClickListener(this), true);
        formatSdCardDialog.setNegativeButton(getString(R.string.security_setting_upgrade_no), null);
        formatSdCardDialog.show();
    }

    /**
     * Four levels map to four buttons; the disable button's listener sends level 0 through
     * setMotionDetectionLevel.
     */
    public void showMotionDetectionDialog() {
        SecurityDialog motionDetectionDialog = new SecurityDialog(this);
        motionDetectionDialog.create();
        motionDetectionDialog.setTitle(getString(R.string.security_setting_motion_detection));
        motionDetectionDialog.setPositiveButton(getString(R.string.security_setting_motion_detection_h),
                new MotionHighClickListener(this), true);
        motionDetectionDialog.setButton3(getString(R.string.security_setting_motion_detection_m),
                new MotionMidClickListener(this), true);
        motionDetectionDialog.setButton4(getString(R.string.security_setting_motion_detection_l),
                new MotionLowClickListener(this), true);
        motionDetectionDialog.setNegativeButton(getString(R.string.security_setting_video_mode_disable),
                new MotionDisableClickListener(this));
        motionDetectionDialog.show();
    }

    public void showSoundDetectionDialog() {
        // Seeds the slider with the cached level; the default 0 is the same value initSettingData
        // shows as off.
        int soundSensity = SharePrefUtil.getInt("settingVoice", 0);

        SecurityDialog soundDetectionDialog = new SecurityDialog(this);
        soundDetectionDialog.create();
        soundDetectionDialog.setTitle(getString(R.string.security_setting_sound_detection));
        soundDetectionDialog.setMessage(getString(R.string.security_setting_sound_detection_value));
        soundDetectionDialog.setSoundDetection(new SensitivitySeekBarListener(this), soundSensity);
        soundDetectionDialog.setSoundCloseListener(new SensitivityOffClickListener(this));
        soundDetectionDialog.show();
    }

    /**
     * Led状态灯控制
     */
    public void showStatusIndicatorDialog() {
        // Only two states: on through the positive button, off through the negative one.
        final SecurityDialog ledDialog = new SecurityDialog(this);
        ledDialog.create();
        ledDialog.setTitle(getString(R.string.security_setting_status_indicator));
        ledDialog.setPositiveButton(getString(R.string.security_setting_status_open),
                new IndicatorOnClickListener(this), true);
        ledDialog.setNegativeButton(
                getString(R.string.security_setting_status_close),
                new IndicatorOffClickListener(this));

        ledDialog.show();
    }

    public void showDeviceTimeDialog() {
        SecurityDialog deviceTimeDialog = new SecurityDialog(this);
        deviceTimeDialog.create();
        deviceTimeDialog.setTitle(getString(R.string.security_setting_device_time));
        deviceTimeDialog.setMessage(getString(R.string.security_setting_dialog_syn_time_note));
        // The dialog offers only the sync button, with no separate cancel.
        deviceTimeDialog.setNegativeButton(getString(R.string.security_setting_dialog_syn_time),
                new NoOpClickListener(this));
        deviceTimeDialog.show();
    }

    public void showTimeZoneDialog() {
        SecurityDialog timeZoneDialog = new SecurityDialog(this);
        timeZoneDialog.create();
        timeZoneDialog.setTitle(getString(R.string.security_setting_time_zone_setting));
        timeZoneDialog.setMessage(getString(R.string.security_setting_dialog_syn_zone_note));
        // As with device time, the only button is the sync action, handled by
        // SettingClickListener.
        timeZoneDialog.setNegativeButton(getString(R.string.security_setting_dialog_syn_zone),
                new SettingClickListener(this));
        timeZoneDialog.show();
    }

    public void showUpgradeDialog(boolean hasUpgrade) {
        SecurityDialog upgradeDialog = new SecurityDialog(this);
        upgradeDialog.create();
        upgradeDialog.setTitle(getString(R.string.setting_upgrade));
        // With an update, the dialog shows the upgrade tip, an OK button that runs
        // UpgradeClickListener, and cancel. Without one, it shows the up-to-date message and a
        // single OK that only closes.
        if (hasUpgrade) {
            upgradeDialog.setMessage(getString(R.string.setting_upgrade_tip));
            View.OnClickListener positiveButton = new UpgradeClickListener(this);
            upgradeDialog.setDefaultPositiveButton(getString(R.string.ok), positiveButton);
            upgradeDialog.setNegativeButton(getString(R.string.cancel), null);
        } else {
            upgradeDialog.setMessage(getString(R.string.setting_the_latest_version));
            upgradeDialog.setNegativeButton(getString(R.string.ok), null);
        }
        upgradeDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.security_mydevice_layout:
                showDeviceNameDialog();
                break;
            case R.id.security_setting_device_password_layout:
                showDevicePasswordDialog();
                break;
            case R.id.security_setting_device_wifi_layout:
                showWifiListDialog();
                break;
            case R.id.security_setting_resolution_layout:
                showResolutionDialog();
                break;
            case R.id.security_setting_video_mode_layout:
                showVideoModeDialog();
                break;
            case R.id.security_setting_format_sd_card_layout:
                showFormatSdCardDialog();
                break;
            case R.id.security_setting_motion_detection_layout:
                showMotionDetectionDialog();
                break;
            case R.id.security_setting_sound_detection_layout:
                showSoundDetectionDialog();
                break;
            case R.id.security_setting_status_indicator_layout:
                showStatusIndicatorDialog();
                break;
            case R.id.security_setting_device_info_layout:
                // The info screen receives the id taken from the intent's device extra.
                Intent info = new Intent(this, ActivitySecurityDeviceInfo.class);
                info.putExtra("deviceId", deviceId);
                startActivity(info);
                break;
            case R.id.security_setting_device_time_layout:
                showDeviceTimeDialog();
                break;
            case R.id.security_setting_time_zone_setting_layout:
                showTimeZoneDialog();
                break;
            case R.id.security_setting_upgrade_layout:
                // The search result goes to settingListener. The dialog below is chosen from what
                // upgradeText shows at the moment of the tap: empty text shows no dialog, text
                // equal to the yes label gives the upgrade prompt, and any other text gives the
                // up-to-date message.
                DeviceUtils.searchDeviceUpgrade(deviceId, settingListener);
                if (TextUtils.isEmpty(upgradeText.getText().toString()))
                    return;
                if (TextUtils.equals(upgradeText.getText().toString(),
                        getString(R.string.security_setting_upgrade_yes)))
                    showUpgradeDialog(true);
                else
                    showUpgradeDialog(false);
                break;
            default:
                break;
        }
    }

    /**
     * 修改中枢名称
     *
     * @param name 需要修改的中枢名称
     */
    final void modifyDeviceName(String name) {
        // Sends the full device record with only the name replaced. User id, password, device id,
        // device password and token all come from preferences, with an empty string for any
        // missing key. The device id here is the preference value, not the deviceId field.
        RobotApplication.getMasterRequest().msModifyDeviceInfo(
                SharePrefUtil.getString("userId", ""),
                SharePrefUtil.getString("userPwd", ""),
                SharePrefUtil.getString("deviceId", ""),
                SharePrefUtil.getString("devicePass", ""),
                name,
                SharePrefUtil.getString("userToken", ""),
                new NickNameUpdateListener(this, name));
    }

    /**
     * 修改指定账号的主机的登陆密码
     *
     * @param devicePsw 需要修改的登陆密码
     */
    void modifyDevicePassword(String devicePsw) {
        // Same request as modifyDeviceName, but the new password fills the device password slot
        // and the cached name is kept; the listener is given the password.
        RobotApplication.getMasterRequest().msModifyDeviceInfo(
                SharePrefUtil.getString("userId", ""),
                SharePrefUtil.getString("userPwd", ""),
                SharePrefUtil.getString("deviceId", ""),
                devicePsw,
                SharePrefUtil.getString("deviceName", ""),
                SharePrefUtil.getString("userToken", ""),
                new PasswordLoginListener(this, devicePsw));
    }

    /**
     * Deletes every character that the negated class does not list, then trims. Letters, digits,
     * assorted ASCII and full-width punctuation, CJK ideographs and space are kept. Example:
     * "Robot\n1" becomes "Robot1", because a newline is not in the class. The pattern is compiled
     * again on every call.
     */
    public String sanitizeName(String name) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9`~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？一-龥 ]");
        Matcher matcher = pattern.matcher(name);
        return matcher.replaceAll("").trim();
    }

    /**
     * True only when the string has at least one digit, at least one letter, and nothing but ASCII
     * letters and digits. "abc123" passes; "abcdef" and "123456" fail the mix check; "abc12!"
     * fails the regex. The empty string fails, and null throws NullPointerException on length().
     * Character.isLetter also accepts non-ASCII letters, which the regex then rejects.
     */
    public static boolean isValidPassword(String str) {
        boolean containsLetter = false;
        boolean containsNumber = false;
        //判断是否包含数字和字母
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                containsNumber = true;
            }
            if (Character.isLetter(ch)) {
                containsLetter = true;
            }
        }
        //判断字母数字组合密码
        if (!containsNumber || !containsLetter) {
            return false;
        }
        //判断字母数字组合密码正则表达式
        if (!str.matches("^[a-zA-Z0-9]+$")) {
            return false;
        }
        return true;
    }

    /**
     * 设置录像模式
     *
     * @param deviceId 中枢ID
     * @param dataMode    参数，录制模式
     */
    final void setRecordMode(String deviceId, int dataMode) {
        // The callback keeps the requested mode alongside this activity.
        DeviceUtils.setRecordMode(deviceId, dataMode, new RecordModeHolder(this, dataMode));
    }

    /**
     * 设置中枢登陆码
     *
     * @param deviceId 中枢ID
     * @param oldpsw   旧密码
     * @param newpsw   参数，新密码
     */
    void setDevicePassword(String deviceId, String oldpsw, String newpsw) {
        DeviceUtils.setDevicePsw(deviceId, oldpsw, newpsw, new PasswordModifyListener(this, newpsw));
    }

    /**
     * 修改中枢联网密码
     *
     * @param deviceId 中枢ID
     * @param newpsw   参数，新密码
     */
    void setCameraPassword(String deviceId, String newpsw) {
        // Does nothing when DeviceUtils has no camera for the id; otherwise the new password is
        // set on the camera object before the relogin call.
        CameraItem mCamera = DeviceUtils.getCamera(deviceId);
        if (mCamera != null) {
            mCamera.SetCameraPassword(newpsw);
            mCamera.reLoginAfterResetPwd();
        }
    }

    /**
     * 移动侦测灵敏度
     *
     * @param deviceId       中枢ID
     * @param sensitivityVal 参数，灵敏度级别
     */
    void setMotionDetectionLevel(String deviceId, int sensitivityVal) {
        // The callback keeps the requested level; 0 is what the disable button sends.
        DeviceUtils.setMoveInfo(deviceId, sensitivityVal, new MotionSettingListener(this, sensitivityVal));
    }

    /**
     * 设置视频编码的分辨率
     *
     * @param deviceId 中枢ID
     * @param ecDPI    参数，分辨率值
     */
    void setVideoResolution(String deviceId, final short ecDPI) {
        DeviceUtils.setVideoDPI(deviceId, ecDPI, new ResolutionSettingListener(this, ecDPI));
    }

    /**
     * 发送声音灵敏度的命令
     */
    void setVoiceSensitivity(String deviceId, int value) {
        // Unlike the other setters, the listener here is not given the value.
        DeviceUtils.sendVoiceSensity(deviceId, value, new VoiceSensitivityListener(this));
    }

    /**
     * 格式化SD卡
     */
    void formatSdCard(String deviceId) {
        DeviceUtils.setFormatSDcard(deviceId, new FormatSdCardListener(this));
    }

    /**
     * 时区设置
     */
    void setTimeZone(String value) {
        // value is the device id; the zone sent is the phone's own.
        DeviceUtils.setTimeZone(value, new TimeZoneListener(this));
    }

    /**
     * 设置状态指示灯
     */
    final void sendStatusIndicator(final int led) {
        // Uses the deviceId field rather than a parameter; the listener keeps the requested state.
        DeviceUtils.sendSetStatusIndicator(deviceId, led, new IndicatorSettingListener(this, led));
    }
}
