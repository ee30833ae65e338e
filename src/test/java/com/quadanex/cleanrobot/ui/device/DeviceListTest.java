/*
 * Tests the robot list of a logged-in user: showing and entering a robot, opening on the account's
 * default robot, the add flow's type choice, deleting a robot, and matching the camera cloud's
 * entries to robots. setUp gives the account one robot, SN0001, and hands its session to
 * NativeCaller. openList builds the screen and drains the main looper, so replies posted during
 * set-up are applied before any assertion. cameraInCloud saves camera credentials with
 * SharePrefUtil and adds a camera through RobotApplication's master request.
 */
package com.quadanex.cleanrobot.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jjhome.network.entity.DeviceListItemBean;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home.ActivityHome;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The robot list of a logged-in user, against the stand-in cloud service. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private static final String ACCOUNT = "13800138000";
    private NativeCaller.Robot robot;

    /**
     * Static status and NativeCaller state are set again before each test, since both outlive a
     * single test.
     */
    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount(ACCOUNT, "secret12");
        robot = NativeCaller.addRobot(ACCOUNT, "SN0001");
        // Logged in: the cloud holds a session and the native layer was given it.
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
    }

    private ActivityDeviceList openList() {
        ActivityDeviceList activity = Robolectric.buildActivity(ActivityDeviceList.class).setup().get();
        // Without this idle the list's replies would still be waiting in the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listShowsRobotAndEntersHome() {
        ActivityDeviceList activity = openList();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_list_layout).getVisibility());
        assertEquals(robot.alias, ((TextView) activity.findViewById(R.id.device_list_name_text)).getText().toString());

        activity.findViewById(R.id.device_list_enter_button).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The enter button must start a screen.
        assertNotNull(next);
        // Firmware 1.x opens the first home screen.
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listOpensOnTheDefaultRobot() {
        // Three robots in order SN0001, SN0002, SN0003, with the second one as the account's
        // default.
        NativeCaller.Robot second = NativeCaller.addRobot(ACCOUNT, "SN0002");
        NativeCaller.addRobot(ACCOUNT, "SN0003");
        NativeCaller.getAccount(ACCOUNT).defaultDevice = second.devid;
        ActivityDeviceList activity = openList();

        // The second robot added sits at page index 1, so the pager opens there.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(second.alias, ((TextView) activity.findViewById(R.id.device_list_name_text)).getText().toString());
        // The screen stores the shown robot's devid in AppState.cleanMode.
        assertEquals(second.devid, AppState.cleanMode);
    }

    @Test
    public void addAsksDeviceTypeThenShowsTip() {
        ActivityDeviceList activity = openList();

        activity.findViewById(R.id.device_list_add).performClick();
        Intent typeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDeviceType.class.getName(), typeIntent.getComponent().getClassName());
        ActivityDeviceType type = Robolectric.buildActivity(ActivityDeviceType.class, typeIntent).setup().get();
        GridView grid = type.findViewById(R.id.device_type_grid_view);
        // The second type is the robot with a camera.
        grid.performItemClick(null, 1, 1);

        // Choosing a type leaves the user logged in.
        assertTrue(AppState.isLoggedIn);
        Intent tip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityConfigTip.class.getName(), tip.getComponent().getClassName());
    }

    @Test
    public void deleteRobotEmptiesList() {
        ActivityDeviceList activity = openList();

        activity.findViewById(R.id.device_list_delete).performClick();
        // Idle after each click so the confirmation dialog shows up and then the delete reply is
        // applied.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Command 2014 is recorded with the robot's devid.
        assertTrue(NativeCaller.received.contains("2014:" + robot.devid));
        // With the only robot gone, the empty layout shows and the list layout is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_list_none_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.device_list_layout).getVisibility());
    }

    /** The camera user (password secret12) has the camera in the cloud's list. */
    private static void cameraInCloud(String user, String camera) {
        // The user and password are saved first, so the camera request runs for that user.
        SharePrefUtil.putString("userId", user);
        SharePrefUtil.putString("userPwd", "secret12");
        // Adds the camera with the fixed arguments admin, 0, Camera, an empty string and a null
        // last argument.
        RobotApplication.getMasterRequest().msAddDevice(user, "secret12", camera, "admin", "0", "Camera", "", null);
    }

    @Test
    public void cameraReplyLeavesOtherCameraAsItIs() {
        // The cloud lists only a camera that is not the robot's.
        cameraInCloud("camuser01", "CAMOTHER01");
        ActivityDeviceList activity = openList();

        // The camera that belongs to no robot stays in deviceList as the only entry, with its id
        // unchanged.
        assertEquals(1, activity.deviceList.size());
        assertEquals("CAMOTHER01", activity.deviceList.get(0).getDevice_id());
    }

    @Test
    public void securityOpensWithTheShownRobotsCamera() {
        NativeCaller.Robot second = NativeCaller.addRobot(ACCOUNT, "SN0002");
        // Both robots' cameras are added under the same camera user.
        cameraInCloud("camuser02", robot.cameraId);
        cameraInCloud("camuser02", second.cameraId);
        ActivityDeviceList activity = openList();

        // Tapped right after moving to the second robot, before its camera info reply has come.
        activity.viewPager.setCurrentItem(1);
        activity.findViewById(R.id.device_list_security_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The security screen gets the second robot's camera as its device extra, even though the
        // click came before any reply for that page.
        assertEquals(second.cameraId, ((DeviceListItemBean) next.getSerializableExtra("device")).getDevice_id());
    }
}
