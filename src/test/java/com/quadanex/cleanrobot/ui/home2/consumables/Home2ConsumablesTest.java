/*
 * Walks a 2.x robot's consumables from device settings to the list and then the detail screen, and
 * resets the side brush. Robolectric records each started activity without launching it. The test
 * reads each intent with getNextStartedActivity and builds the next activity from it. It checks
 * that the detail shows the robot's hours, and that a confirmed reset sends the command. It also
 * checks that the reset zeroes the robot's counter, shows the success dialog and updates the text
 * in place.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;
import com.quadanex.cleanrobot.views.ResetSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Consumables of a firmware 2.x robot: usage from the robot, and a reset of the side brush. */
@RunWith(RobolectricTestRunner.class)
public class Home2ConsumablesTest {
    /**
     * Robot model; sideBrushTime is read by the detail screen and zeroed by the reset.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0004");
        NativeCaller.SelectedDeviceId(robot.devid);
        // Set before any activity opens, so the detail screen first shows "50h".
        robot.sideBrushTime = 50;
    }

    @Test
    public void sideBrushIsReset() {
        ActivityDeviceSetting setting = Robolectric.buildActivity(ActivityDeviceSetting.class).setup().get();
        // Idling lets the settings screen finish loading before the click.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.setting_consumables_layout).performClick();
        // The intent is only recorded, so the list activity is built from it by hand below.
        Intent listIntent = shadowOf(setting).getNextStartedActivity();

        ActivityConsumables list = Robolectric.buildActivity(ActivityConsumables.class, listIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = (ListView) list.findViewById(R.id.consumables_list_view);
        // Row 0 is the consumable whose reset later zeroes sideBrushTime.
        listView.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();

        ActivityConsumablesDetail detail = Robolectric.buildActivity(ActivityConsumablesDetail.class, detailIntent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Hours show as a number with an "h" suffix: 50 becomes "50h".
        assertEquals("50h", ((TextView) detail.findViewById(R.id.consumables_worked_text)).getText().toString());

        detail.findViewById(R.id.consumables_reset_button).performClick();
        // The reset button opens a confirm dialog, and the latest dialog is that confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the reset, the latest dialog is the success dialog, not the confirm, and it is
        // still showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResetSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(NativeCaller.received.contains("DeviceResetConsumables:2"));
        assertEquals(0, robot.sideBrushTime);
        // The same TextView now reads "0h", without reopening the screen.
        assertEquals("0h", ((TextView) detail.findViewById(R.id.consumables_worked_text)).getText().toString());
    }
}
