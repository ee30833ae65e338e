package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** The robot settings screen against the stand-in robot. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        // The app's toast singleton drops a text repeated within 500 ms, also across tests.
        ToastUtil2.instance = null;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13800138000", "secret12");
        robot = NativeCaller.addRobot("13800138000", "SN0001");
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        AppState.cleanMode = robot.devid;
        NativeCaller.SelectedDeviceId(robot.devid);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityDeviceSetting openSettings() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    @Test
    public void voiceTurnsOffWhenRobotAccepts() {
        ActivityDeviceSetting setting = openSettings();
        Switch voice = setting.findViewById(R.id.setting_voice_switch);
        assertTrue(voice.isChecked());

        setting.findViewById(R.id.setting_voice_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, robot.voiceMode);
        assertFalse(voice.isChecked());
        assertFalse(setting.findViewById(R.id.setting_voice_seek_bar).isEnabled());
    }

    @Test
    public void memoryMapFlipsWhenRobotAccepts() {
        ActivityDeviceSetting setting = openSettings();
        Switch memoryMap = setting.findViewById(R.id.setting_memory_map_switch);
        boolean before = memoryMap.isChecked();

        setting.findViewById(R.id.setting_memory_map_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeCaller.received.contains("3027:7," + (before ? "0" : "1")));
        assertEquals(!before, memoryMap.isChecked());
    }

    @Test
    public void releasingVolumeBarSendsVolume() {
        ActivityDeviceSetting setting = openSettings();
        SeekBar bar = setting.findViewById(R.id.setting_voice_seek_bar);

        bar.setProgress(6);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, robot.volume);
    }

    @Test
    public void timeSyncSendsPhoneZoneAndAsksTimeAgain() {
        ActivityDeviceSetting setting = openSettings();
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;

        setting.findViewById(R.id.setting_time_zone_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NativeCaller.received.clear();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(offset, robot.timezoneOffset);
        assertTrue(NativeCaller.received.contains("UserGetDeviceTime:"));
        assertEquals(setting.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameAndZeroCalibrationReachRobot() {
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
    }
}
