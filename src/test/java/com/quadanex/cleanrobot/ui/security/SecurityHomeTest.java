/*
 * Checks the start button of ActivitySecurityNew on a signed-in idle robot. Opening the screen
 * must select the robot, a click starts auto cleaning and switches the label to pause, and a
 * second click asks through a dialog before stopping the robot and restoring the start label. Each
 * step checks both the command recorded in NativeCaller.received and the robot's workMode, so the
 * label and the robot state are proved to move together.
 */
package com.quadanex.cleanrobot.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The security home of a robot with a camera (first firmware line): status, start and stop. */
@RunWith(RobolectricTestRunner.class)
public class SecurityHomeTest {
    private static final String ACCOUNT = "13800138000";
    /**
     * Fresh robot from setUp; its cameraId, devid and workMode tie the screen to the recorded
     * commands.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot(ACCOUNT, "SN0001");
    }

    /**
     * Reads the current text of the view with this id; the cast fails with ClassCastException if
     * the id names a view that is not a TextView.
     */
    private String text(ActivitySecurityNew activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startThenStopCleaning() {
        // The camera record as the camera cloud lists it.
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + robot.cameraId + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySecurityNew.class);
        intent.putExtra("device", camera);
        ActivityController<ActivitySecurityNew> controller = Robolectric.buildActivity(ActivitySecurityNew.class, intent).setup();
        ActivitySecurityNew activity = controller.get();
        // Draining the looper lets the selection command and the first status update reach the
        // screen before its label is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 3015 selected the robot and its idle status (3500) offers "start".
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("SelectedDeviceId:" + robot.devid));
        assertEquals(activity.getString(R.string.home_status_start), text(activity, R.id.security_start_text));

        activity.findViewById(R.id.security_start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last argument, 1 here and 0 after the stop, is what separates starting from stopping
        // auto cleaning in the recorded command.
        assertTrue(NativeCaller.received.contains("DeviceAutoClean:" + robot.devid + ",1"));
        assertEquals(NativeCaller.MODE_AUTO, robot.workMode);
        assertEquals(activity.getString(R.string.home_status_pause), text(activity, R.id.security_start_text));

        // While it works, the same button asks before it stops the robot.
        activity.findViewById(R.id.security_start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the robot works, the click only shows a dialog; the stop is sent once its positive
        // button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("DeviceAutoClean:" + robot.devid + ",0"));
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);
        assertEquals(activity.getString(R.string.home_status_start), text(activity, R.id.security_start_text));

        // Leaving the screen stops the live view and the camera session it started.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
