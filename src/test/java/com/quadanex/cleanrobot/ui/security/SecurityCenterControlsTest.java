/*
 * Tests the live camera screen's controls in one test. A camera described by a JSON
 * DeviceListItemBean is connected through DeviceUtils, and the test waits for it to report status
 * 1. It then opens ActivitySecurityCenter and checks the flow rate, sound heard through a
 * ShadowAudioTrack listener, and bytes talked. A snapshot and a recording must each add one item
 * to the album, whose counts albumCount reads before and after. It then sets the resolution and
 * drives the robot with a pad touch. tearDown removes the listener and deletes the devices.
 */
package com.quadanex.cleanrobot.ui.security;

import static com.quadanex.cleanrobot.Touch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.Touch;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.security.picture.ActivityPicture;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import p2ptran.sdk.p2ptransdk;

/** Real-time monitoring's controls: listen, talk, snapshot and MP4 into the album, resolution popup, manual drive. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterControlsTest {
    private static final String ACCOUNT = "13800138000";

    /**
     * Total bytes written to any AudioTrack while the listener is registered.
     */
    private final AtomicLong heard = new AtomicLong();
    /**
     * Registered in the test; ShadowAudioTrack holds listeners statically, so tearDown removes it
     * before later tests.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, audio, format) -> heard.addAndGet(audio.length);

    @Before
    public void setUp() throws Exception {
        Touch.newEventBus();
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        // Deletes the camera connected in the test, so later tests start without it.
        DeviceUtils.deleteAllDevice();
    }

    /**
     * Builds the album for a kind (1 is pictures, 2 is videos, as used below) and returns its
     * grid's item count, or 0 when no adapter is set.
     */
    private static int albumCount(int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPicture.class);
        intent.putExtra("Picture", kind);
        ActivityPicture album = Robolectric.buildActivity(ActivityPicture.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album.findViewById(R.id.security_picture_gridview);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void listenTalkCaptureResolutionAndDrive() throws Exception {
        NativeCaller.Robot robot = SignedIn.robot(ACCOUNT, "SN0501");
        NativeCaller.SelectedDeviceId(robot.devid);
        // Both permissions are granted up front so capture and talk run without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowAudioTrack.addAudioDataListener(speaker);

        // The security home has logged the camera in and named it before this screen opens.
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + robot.cameraId + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        AppState.deviceIp = camera.getDevice_id();
        DeviceUtils.connectDevice(camera.getDevice_id(), camera.getDevice_name(), camera.getDevice_pass(),
                camera.getType(), false, "", "127.0.0.1-0");
        // The screen opens only after the camera reports status 1.
        waitFor(() -> DeviceUtils.getCamera(camera.getDevice_id()).GetCameraStatus() == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySecurityCenter.class);
        intent.putExtra("device", camera);
        ActivityController<ActivitySecurityCenter> controller =
                Robolectric.buildActivity(ActivitySecurityCenter.class, intent).setup();
        ActivitySecurityCenter activity = controller.get();
        // Live frames: the flow rate shows.
        TextView flow = activity.findViewById(R.id.security_center_flow_rate_text);
        // The pattern needs a non-zero first digit, so "0KB/S" does not count as frames arriving.
        waitFor(() -> flow.getText().toString().matches("[1-9][0-9]*KB/S"));
        // The text is the failure message, so a timeout shows what the label read.
        assertTrue(flow.getText().toString(), flow.getText().toString().matches("[1-9][0-9]*KB/S"));

        // Listening is on when the screen opens: the camera's sound plays; a tap turns it off.
        waitFor(() -> heard.get() > 0);
        assertTrue(heard.get() > 0);
        // The tap turns listening off, and the toast confirms it.
        activity.findViewById(R.id.security_center_img_voice).performClick();
        assertEquals(activity.getString(R.string.security_voice_close), ShadowToast.getTextOfLatestToast());

        // Talk: the phone's microphone reaches the camera's speaker until the second tap.
        activity.findViewById(R.id.security_center_img_mac).performClick();
        // Counts bytes the camera received from the phone's microphone.
        waitFor(() -> p2ptransdk.talkBytes(camera.getDevice_id()) > 0);
        assertTrue(p2ptransdk.talkBytes(camera.getDevice_id()) > 0);
        activity.findViewById(R.id.security_center_img_mac).performClick();
        assertEquals(activity.getString(R.string.security_voice_talk_close), ShadowToast.getTextOfLatestToast());

        // A snapshot and a recording land where the album looks.
        int pictures = albumCount(1);
        int videos = albumCount(2);
        activity.findViewById(R.id.security_center_img_picture).performClick();
        activity.findViewById(R.id.security_center_img_video).performClick();
        // Lets the recording run and its posted work finish before the second tap stops it.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.security_center_img_video).performClick();
        // The stop names the file the start began.
        String saved = ShadowToast.getTextOfLatestToast().substring(
                activity.getString(R.string.security_file_save_path).length());
        assertTrue(saved, new File(saved).exists());
        // Each capture adds one item to its album.
        assertEquals(pictures + 1, albumCount(1));
        assertEquals(videos + 1, albumCount(2));

        // Resolution popup: SD is set on the camera, which then reports it.
        TextView dpi = activity.findViewById(R.id.security_center_dpi_text);
        dpi.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_dpi_tv_sd).performClick();
        // Choosing an option closes the popup.
        assertTrue(!popup.isShowing());
        // The label changes only after the camera reports the new setting, hence the wait.
        waitFor(() -> "标清".equals(dpi.getText().toString()));
        assertEquals("标清", dpi.getText().toString());

        // Manual drive popup: the pad's up arrow drives the robot forward.
        activity.findViewById(R.id.security_center_iv_manual_control).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pad = popup.getContentView().findViewById(R.id.control_view);
        // The pad gets a 400x400 size, so the touch at (200, 40) is centred and near its top edge,
        // on the up arrow.
        pad.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The call carries the robot's id and the value the up arrow sends, and the robot is now
        // in manual mode.
        assertTrue(NativeCaller.received.contains("DeviceManualCtrl:" + robot.devid + ",1"));
        assertEquals(NativeCaller.MODE_MANUAL, robot.workMode);

        // Runs the screen through destroy and idles, so its teardown work ends before tearDown
        // deletes the devices.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
