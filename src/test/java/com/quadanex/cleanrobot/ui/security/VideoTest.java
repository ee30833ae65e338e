/*
 * Opens the security home for a signed-in robot's camera, waits for the camera to connect, then
 * follows the full-screen button into ActivityVideo, built by hand from the intent the home
 * started. It polls until the loading view turns invisible, taps the picture to leave, and checks
 * that p2ptransdk recorded a close for the camera. Resuming the home and tapping again must start
 * ActivityVideo once more, so leaving full screen must not keep the home from reopening it.
 */
package com.quadanex.cleanrobot.ui.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import p2ptran.sdk.p2ptransdk;

/** Full-screen live video opened from the security home: the camera streams and the spinner hides. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static final String ACCOUNT = "13800138000";

    @After
    public void tearDown() {
        // Removes cameras registered during the test so a connected camera does not carry into
        // later tests.
        DeviceUtils.deleteAllDevice();
    }

    @Test
    public void fullScreenShowsLiveFrames() throws Exception {
        NativeCaller.Robot robot = SignedIn.robot(ACCOUNT, "SN0001");
        // The camera record as the camera cloud lists it.
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + robot.cameraId + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySecurityNew.class);
        intent.putExtra("device", camera);
        ActivityController<ActivitySecurityNew> homeCtrl = Robolectric.buildActivity(ActivitySecurityNew.class, intent).setup();
        ActivitySecurityNew home = homeCtrl.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 100 times at 100 ms, about ten seconds, until DeviceUtils holds the camera
        // with status 1; the null check is needed while the camera is not registered yet, and each
        // round drains the looper so the home's posted work runs.
        for (int i = 0; i < 100 && (DeviceUtils.getCamera(robot.cameraId) == null
                || DeviceUtils.getCamera(robot.cameraId).GetCameraStatus() != 1); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        home.findViewById(R.id.security_iv_screen).performClick();
        // Robolectric only records the started intent, so the test builds ActivityVideo from it
        // and pauses the home first, as it would be when covered.
        Intent videoIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityVideo.class.getName(), videoIntent.getComponent().getClassName());
        homeCtrl.pause();
        ActivityController<ActivityVideo> videoCtrl = Robolectric.buildActivity(ActivityVideo.class, videoIntent).setup();
        ActivityVideo video = videoCtrl.get();
        View loading = video.findViewById(R.id.security_new_video_loading);
        // Live frames report their flow rate, which hides the spinner.
        for (int i = 0; i < 100 && loading.getVisibility() != View.INVISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // A tap on the picture leaves the full screen, which ends its live stream.
        p2ptransdk.received.clear();
        video.findViewById(R.id.security_video_iv_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue(video.isFinishing());
        videoCtrl.pause().stop().destroy();
        // Checked only after destroy, so the close may come from the click or from any lifecycle
        // step of the full screen.
        org.junit.Assert.assertTrue(p2ptransdk.received.toString(), p2ptransdk.received.contains(robot.cameraId + ":close 1"));
        // Back on the home, the next tap opens the full screen again.
        homeCtrl.resume();
        home.findViewById(R.id.security_iv_screen).performClick();
        assertEquals(ActivityVideo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        homeCtrl.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
