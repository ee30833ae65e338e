/*
 * Tests the robot settings screen for a signed-in robot: switches, volume, firmware upgrade,
 * factory reset, time zone, nickname, zero calibration and restart. setUp gets the robot from
 * SignedIn.robot, selects it in NativeCaller and drains the looper before clearing the toast
 * singleton. Each test opens the screen with openSettings and taps a row, confirming a dialog
 * where one appears. It then idles the main looper and checks both the Robot fields the command
 * changed and the screen's switches, texts and toasts. Work posted to the main looper runs only
 * when a test calls idle or idleFor.
 */
package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

/** The robot settings screen against the stand-in robot. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
        // The robot is selected and the looper drained here, so the reply to the selection arrives
        // during set-up and not inside a test.
        NativeCaller.SelectedDeviceId(robot.devid);
        shadowOf(Looper.getMainLooper()).idle();
        // The app's toast singleton drops a text repeated within 500 ms, also across tests, and
        // keeps the context of its first caller (the reply above may reach an earlier test's screen).
        ToastUtil2.instance = null;
    }

    private ActivityDeviceSetting openSettings() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        // Idle so the robot's settings replies fill in the switches before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    @Test
    public void voiceTurnsOffWhenRobotAccepts() {
        ActivityDeviceSetting setting = openSettings();
        Switch voice = setting.findViewById(R.id.setting_voice_switch);
        // Voice starts on, so the tap turns it off.
        assertTrue(voice.isChecked());

        setting.findViewById(R.id.setting_voice_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, robot.voiceMode);
        assertFalse(voice.isChecked());
        // With voice off the volume bar is disabled.
        assertFalse(setting.findViewById(R.id.setting_voice_seek_bar).isEnabled());
    }

    @Test
    public void memoryMapAndCarpetTurboFlipWhenRobotAccepts() {
        ActivityDeviceSetting setting = openSettings();
        Switch memoryMap = setting.findViewById(R.id.setting_memory_map_switch);
        // The memory-map switch's starting state is not fixed, so the test expects whichever value
        // is the opposite.
        boolean before = memoryMap.isChecked();

        setting.findViewById(R.id.setting_memory_map_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Command 3027 is recorded with 7 and the new value, 0 or 1.
        assertTrue(NativeCaller.received.contains("3027:7," + (before ? "0" : "1")));
        assertEquals(!before, memoryMap.isChecked());

        Switch turbo = setting.findViewById(R.id.setting_carpet_turbo_switch);
        assertTrue(turbo.isChecked());
        setting.findViewById(R.id.setting_carpet_turbo_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, robot.carpetTurbo);
        assertFalse(turbo.isChecked());
    }

    @Test
    public void quietModeTurnsOffAtOnceAndOnAfterTip() {
        ActivityDeviceSetting setting = openSettings();
        Switch quiet = setting.findViewById(R.id.setting_quiet_switch);
        assertTrue(quiet.isChecked());

        // Turning quiet mode off takes effect at once, with no dialog.
        setting.findViewById(R.id.setting_quiet_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, robot.quietOpen);
        assertFalse(quiet.isChecked());

        setting.findViewById(R.id.setting_quiet_switch_layout).performClick();
        // Turning it back on shows a tip dialog first, and the change is sent only once the dialog
        // is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, robot.quietOpen);
        assertTrue(quiet.isChecked());
    }

    @Test
    public void firmwareUpgradeReselectsRobotAndReturnsToList() {
        // The robot's ota version is set before the screen opens, so an upgrade to 2.0.0 is on
        // offer.
        robot.otaVersion = "2.0.0";
        ActivityDeviceSetting setting = openSettings();

        setting.findViewById(R.id.setting_upgrade_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0.0", robot.version);
        assertTrue(setting.updateDialog.isShowing());

        // Cleared so the SelectedDeviceId check below can only match a reselection made after the
        // upgrade.
        NativeCaller.received.clear();
        // After 45 s on the screen's clock the robot has been selected again and the screen has
        // moved on to the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertTrue(NativeCaller.received.contains("SelectedDeviceId:" + robot.devid));
        assertEquals(setting.getString(R.string.setting_upgrade_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityDeviceList.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // The 120 s failure timer is off once the robot is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        // Another 80 s, 125 s in all, goes past the 120 s timer, yet the latest toast is still the
        // success one.
        assertEquals(setting.getString(R.string.setting_upgrade_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void factoryResetRestoresDefaultsAndReopens() {
        // Voice starts at 0, so the reset's default of 1 can be seen.
        robot.voiceMode = 0;
        ActivityDeviceSetting setting = openSettings();

        setting.findViewById(R.id.setting_reset_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One more second on the clock lets the screen reopen itself after the reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, robot.voiceMode);
        assertEquals(setting.getString(R.string.setting_reset_ok), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityDeviceSetting.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void releasingVolumeBarSendsVolume() {
        ActivityDeviceSetting setting = openSettings();
        SeekBar bar = setting.findViewById(R.id.setting_voice_seek_bar);

        // The bar's progress 6 reaches the robot as volume 7, one above the progress.
        bar.setProgress(6);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly to
        // stand for releasing the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, robot.volume);
    }

    @Test
    public void timeSyncSendsPhoneZoneAndAsksTimeAgain() {
        // An offset of 9 × 3600 + 1800 = 34200 s, shown as GMT+09:30.
        robot.timezoneOffset = 9 * 3600 + 1800;
        ActivityDeviceSetting setting = openSettings();
        TextView zone = setting.findViewById(R.id.setting_time_zone_text);
        assertEquals("GMT+09:30", zone.getText().toString());
        // The phone's offset from UTC right now, in seconds.
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;

        setting.findViewById(R.id.setting_time_zone_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cleared after the dialog opens, so the time request must come from the confirm.
        NativeCaller.received.clear();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(offset, robot.timezoneOffset);
        assertTrue(NativeCaller.received.contains("UserGetDeviceTime:"));
        // The zone text is redrawn with the phone's offset through the screen's own formatter.
        assertEquals(setting.formatTimeZone(offset), zone.getText().toString());
        assertEquals(setting.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameZeroCalibrationAndRestartReachRobot() {
        ActivityDeviceSetting setting = openSettings();

        setting.findViewById(R.id.setting_nick_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Kitchen");
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kitchen", robot.alias);
        assertEquals("Kitchen", ((TextView) setting.findViewById(R.id.setting_nick_name_text)).getText().toString());

        setting.findViewById(R.id.setting_zero_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, robot.calibrations);
        assertEquals(setting.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());

        // Calibration has just shown set_success, and ToastUtil2 would drop the same text repeated
        // within 500 ms, so the singleton and the recorded toasts are cleared before the restart.
        ToastUtil2.instance = null;
        ShadowToast.reset();
        setting.findViewById(R.id.setting_restart_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, robot.restarts);
        assertEquals(setting.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }
}
