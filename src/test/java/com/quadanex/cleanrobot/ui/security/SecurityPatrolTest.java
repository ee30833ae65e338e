/*
 * Runs the spot patrol flow on both security homes, ActivitySecurityNew for firmware 1.2.0 and
 * ActivitySecurityNew2 for 2.0.1. Shared helpers set the firmware line, open a home with the
 * robot's camera record, and feed back the monitoring screen's spot result. Each test waits for
 * the map, enters spot mode, taps a map point, starts the patrol and parses the last DevicePatrol
 * command in NativeCaller.received, then uses the dialog-confirmed button to stop or pause. Static
 * state the tests write (MapView sizes, AppState.serialNumber, cameras in DeviceUtils) is reset in
 * tearDown so it cannot carry into later tests.
 */
package com.quadanex.cleanrobot.ui.security;

import static com.quadanex.cleanrobot.Touch.findMap;
import static com.quadanex.cleanrobot.Touch.tap;
import static com.quadanex.cleanrobot.Touch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.mivevo.view.MapView;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The security homes: the spot request from real-time monitoring lets the user tap a point on the
 * map, start sends the robot there on patrol (DevicePatrol), and the button then stops (first
 * firmware line) or pauses (second) it. The first line also shows the last frame while it connects.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityPatrolTest {
    private static final String ACCOUNT = "13800138000";

    /**
     * Runs after each test even when it fails, undoing the registered cameras, the map view sizes
     * set before the tap, and the firmware string.
     */
    @After
    public void tearDown() {
        DeviceUtils.deleteAllDevice();
        MapView.reserved1 = MapView.reserved2 = MapView.reserved3 = 0;
        AppState.serialNumber = "";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An idle robot of the firmware line, and its camera as the camera cloud lists it. */
    private static NativeCaller.Robot robot(String ctrlVersion) {
        NativeCaller.Robot robot = SignedIn.robot(ACCOUNT, "SN0001");
        // The firmware string goes both to the robot and to AppState.serialNumber, and each test
        // opens the home class that matches it, so all three must name the same line.
        robot.ctrlVersion = ctrlVersion;
        AppState.serialNumber = ctrlVersion;
        return robot;
    }

    /**
     * Builds the camera record from the robot's cameraId, passes it as the device extra, runs
     * setup and drains the looper; the type parameter lets either home class be opened.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> home, NativeCaller.Robot robot) {
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + robot.cameraId + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), home);
        intent.putExtra("device", camera);
        ActivityController<T> controller = Robolectric.buildActivity(home, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Real-time monitoring opened from the home answers with the spot request. */
    private static void spotFromMonitoring(Activity home) {
        home.findViewById(R.id.real_time_monitoring_image).performClick();
        // The click must have started ActivitySecurityCenter; getNextStartedActivity also takes
        // that intent off Robolectric's queue, so a later call would not see it.
        Intent center = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySecurityCenter.class.getName(), center.getComponent().getClassName());
        // Result code 1 with SpotMode true is the result the monitoring screen returns from its
        // spot button, after which the home's title must switch to the spot-go text.
        shadowOf(home).receiveResult(center, 1, new Intent().putExtra("SpotMode", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_mode_spot_go), text(home, R.id.title_name));
    }

    /**
     * Clicks the start button and confirms the dialog it raises; used while a patrol runs, when
     * the button asks before it acts.
     */
    private static void confirmStartButton(Activity home) {
        home.findViewById(R.id.security_start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLinePatrolsToTappedPointAndKeepsLastFrame() throws Exception {
        NativeCaller.Robot robot = robot("1.2.0");
        ActivityController<ActivitySecurityNew> controller = open(ActivitySecurityNew.class, robot);
        ActivitySecurityNew home = controller.get();
        waitFor(() -> home.mapManager.isShowArea());
        // Fails the test if the map area is still not shown after waitFor returns.
        assertTrue(home.mapManager.isShowArea());

        // Live frames come (the drawer reports playing after its first frame, hiding the saved one);
        // leaving keeps the last one, which shows while the video reconnects.
        waitFor(() -> home.findViewById(R.id.security_new_frame_image).getVisibility() == View.GONE);
        // Pausing is what must write the last frame to external storage, so the file is checked
        // before resume, which must then show it in the frame image.
        controller.pause();
        File lastFrame = new File(Environment.getExternalStorageDirectory(), "Acme Home/LastFrame.jpg");
        assertTrue(lastFrame.exists());
        controller.resume();
        ImageView frame = home.findViewById(R.id.security_new_frame_image);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(1280,
                ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());

        spotFromMonitoring(home);
        // The spot request's map poll puts the robot in patrol-point mode.
        waitFor(() -> home.workMode == NativeCaller.MODE_PATROL_POINT);
        // The map view as its GL surface would size it (a square 1000 px), then a tap off centre.
        MapView.reserved1 = MapView.reserved2 = MapView.reserved3 = 1000;
        // On the 1000 px square view, 600 and 400 lie 100 px right of and 100 px above the centre,
        // so the start must carry a real point from the map.
        tap(home.mapManager.getView(), 600, 400);
        home.findViewById(R.id.security_start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last DevicePatrol command recorded, so an earlier one in the list cannot be
        // taken for the start sent by this click.
        String patrol = null;
        for (String command : NativeCaller.received) {
            if (command.startsWith("DevicePatrol:")) patrol = command;
        }
        assertNotNull(NativeCaller.received.toString(), patrol);
        // After the prefix, args[0] is reused in the expected stop command, args[1] must be 1 for
        // this start, and args[2] and args[3] are the target x and y.
        String[] args = patrol.substring("DevicePatrol:".length()).split(",");
        assertEquals("1", args[1]);
        float x = Float.parseFloat(args[2]);
        float y = Float.parseFloat(args[3]);
        // The target must parse to real numbers and differ from 1100, the value the stop command
        // puts in both coordinates.
        assertTrue(patrol, !Float.isNaN(x) && !Float.isNaN(y) && x != 1100f && y != 1100f);
        assertEquals(NativeCaller.MODE_PATROL, robot.workMode);
        assertEquals(home.getString(R.string.home_status_pause), text(home, R.id.security_start_text));

        // Stop ends the patrol.
        confirmStartButton(home);
        // Stop repeats the first argument with mode 0 and 1100.0 for both coordinates.
        assertTrue(NativeCaller.received.contains("DevicePatrol:" + args[0] + ",0,1100.0,1100.0,0.0"));
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondLinePatrolsToTappedPointPausesAndResumes() throws Exception {
        NativeCaller.Robot robot = robot("2.0.1");
        ActivityController<ActivitySecurityNew2> controller = open(ActivitySecurityNew2.class, robot);
        ActivitySecurityNew2 home = controller.get();
        waitFor(() -> home.mapDrawer.hasMap());
        assertTrue(home.mapDrawer.hasMap());

        spotFromMonitoring(home);
        // The spot request's map poll puts the robot in spot mode.
        waitFor(() -> home.workMode == NativeCaller.MODE_SPOT_IDLE);
        // mapToScreen turns map point 1.0, 0.5 into screen pixels, so tapping there should send
        // back about the same map point, which the checks below allow within 0.1.
        float[] at = home.mapDrawer.mapToScreen(1.0f, 0.5f);
        tap(findMap(home.getWindow().getDecorView()), at[0], at[1]);
        home.findViewById(R.id.security_start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String patrol = null;
        for (String command : NativeCaller.received) {
            if (command.startsWith("DevicePatrol:")) patrol = command;
        }
        assertNotNull(NativeCaller.received.toString(), patrol);
        String[] args = patrol.substring("DevicePatrol:".length()).split(",");
        assertEquals("1", args[1]);
        assertEquals(1.0f, Float.parseFloat(args[2]), 0.1f);
        assertEquals(0.5f, Float.parseFloat(args[3]), 0.1f);
        assertEquals(NativeCaller.MODE_PATROL, robot.workMode);
        assertEquals(home.getString(R.string.home_status_pause), text(home, R.id.security_start_text));

        // Pause holds the patrol; start resumes it to the same point.
        confirmStartButton(home);
        // On this line the confirmed button pauses instead of stopping: mode argument 2, robot in
        // MODE_PATROL_PAUSED, and the label back to start.
        assertTrue(NativeCaller.received.contains("DevicePatrol:" + args[0] + ",2,1100.0,1100.0,0.0"));
        assertEquals(NativeCaller.MODE_PATROL_PAUSED, robot.workMode);
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.security_start_text));
        // Clearing the list makes the next check prove the resume sent the command anew rather
        // than finding the first start still recorded.
        NativeCaller.received.clear();
        home.findViewById(R.id.security_start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resume must send exactly the original start command, with the same target point.
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains(patrol));
        assertEquals(NativeCaller.MODE_PATROL, robot.workMode);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
