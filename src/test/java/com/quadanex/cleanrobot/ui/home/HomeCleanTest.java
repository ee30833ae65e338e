/*
 * Drives the home screen's clean and charge buttons, checking each step three ways: the command
 * string logged in NativeCaller.received, the workMode the robot record moves to, and the title
 * and button labels shown afterwards. Each click is followed by an idle of the main looper,
 * because the screen changes when the queued reply handling runs, not on the click itself.
 */
package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clean control on the firmware 1.x home screen: the robot's answer changes the button and title. */
@RunWith(RobolectricTestRunner.class)
public class HomeCleanTest {
    /**
     * The robot record from SignedIn.robot; tests read its workMode after each step and may preset
     * it before building the activity.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
    }

    /**
     * Reads the current text of a home-screen TextView by id, for the label checks.
     */
    private static String text(ActivityHome home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void startThenPauseAutoClean() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click from idle starts auto cleaning, and the button then offers pause.
        assertEquals(NativeCaller.MODE_AUTO, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_auto), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_pause), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click on the same button pauses rather than restarting. It is logged as 3010
        // with act 2, and the label goes back to start.
        assertTrue(NativeCaller.received.contains("3010:" + robot.devid + ",2"));
        assertEquals(NativeCaller.MODE_AUTO_PAUSED, robot.workMode);
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));
    }

    @Test
    public void edgeModeFromPickerStartsAndPauses() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.home_more_layout).performClick();
        // After the more click, the clean-mode picker is the latest dialog. Item position 2 starts
        // edge cleaning, logged as 3041 with act 1.
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_mode_grid_view);
        grid.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("3041:" + robot.devid + ",1"));
        assertEquals(NativeCaller.MODE_EDGE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_edge), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_pause), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing edge uses the same 3041 command with act 2, and the title keeps the edge mode
        // while paused.
        assertTrue(NativeCaller.received.contains("3041:" + robot.devid + ",2"));
        assertEquals(NativeCaller.MODE_EDGE_PAUSED, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_edge), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));
    }

    @Test
    public void stopThenGoToCharge() {
        // A spiral clean (started on the robot) shows a stop button.
        robot.workMode = NativeCaller.MODE_SPIRAL;
        // Built after workMode is set, so the first status read shows spiral and the button offers
        // stop rather than pause.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_mode_spiral), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_stop), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stop is logged as 3043 with act 0. With the robot idle, the title falls back to auto and
        // the button to start.
        assertTrue(NativeCaller.received.contains("3043:" + robot.devid + ",0"));
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_auto), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_charge_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Charging asks first: nothing is sent until the confirm dialog's positive button is
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.home_dialog_charge_ok),
                ((TextView) dialog.findViewById(R.id.dialog_text_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("DeviceBackCharge:" + robot.devid + ",true"));
        assertEquals(NativeCaller.MODE_BACK_CHARGE, robot.workMode);
        // While the robot returns to its dock, the charge button becomes cancel charge.
        assertEquals(home.getString(R.string.home_status_cancel_charge), text(home, R.id.home_charge_text));
    }
}
