/*
 * Covers the home screen's settings controls and its camera overlay. The tile test walks through
 * power mode, the more dialog's tiles, its voice switch and map reset, checking after each step
 * the robot field that changed and what the screen shows. Its helpers click and then idle the main
 * looper. The camera test connects a camera through DeviceUtils, waits for it, and checks that the
 * overlay plays and its full-screen button opens ActivityVideo.
 */
package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.OpenGLDrawer;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.security.ActivityVideo;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The firmware 1.x home's settings tiles and its camera overlay, against the stand-in robot and camera. */
@RunWith(RobolectricTestRunner.class)
public class HomeTogglesTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
        // The static toast helper is cleared so that no test starts with one left over from an
        // earlier test.
        ToastUtil2.instance = null;
        // areaCleanFlag starts at 1, so the area refusal at the end of the tile test follows from
        // the map reset.
        robot.areaCleanFlag = 1;
    }

    @After
    public void tearDown() {
        // Removes the devices DeviceUtils connected, such as the camera test's, before the next
        // test runs.
        DeviceUtils.deleteAllDevice();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the "more" dialog and taps its tile at position. */
    private static void moreTile(ActivityHome home, int position) {
        home.findViewById(R.id.home_more_layout).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_mode_grid_view))
                .performItemClick(null, position, position);
        idle();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        idle();
    }

    @Test
    public void tilesReachRobotAndShowItsAnswer() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        idle();

        home.findViewById(R.id.home_power_mode_layout).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_power_mode_grid_view))
                .performItemClick(null, 2, 2);
        idle();
        // Power-mode item 2 sets cleanPreference to 3 on the robot, and the screen labels it
        // turbo.
        assertEquals(3, robot.cleanPreference);
        assertEquals(home.getString(R.string.home_mode_turbo),
                ((TextView) home.findViewById(R.id.home_power_mode_text)).getText().toString());

        moreTile(home, 3);
        confirm();
        // Tile 3 needs the confirm dialog before repeatClean becomes 1 and the tile shows as
        // enabled.
        assertEquals(1, robot.repeatClean);
        assertTrue(home.manualModes.get(3).isEnable());

        // Quiet mode is on: the tile turns it off; on again only after the tip's OK.
        moreTile(home, 4);
        assertEquals(0, robot.quietOpen);
        assertFalse(home.manualModes.get(4).isEnable());
        moreTile(home, 4);
        confirm();
        assertEquals(1, robot.quietOpen);
        assertTrue(home.manualModes.get(4).isEnable());

        // The voice switch sits in the more dialog itself, not in its grid, so the dialog is kept
        // for reading the switch. One click sets voiceMode to 0 and unchecks it.
        home.findViewById(R.id.home_more_layout).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.home_voice_switch_layout).performClick();
        idle();
        assertEquals(0, robot.voiceMode);
        assertFalse(((Switch) more.findViewById(R.id.home_voice_switch)).isChecked());

        moreTile(home, 6);
        // Tile 6 sends 3040 with the devid, without any dialog to confirm.
        assertTrue(NativeCaller.received.contains("3040:" + robot.devid));

        // Reset map: the robot forgets its map, so area cleaning needs a whole clean again.
        moreTile(home, 5);
        confirm();
        home.findViewById(R.id.home_area_image).performClick();
        // After the reset, the area button shows the complete-clean toast instead of entering area
        // mode.
        assertEquals(home.getString(R.string.home_complete_clean), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraOverlayPlaysAndOpensFullScreen() throws Exception {
        // The device list connected the robot's camera and named it.
        DeviceUtils.connectDevice(robot.cameraId, "Camera", "admin", "0", false, "", "127.0.0.1-0");
        AppState.deviceIp = robot.cameraId;
        // Waits up to 100 polls of 100 ms, about ten seconds, for camera status 1 before the home
        // screen is built.
        for (int i = 0; i < 100 && DeviceUtils.getCamera(robot.cameraId).GetCameraStatus() != 1; i++) {
            Thread.sleep(100);
        }
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        idle();

        home.findViewById(R.id.security_iv_video_pull).performClick();
        ViewGroup window = home.findViewById(R.id.security_window_layout);
        assertEquals(View.VISIBLE, window.getVisibility());
        // The overlay's first child is the GL drawer. Playback starts on its own, so it is polled
        // with idles for up to about ten seconds.
        OpenGLDrawer drawer = (OpenGLDrawer) window.getChildAt(0);
        for (int i = 0; i < 100 && !drawer.isPlaying(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(drawer.isPlaying());

        home.findViewById(R.id.security_iv_screen).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityVideo.class.getName(), next.getComponent().getClassName());
    }
}
