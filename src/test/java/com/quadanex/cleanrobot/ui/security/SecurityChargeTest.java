/*
 * Drives the charge button of ActivitySecurityNew through one full cycle on a signed-in robot.
 * Each click opens a confirmation dialog whose message depends on the robot's current work mode,
 * and confirming it records a command in NativeCaller.received and changes the robot's workMode.
 * The second half relies on the back-charge mode the first half set, so the two halves cannot be
 * swapped.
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

/** The security home's charge button: send the robot to its dock, then call it off. */
@RunWith(RobolectricTestRunner.class)
public class SecurityChargeTest {
    private static final String ACCOUNT = "13800138000";
    /**
     * Robot created fresh by setUp before each test; its cameraId builds the camera record, and
     * its devid and workMode are checked against what the screen sent.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot(ACCOUNT, "SN0001");
    }

    /**
     * Runs every task queued on the main looper, so dialogs and mode changes posted by a click
     * have happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the charge image, drains the looper and returns the newest dialog once it is
     * confirmed to be showing; the check fails the test if the click raised no dialog.
     */
    private Dialog confirmCharge(ActivitySecurityNew activity) {
        activity.findViewById(R.id.security_charge_image).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void chargeThenCancel() {
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + robot.cameraId + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySecurityNew.class);
        intent.putExtra("device", camera);
        ActivityController<ActivitySecurityNew> controller = Robolectric.buildActivity(ActivitySecurityNew.class, intent).setup();
        ActivitySecurityNew activity = controller.get();
        idle();

        // Idle robot: the dialog offers to go back to the dock.
        Dialog dialog = confirmCharge(activity);
        assertEquals(activity.getString(R.string.home_dialog_charge_ok),
                ((TextView) dialog.findViewById(R.id.dialog_text_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        idle();
        // The trailing true here and false below is all that tells going to the dock apart from
        // calling it off in the recorded command.
        assertTrue(NativeCaller.received.contains("3008:" + robot.devid + ",true"));
        assertEquals(NativeCaller.MODE_BACK_CHARGE, robot.workMode);

        // On its way back: the same button offers to cancel, and cancelling stops it.
        dialog = confirmCharge(activity);
        assertEquals(activity.getString(R.string.home_dialog_charge_cancel),
                ((TextView) dialog.findViewById(R.id.dialog_text_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        idle();
        assertTrue(NativeCaller.received.contains("3008:" + robot.devid + ",false"));
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);

        // Back press runs the screen's own leaving path before the lifecycle ends, and the final
        // idle drains anything it posted.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        idle();
    }
}
