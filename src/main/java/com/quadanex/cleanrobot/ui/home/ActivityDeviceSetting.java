/*
 * Shows and edits the settings of the selected cleaning robot: name, time zone, quiet mode, carpet
 * turbo, memory map, voice prompts and volume, as well as zero calibration, firmware upgrade,
 * reset, restart and a link to consumables. Commands go out through NativeCallHelper, and most
 * setting changes use code 3027 with a numeric sub-code first in the argument list. Replies come
 * back through onNetJsonMessage, which picks a handler by protocol code; that handler reads the
 * inherited response and passes UI work to small runnable classes. Toggles send the opposite of
 * the switch's current state and never flip the switch themselves, so refreshSettings rebuilds the
 * on-screen state from the "cleanRobot" preferences on each resume. operationType records the last
 * 3027 setting sent, so the shared reply can be routed.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home2.consumables.ActivityConsumables;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;

import java.io.IOException;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActivityDeviceSetting extends BaseActivity {
    private static final String TAG = "ActivityDeviceSetting";

    /**
     * Protocol codes passed to sendCommand and matched against the code that onNetJsonMessage
     * receives.
     */
    private static final int ACK_RESTORE_DEFAULTS = 3014;
    private static final int ACK_NOTIFY_SETTING_CHANGED = 3027;
    private static final int ACK_NOTIFY_OTHER_STATES = 3029;
    private static final int ACK_NOTIFY_DEVICE_ONLINE_STATE = 3034;
    private static final int ACK_CALL_USER_GET_DEVICE_INFO = 3022;
    private static final int ACK_CALL_USER_GET_DEVICE_TIMEZONE = 3030;
    private static final int ACK_CALL_DEVICE_RESET_DATA = 2023;
    private static final int ACK_SYNC_CLOCK_SETTING = 3025;
    private static final int ACK_OTA_INSTALL_NEW_VERSION = 3023;
    private static final int ACK_NOTIFY_SET_CARPET_TURBO = 3035;
    private static final int ACK_SELET_DEVICE = 3015;
    private static final int ACK_DEVICE_STATUS_CHANGED = 3003;
    /**
     * Delay in milliseconds (45 s) after a successful install reply before DeviceSelectRunnable
     * runs.
     */
    private static final int DELAY_CHECK_UPGRADE = 45000;

    private RelativeLayout nickNameLayout;
    TextView nickNameText;
    private TextView didText;
    private RelativeLayout timeZoneLayout;
    TextView timeZoneText;
    private RelativeLayout carpetTurboLayout;
    private RelativeLayout quietSwitchLayout;
    private RelativeLayout memoryMapLayout;
    private RelativeLayout voiceSwitchLayout;
    Switch carpetTurboSwitch;
    Switch quietSwitch;
    Switch voiceSwitch;
    Switch memoryMapSwitch;

    RelativeLayout voiceCtrlLayout;
    SeekBar voiceSeekBar;

    private RelativeLayout zeroLayout;
    private RelativeLayout upgradeLayout;
    private RelativeLayout resetLayout;
    private TextView versionNameText;
    private ImageView newVersionImage;

    TextDialog nickNameDialog;
    Dialog updateDialog;
    private GifDrawable updateGif;

    /**
     * Volume as last read by refreshSettings; the seek bar shows it as volume - 1.
     */
    int volume;

    //当前的操作
    /*

      2 设置语音播报
      3 设置音量
      4 记忆地图
      5 地毯增压

     */
    int operationType = 0;
    /**
     * Gate for handleSelectDevice: selection replies are ignored unless this is true.
     */
    boolean waitingForSelection = false;
    String deviceName = "";

    /**
     * Receives message 1, which is queued 120 s after a successful install reply and removed when
     * a device selection succeeds, so it is only handled if no successful selection arrives in
     * that time.
     */
    private Handler handler = new UpgradeFailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initial queries are sent once per creation; onResume later refreshes the views from
        // preferences each time the screen returns.
        requestDeviceInfo();
    }

    @Override
    protected void onDestroy() {
        // The GIF is recycled and the field cleared, then dismissal is requested; onDestroy runs
        // on the UI thread, so runOnUiThread inside dismissUpdateDialog runs the dismissal at
        // once.
        if (updateGif != null) {
            updateGif.recycle();
            updateGif = null;
        }
        dismissUpdateDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences hold the state the switches show, so every resume re-reads them, including
        // after returning from ActivityConsumables.
        refreshSettings();
    }

    private void handleDeviceOnlineState() {
        runOnUiThread(new SettingApplyRunnable(this));
    }

    @Override
    protected void initData2() {
        // Binds every view that initView and refreshSettings later dereference, so this must have
        // run before either of them.
        setContentView(R.layout.activity_device_setting);
        setTitleById(R.string.setting_title);

        nickNameLayout = (RelativeLayout) findViewById(R.id.setting_nick_name_layout);
        nickNameText = (TextView) findViewById(R.id.setting_nick_name_text);

        didText = (TextView) findViewById(R.id.setting_did_text);

        timeZoneLayout = (RelativeLayout) findViewById(R.id.setting_time_zone_layout);
        timeZoneText = (TextView) findViewById(R.id.setting_time_zone_text);

        quietSwitchLayout = (RelativeLayout) findViewById(R.id.setting_quiet_switch_layout);
        carpetTurboLayout = (RelativeLayout) findViewById(R.id.setting_carpet_turbo_switch_layout);
        memoryMapLayout = (RelativeLayout) findViewById(R.id.setting_memory_map_switch_layout);
        voiceSwitchLayout = (RelativeLayout) findViewById(R.id.setting_voice_switch_layout);
        quietSwitch = (Switch) findViewById(R.id.setting_quiet_switch);
        carpetTurboSwitch = (Switch) findViewById(R.id.setting_carpet_turbo_switch);
        memoryMapSwitch = (Switch) findViewById(R.id.setting_memory_map_switch);
        voiceSwitch = (Switch) findViewById(R.id.setting_voice_switch);

        voiceCtrlLayout = (RelativeLayout) findViewById(R.id.setting_voice_ctrl_layout);
        voiceSeekBar = (SeekBar) findViewById(R.id.setting_voice_seek_bar);

        zeroLayout = (RelativeLayout) findViewById(R.id.setting_zero_layout);
        upgradeLayout = (RelativeLayout) findViewById(R.id.setting_upgrade_layout);
        versionNameText = (TextView) findViewById(R.id.setting_version_name);
        newVersionImage = (ImageView) findViewById(R.id.setting_new_version_image);

        resetLayout = (RelativeLayout) findViewById(R.id.setting_reset_layout);

        // The name row shows AppState.sessionId, the same value the nickname dialog is prefilled
        // with; the DID row shows AppState.accountName.
        nickNameText.setText(AppState.sessionId);
        didText.setText(AppState.accountName);

    }

    @Override
    protected void initView() {

        // Taps are handled per row in onClick; nothing here listens to the switches' own checked
        // changes, so a switch changes only when refreshSettings sets it.
        nickNameLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        quietSwitchLayout.setOnClickListener(this);
        carpetTurboLayout.setOnClickListener(this);
        memoryMapLayout.setOnClickListener(this);
        voiceSwitchLayout.setOnClickListener(this);
        zeroLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        findViewById(R.id.setting_restart_layout).setOnClickListener(this);
        findViewById(R.id.setting_consumables_layout).setOnClickListener(this);

        // Offsets the thumb by a quarter of its intrinsic width; for example, a thumb 40 px wide
        // gets an offset of 10.
        voiceSeekBar.setThumbOffset(voiceSeekBar.getThumb().getIntrinsicWidth() / 4);
        // Seek bar changes are handled by DeviceSeekBarListener, which is given this activity.
        voiceSeekBar.setOnSeekBarChangeListener(new DeviceSeekBarListener(this));
    }

    private void requestDeviceInfo() {
        // The device-info query carries AppState.cleanMode as its only argument; its reply (3022)
        // runs DeviceSettingRefreshRunnable.
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add(AppState.cleanMode + "");
        NativeCallHelper.getInstance().sendCommand(this, ACK_CALL_USER_GET_DEVICE_INFO, args);

        //查询时区
        NativeCaller.UserGetDeviceTime();
        // An intent extra "update" set to true opens the upgrade confirmation straight away.
        if (getIntent().getBooleanExtra("update", false)) {
            showUpgradeDialog();
        }

        // Sent with null args, unlike the other commands, which build theirs with createArgs.
        NativeCallHelper.getInstance().sendCommand(context, ACK_DEVICE_STATUS_CHANGED, null);
    }

    public void showNickNameDialog() {
        // The dialog is kept in nickNameDialog so it stays reachable after this method returns; it
        // is prefilled with the current sessionId.
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        nickNameDialog = dialog;
        dialog.setTitle(getString(R.string.setting_nick_name_title));
        dialog.setText(AppState.sessionId);
        dialog.setHint(getString(R.string.setting_nick_name_hint));
        dialog.setPositiveButton(getString(R.string.ok), new NickNameConfirmListener(this), false);
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Reached only when quiet mode is being turned on; the dialog is made non-cancelable, so the
     * user must choose OK or Cancel.
     */
    private void showQuietDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_quiet_tip));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.ok), new QuietConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    private void showResetDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_reset_tip));
        dialog.addPositiveButton(getString(R.string.ok), new ResetConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }


    private void showSyncTimeDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        // getOffset(now) gives the offset at this instant in milliseconds, daylight saving
        // included, and it is cut to whole seconds: 19800000 ms becomes 19800 s, shown as
        // GMT+05:30 and passed in seconds to DeviceSendTimeListener.
        long now = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(now);
        offset = offset / 1000;

        String tmz = formatTimeZone(offset);
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_sync_time_current, tmz));
        dialog.addPositiveButton(getString(R.string.ok), new DeviceSendTimeListener(this, offset));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    private void showUpgradeDialog() {
        // Opened both from checkUpgrade when a new version is flagged and from requestDeviceInfo
        // when the launching intent asks for it.
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_upgrade_tip));
        dialog.addPositiveButton(getString(R.string.ok), new UpgradeConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    private void showZeroCalibrationDialog() {
        // Confirmation step only; the calibration itself is left to ZeroConfirmListener.
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_zero_calibration_tip));
        dialog.addPositiveButton(getString(R.string.ok), new ZeroConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    final void showRestartDialog() {
        // Confirmation step only; the restart itself is left to RestartConfirmListener.
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_restart_device));
        dialog.addPositiveButton(getString(R.string.ok), new RestartConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    private void handleUpgradeResult() {
        // Result 0 starts two timers at once: DeviceSelectRunnable after 45 s on the
        // NativeCallHelper handler, and message 1 on this activity's handler after 120 s, which
        // handleSelectDevice removes on success. The newVersion flag is cleared straight away, so
        // the new-version image and checkUpgrade treat the firmware as current from here on.
        if (response.getResult() == 0) {
            NativeCallHelper.getInstance().getHandler().postDelayed(new DeviceSelectRunnable(this), DELAY_CHECK_UPGRADE);
            handler.sendEmptyMessageDelayed(1, 120 * 1000);
            SpUtil.putInt(context, "cleanRobot", "newVersion", 0);
        } else {
            // Failure is reported through UpgradeFailedRunnable, posted to the NativeCallHelper
            // handler rather than run on the UI thread.
            NativeCallHelper.getInstance().getHandler().post(new UpgradeFailedRunnable(this));
        }
    }


    final void showUpdateDialog() {
        // Built only on the first call; later calls show the same dialog with the same GIF again.
        if (updateDialog == null) {
            //加载gif
            updateDialog = new Dialog(this);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_update, null);
            GifImageView imageView = (GifImageView) view.findViewById(R.id.update);

            // Language code 1 selects update.gif and any other code uses update_en.gif; a file is
            // loaded only if no drawable is held yet.
            if (LanguageUtil.getLanguageCode(context) == 1) {
                try {
                    if (updateGif == null) {
                        updateGif = new GifDrawable(getAssets(), "update.gif");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (updateGif == null) {
                        updateGif = new GifDrawable(getAssets(), "update_en.gif");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageView.setImageDrawable(updateGif);
            // The GIF plays 1000 loops instead of stopping after one; the dialog is
            // non-cancelable, so it stays up until dismissUpdateDialog runs.
            updateGif.setLoopCount(1000);
            updateGif.start();
            updateDialog.setContentView(view);
            updateDialog.setCancelable(false);
        }
        updateDialog.show();
    }

    private void handleSettingChanged() {
        // Every 3027 reply shares one code, so operationType decides the route: 2 (voice) and 3
        // (volume) go to DeviceVoiceRunnable, and any other value, including 4, 5 and the initial
        // 0, goes to DeviceToggleRunnable.
        if (operationType == 2 || operationType == 3) {
            runOnUiThread(new DeviceVoiceRunnable(this));
        } else {
            runOnUiThread(new DeviceToggleRunnable(this));
        }
    }

    private void handleDeviceReset() {
        runOnUiThread(new DeviceNickNameRunnable(this));
    }

    private void handleSyncClock() {
        runOnUiThread(new DeviceInfoResultRunnable(this));
    }

    //成功后清除定时并恢复本地的默认设置
    private void handleRestoreDefaults() {
        // On success, the plan cache file and the firstPlan string are cleared and the preferences
        // read by refreshSettings are reset: voiceMode, quietEnable, carpetTurboEnable and
        // historyMapEnable to 1, and volume to 10 (seek bar progress 9). ecoMode and brokenEnable
        // are also set to 1, and ResetOkRunnable follows 1 s later on the NativeCallHelper
        // handler.
        if (response.getResult() == 0) {
            CacheFileUtil.deleteCacheFile(ActivityDeviceSetting.this, "planTimeFile");
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "ecoMode", 1);
            SpUtil.putString(ActivityDeviceSetting.this, "cleanRobot", "firstPlan", "");
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "voiceMode", 1);
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "ecoMode", 1);
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "volume", 10);
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "brokenEnable", 1);
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "quietEnable", 1);
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "carpetTurboEnable", 1);
            SpUtil.putInt(ActivityDeviceSetting.this, "cleanRobot", "historyMapEnable", 1);
            NativeCallHelper.getInstance().getHandler().postDelayed(new ResetOkRunnable(this), 1000);
        } else {
            // Failure leaves every preference untouched.
            runOnUiThread(new ResetFailedRunnable(this));
        }
    }

    //地毯增压
    private void toggleCarpetTurbo() {
        // operationType 5 is set before sending, so the 3027 reply is routed to
        // DeviceToggleRunnable.
        operationType = 5;
        // Sends the inverse of the switch's current state; for example, a checked switch sends
        // 6,0.
        if (carpetTurboSwitch.isChecked()) {
            setCarpetTurbo(false);
        } else {
            setCarpetTurbo(true);
        }
    }

    //记忆地图
    private void toggleHistoryMap() {
        // operationType 4 is set before sending; as with carpet turbo, the inverse of the switch
        // is sent, with sub-code 7.
        operationType = 4;
        if (memoryMapSwitch.isChecked()) {
            setHistoryMapEnable(false);
        } else {
            setHistoryMapEnable(true);
        }
    }

    private void handleQuietResult() {
        // Replies under 3035 come from setQuietEnable; success goes to CarpetTurboSuccessRunnable
        // and failure to CarpetTurboFailedRunnable, both posted on the NativeCallHelper handler.
        if (response.getResult() == 0) {
            NativeCallHelper.getInstance().getHandler().post(new CarpetTurboSuccessRunnable(this));
        } else {
            NativeCallHelper.getInstance().getHandler().post(new CarpetTurboFailedRunnable(this));
        }
    }

    //设置静音
    private void toggleQuietMode() {
        Logger.i(TAG, "setQuietMode");
        // Turning quiet mode off is sent at once, while turning it on first asks for confirmation
        // through showQuietDialog. operationType is left alone because this reply arrives under
        // 3035, not 3027.
        if (quietSwitch.isChecked()) {
            setQuietEnable(false);
        } else {
            showQuietDialog();
        }
    }

    private void handleOtherStates() {
        runOnUiThread(new DeviceSettingResultRunnable(this));
    }

    //语音播报
    private void toggleVoice() {
        // operationType 2 routes the 3027 reply to DeviceVoiceRunnable.
        operationType = 2;
        int alarm;
        // The new state is the inverse of the switch, so a checked switch sends 3,0 and an
        // unchecked one sends 3,1; voiceMode in preferences is not written here.
        if (voiceSwitch.isChecked()) {
            alarm = 0;
        } else {
            alarm = 1;
        }
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add("3");
        args.add(alarm + "");
        NativeCallHelper.getInstance().sendCommand(this, ACK_NOTIFY_SETTING_CHANGED, args);
    }


    // zoneSecond: 时区偏移，单位为秒
    final String formatTimeZone(int zoneSecond) {
        String timeZone = "GMT";
        int hour;
        int min;
        int zoneMinute = Math.abs(zoneSecond / 60);
        hour = zoneMinute / 60;
        min = zoneMinute % 60;
        String hourString = String.format("%02d", hour);
        String minString = String.format("%02d", min);
        if (zoneSecond > 0) {
            timeZone = timeZone + "+" + hourString + ":" + minString;
        } else if (zoneSecond < 0) {
            timeZone = timeZone + "-" + hourString + ":" + minString;
        }
        Logger.i(TAG, "getTimeZone GMT : " + timeZone);
        return timeZone;
    }

    final void setVolume(final int volumevalue) {
        // operationType 3 routes the 3027 reply to DeviceVoiceRunnable. The value is sent as
        // sub-code 4 and stored in preferences at once, before the device replies, so the next
        // refreshSettings shows it even if the command fails.
        operationType = 3;
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add("4");
        args.add(volumevalue + "");
        NativeCallHelper.getInstance().sendCommand(this, ACK_NOTIFY_SETTING_CHANGED, args);
        ToastUtil2.getInstance(context).showToast(getString(R.string.setting_current_volume_value) + volumevalue);
        SpUtil.putInt(context, "cleanRobot", "volume", volumevalue);
    }

    /**
     * Sub-code 6, followed by 1 to turn carpet turbo on or 0 to turn it off. The switch itself is
     * not changed by this method.
     */
    private void setCarpetTurbo(boolean isOn) {
        // The reply comes back under 3027 and is routed by operationType, which toggleCarpetTurbo
        // sets to 5 before calling this.
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add("6");
        if (isOn) {
            args.add("1");
        } else {
            args.add("0");
        }
        NativeCallHelper.getInstance().sendCommand(this, ACK_NOTIFY_SETTING_CHANGED, args);
    }


    /**
     * Same layout as setCarpetTurbo but with sub-code 7, so enabling sends 7,1; toggleHistoryMap
     * sets operationType to 4 first.
     */
    private void setHistoryMapEnable(boolean isEnabled) {
        Logger.i(TAG, "setHistoryMapEnable : " + isEnabled);
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add("7");
        if (isEnabled) {
            args.add("1");
        } else {
            args.add("0");
        }
        NativeCallHelper.getInstance().sendCommand(this, ACK_NOTIFY_SETTING_CHANGED, args);
    }

    /**
     * @param str 需要校验的字符串
     * @return 去除特殊字符的结果
     * @throws PatternSyntaxException 因为正则表达式匹配的方法不进行检查
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        // 要验证的正则表达式的规则
        String regEx = "[^a-zA-Z0-9`~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？一-龥]";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        // 将要过滤的字符串与正则比较
        java.util.regex.Matcher matcher = pattern.matcher(str);
        // 并将表达式中的特殊字符去除
        return matcher.replaceAll("").trim();
    }

    @Override
    public void onClick(View v) {
        // Name, time zone, zero calibration, reset and restart rows open a confirmation dialog;
        // carpet turbo, memory map and voice rows send a command directly, as does quiet mode when
        // turning off; consumables opens another activity.
        switch (v.getId()) {
            case R.id.setting_nick_name_layout:
                showNickNameDialog();
                break;
            case R.id.setting_time_zone_layout:
                showSyncTimeDialog();
                break;
            case R.id.setting_quiet_switch_layout:
                toggleQuietMode();
                break;
            //地毯增压
            case R.id.setting_carpet_turbo_switch_layout:
                toggleCarpetTurbo();
                break;
            //记忆地图
            case R.id.setting_memory_map_switch_layout:
                toggleHistoryMap();
                break;
            case R.id.setting_voice_switch_layout:
                toggleVoice();
                break;
            case R.id.setting_zero_layout:
                showZeroCalibrationDialog();
                break;
            case R.id.setting_upgrade_layout:
                checkUpgrade();
                break;
            case R.id.setting_reset_layout:
                showResetDialog();
                break;
            case R.id.setting_restart_layout:
                showRestartDialog();
                break;
            case R.id.setting_consumables_layout:
                startActivity(new Intent(this, ActivityConsumables.class));
                break;
            default:
                break;
        }
    }

    private void checkUpgrade() {
        // newVersion 1, which handleUpgradeResult resets to 0, opens the upgrade dialog; otherwise
        // the stored systemVersion is shown in a toast as the latest version, and nothing appears
        // if no version is stored.
        int newVersion = SpUtil.getInt2(this, "cleanRobot", "newVersion", 0);
        if (newVersion == 1) {
            showUpgradeDialog();
        } else {
            String version = SpUtil.getString2(this, "cleanRobot", "systemVersion");
            if (!TextUtils.isEmpty(version)) {
                ToastUtil2.getInstance(context).showToast(version + getString(R.string.setting_the_latest_version));
            }
        }
    }

    final void dismissUpdateDialog() {
        // Dismissal is routed through runOnUiThread because handleSelectDevice calls this from the
        // reply path.
        runOnUiThread(new DismissDialogRunnable(this));
    }


    private void handleSelectDevice() {
        // Selection replies count only while waitingForSelection is true; otherwise they are
        // dropped.
        if (!waitingForSelection) {
            return;
        }
        // Success marks the app as connected, cancels the 120 s message 1, closes the update
        // dialog and runs UpgradeSuccessRunnable. Failure retries selection with
        // AppState.cleanMode and leaves message 1 pending, so it still fires if no success
        // arrives.
        if (response.getResult() == 0) {
            //连接成功
            AppState.isConnected = true;
            handler.removeMessages(1);
            dismissUpdateDialog();
            runOnUiThread(new UpgradeSuccessRunnable(this));
        } else {
            NativeCaller.SelectedDeviceId(AppState.cleanMode);
        }
    }
    private void handleTimeZone() {
        // deviceTimezone is read as an int and passed on as minutes; a missing key or a
        // non-numeric value throws, and the exception is only logged. A non-zero result re-queries
        // the device time, with no limit on retries.
        if (response.getResult() == 0) {
            try {
                final int zoneMinute = response.getInfo().get("deviceTimezone").getAsInt();
                runOnUiThread(new DeviceSettingTextRunnable(this, zoneMinute));
            } catch (Exception e) {
                Logger.e(TAG, "getTimeZone", e);
            }
        } else {
            NativeCaller.UserGetDeviceTime();
        }
    }
    /**
     * The handlers read the inherited response, which is only checked after super.onNetJsonMessage
     * has run. A null response drops the message for every code.
     */
    @Override
    public void onNetJsonMessage(int protocolCode, String jSonObject) {
        super.onNetJsonMessage(protocolCode, jSonObject);
        if (response == null) {
            return;
        }
        // Codes without a case, such as ACK_DEVICE_STATUS_CHANGED, fall through and are ignored.
        switch (protocolCode) {
            case ACK_SELET_DEVICE:
                handleSelectDevice();
                break;
            case ACK_NOTIFY_OTHER_STATES:
                handleOtherStates();
                break;
            case ACK_NOTIFY_SETTING_CHANGED:
                handleSettingChanged();
                break;
            case ACK_NOTIFY_DEVICE_ONLINE_STATE:
                handleDeviceOnlineState();
                break;
            case ACK_CALL_USER_GET_DEVICE_INFO:
                // Device-info replies go straight to DeviceSettingRefreshRunnable with no result
                // check here.
                runOnUiThread(new DeviceSettingRefreshRunnable(this));
                break;
            case ACK_CALL_USER_GET_DEVICE_TIMEZONE:
                handleTimeZone();
                break;
            case ACK_SYNC_CLOCK_SETTING:
                handleSyncClock();
                break;
            case ACK_CALL_DEVICE_RESET_DATA:
                handleDeviceReset();
                break;
            case ACK_OTA_INSTALL_NEW_VERSION:
                handleUpgradeResult();
                break;
            case ACK_NOTIFY_SET_CARPET_TURBO:
                handleQuietResult();
                break;
            case ACK_RESTORE_DEFAULTS:
                handleRestoreDefaults();
                break;
        }
    }

    final void refreshSettings() {
        // Defaults when a key is missing: volume 1, voiceMode 1, quietEnable 1, carpetTurboEnable
        // 0, historyMapEnable 1, newVersion 0. Each switch is checked only when its value is
        // exactly 1.
        volume = SpUtil.getInt2(context, "cleanRobot", "volume", 1);
        int voiceMode = SpUtil.getInt2(context, "cleanRobot", "voiceMode", 1);
        int quietEnabled = SpUtil.getInt2(context, "cleanRobot", "quietEnable", 1);
        int carpetTurbo = SpUtil.getInt2(context, "cleanRobot", "carpetTurboEnable", 0);
        int historyMapEnabled = SpUtil.getInt2(context, "cleanRobot", "historyMapEnable", 1);
        int newVersion = SpUtil.getInt2(context, "cleanRobot", "newVersion", 0);
        String currentVersion = SpUtil.getString2(ActivityDeviceSetting.this, "cleanRobot", "systemVersion");
        quietSwitch.setChecked(quietEnabled == 1);
        carpetTurboSwitch.setChecked(carpetTurbo == 1);
        memoryMapSwitch.setChecked(historyMapEnabled == 1);
        // Progress is volume - 1, so volume 10 shows progress 9 and volume 1 shows 0.
        voiceSeekBar.setProgress(volume - 1);
        // An empty systemVersion leaves the version text as it was.
        if (!TextUtils.isEmpty(currentVersion)) {
            versionNameText.setText(currentVersion);
        }
        if (newVersion == 1) {
            newVersionImage.setVisibility(View.VISIBLE);
        } else {
            newVersionImage.setVisibility(View.GONE);
        }
        // With voiceMode other than 1, the seek bar is disabled and its row dimmed to 35% opacity,
        // so volume cannot be changed from it while prompts are off.
        if (voiceMode == 1) {
            voiceSwitch.setChecked(true);
            voiceSeekBar.setEnabled(true);
            voiceCtrlLayout.setAlpha(1.0F);
        } else {
            voiceSwitch.setChecked(false);
            voiceSeekBar.setEnabled(false);
            voiceCtrlLayout.setAlpha(0.35F);
        }
    }


    /**
     * Sent under 3035 rather than 3027, and the reply goes to handleQuietResult. The first
     * argument is 1 for on or 0 for off, followed by the fixed values 1320 and 420, sent unchanged
     * on every call.
     */
    void setQuietEnable(boolean isOn) {
        List<String> args = NativeCallHelper.getInstance().createArgs();
        if (isOn) {
            args.add("1");
        } else {
            args.add("0");
        }
        args.add("1320");
        args.add("420");
        NativeCallHelper.getInstance().sendCommand(this, ACK_NOTIFY_SET_CARPET_TURBO, args);
    }

}
