package com.quadanex.cleanrobot.ui.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.jjhome.master.http.OnConnListener;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import p2ptran.sdk.p2ptransdk;

/** Camera settings: the rows show what the camera holds, and each change reaches the camera or the camera cloud. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingTest {
    private static int cameras;
    /** Each test has its own camera: the stand-in keeps a camera's settings across tests. */
    private static String CAMERA;
    private static final String USER = "setuser01";
    private ActivitySecuritySetting activity;
    private final TimeZone phoneZone = TimeZone.getDefault();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            // The screen polls the camera every 500 ms of the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean received(int cmd) {
        return p2ptransdk.received.contains(CAMERA + ":" + cmd);
    }

    /** Opens a row's dialog and presses one of its buttons. */
    private void choose(int row, int button) {
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Before
    public void setUp() throws Exception {
        CAMERA = "CAMSET000" + (++cameras);
        RobotApplication.sLastStatus = 0;
        ToastUtil2.instance = null;
        // The camera cloud lists this camera; the device list saved it.
        SharePrefUtil.putString("deviceId", CAMERA);
        SharePrefUtil.putString("deviceName", "Camera");
        SharePrefUtil.putString("devicePass", "admin");
        RobotApplication.getMasterRequest().msAddDevice(USER, "secret12", CAMERA, "admin", "0", "Camera", "", null);
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + CAMERA + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        DeviceUtils.connectDevice(CAMERA, "Camera", "admin", "0", false, "", "127.0.0.1-0");
        waitFor(() -> DeviceUtils.getCamera(CAMERA).GetCameraStatus() == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySecuritySetting.class);
        intent.putExtra("device", camera);
        activity = Robolectric.buildActivity(ActivitySecuritySetting.class, intent).setup().get();
        waitFor(() -> !text(R.id.security_setting_upgrade_text).isEmpty() && !text(R.id.security_setting_time_zone_text).isEmpty());
        // Signed in to the camera cloud (set last: an earlier test's sign-out may still be clearing it).
        SharePrefUtil.putString("userId", USER);
        SharePrefUtil.putString("userPwd", "secret12");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(phoneZone);
        DeviceUtils.deleteAllDevice();
    }

    @Test
    public void rowsShowCameraAndChangesReachIt() throws Exception {
        // The camera streams HD, its clock keeps the zone of the phone that set it up, its LED is on,
        // its firmware is current.
        assertEquals(activity.getString(R.string.security_setting_resolution_h), text(R.id.security_setting_res_text));
        assertEquals(TimeZone.getDefault().getID(), text(R.id.security_setting_time_zone_text));
        assertEquals(activity.getString(R.string.security_setting_status_open), text(R.id.security_setting_status_indicator_text));
        assertEquals(activity.getString(R.string.security_setting_upgrade_no), text(R.id.security_setting_upgrade_text));

        choose(R.id.security_setting_resolution_layout, R.id.dialog_button_3);
        waitFor(() -> text(R.id.security_setting_res_text).equals(activity.getString(R.string.security_setting_resolution_sd)));
        assertEquals(activity.getString(R.string.security_setting_resolution_sd), text(R.id.security_setting_res_text));
        assertTrue(received(2008));

        choose(R.id.security_setting_video_mode_layout, R.id.dialog_positive_button);
        waitFor(() -> received(2026) && text(R.id.security_setting_video_text).equals(activity.getString(R.string.security_setting_video_mode_full_time)));
        assertEquals(activity.getString(R.string.security_setting_video_mode_full_time), text(R.id.security_setting_video_text));

        choose(R.id.security_setting_motion_detection_layout, R.id.dialog_positive_button);
        waitFor(() -> received(2030) && text(R.id.security_setting_motion_detection_text).equals(activity.getString(R.string.security_setting_motion_detection_h)));
        assertEquals(activity.getString(R.string.security_setting_motion_detection_h), text(R.id.security_setting_motion_detection_text));

        choose(R.id.security_setting_status_indicator_layout, R.id.dialog_negative_button);
        waitFor(() -> text(R.id.security_setting_status_indicator_text).equals(activity.getString(R.string.security_setting_status_close)));
        assertEquals(activity.getString(R.string.security_setting_status_close), text(R.id.security_setting_status_indicator_text));

        // Voice sensitivity: the slider's position plus 50, read back from the camera.
        activity.findViewById(R.id.security_setting_sound_detection_layout).performClick();
        SeekBar slider = ShadowDialog.getLatestDialog().findViewById(R.id.security_seekbar);
        slider.setProgress(10);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        waitFor(() -> text(R.id.security_setting_sound_detection_text).equals("60dB"));
        assertEquals("60dB", text(R.id.security_setting_sound_detection_text));

        // Time zone: the phone has moved to another zone, which goes to the camera; the SD card is left alone.
        String zone = "Europe/London".equals(phoneZone.getID()) ? "Asia/Tokyo" : "Europe/London";
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        choose(R.id.security_setting_time_zone_setting_layout, R.id.dialog_negative_button);
        waitFor(() -> text(R.id.security_setting_time_zone_text).equals(zone));
        assertEquals(zone, text(R.id.security_setting_time_zone_text));
        assertTrue(received(2018));
        assertFalse(received(2022));

        choose(R.id.security_setting_format_sd_card_layout, R.id.dialog_positive_button);
        waitFor(() -> received(2022));
        assertTrue(received(2022));

        // Upgrade: the firmware is current, so the note says so.
        activity.findViewById(R.id.security_setting_upgrade_layout).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.setting_the_latest_version),
                ((TextView) note.findViewById(R.id.dialog_text_message)).getText().toString());
    }

    private void rename(String name) throws InterruptedException {
        activity.findViewById(R.id.security_mydevice_layout).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_edit_text)).setText(name);
        nameDialog.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> name.equals(activity.deviceName));
    }

    /** The camera as the camera cloud lists it. */
    private static String cloudCamera() {
        final String[] list = new String[1];
        RobotApplication.getMasterRequest().msDeviceList(USER, "secret12", "", new OnConnListener() {
            @Override public void onStart() { }
            @Override public void onSuccess(String json) { list[0] = json; }
            @Override public void onFailure(int code, String info) { }
            @Override public void onFinish() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return list[0];
    }

    private void changePassword(String original, String password) {
        activity.findViewById(R.id.security_setting_device_password_layout).performClick();
        Dialog pswDialog = ShadowDialog.getLatestDialog();
        ((EditText) pswDialog.findViewById(R.id.dialog_edit_text_original_password)).setText(original);
        ((EditText) pswDialog.findViewById(R.id.dialog_edit_text_new_password)).setText(password);
        ((EditText) pswDialog.findViewById(R.id.dialog_edit_text_new_password_again)).setText(password);
        pswDialog.findViewById(R.id.dialog_positive_button).performClick();
    }

    @Test
    public void nameAndPasswordGoToCloudAndCamera() throws Exception {
        // The saved password is one the camera no longer holds: the camera refuses, and the screen says so.
        SharePrefUtil.putString("devicePass", "stale123");
        changePassword("stale123", "abc12345");
        waitFor(() -> "修改设备密码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改设备密码失败", ShadowToast.getTextOfLatestToast());
        SharePrefUtil.putString("devicePass", "admin");

        rename("Hall camera");

        changePassword("admin", "abc12345");
        waitFor(() -> cloudCamera().contains("\"device_pass\":\"abc12345\""));
        // The camera takes the new password: the client logs in again with it.
        waitFor(() -> DeviceUtils.getCamera(CAMERA).GetCameraStatus() == 1);
        assertEquals(1, DeviceUtils.getCamera(CAMERA).GetCameraStatus());
        // The password change keeps the new name, and a later rename keeps the new password.
        assertTrue(cloudCamera().contains("\"device_name\":\"Hall camera\""));
        rename("Porch camera");
        String listed = cloudCamera();
        assertTrue(listed, listed.contains("\"device_name\":\"Porch camera\"") && listed.contains("\"device_pass\":\"abc12345\""));
    }
}
