package com.quadanex.cleanrobot.ui.security.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The robot camera's patrol plans, against the stand-in robot: list them and delete one. */
@RunWith(RobolectricTestRunner.class)
public class PlanMonitoringListTest {
    private static final String ACCOUNT = "13800138000";

    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot(ACCOUNT, "SN0001");
        // The security home has taken control of this robot.
        NativeCaller.SelectedDeviceId(robot.devid);
        // One patrol plan the robot already holds: 08:30 every day, one point.
        robot.patrolTasks.put(7, new JsonParser().parse("{\"orderid\":7,\"day_time\":510,\"weekday\":127,"
                + "\"repeat\":1,\"enable\":1,\"mapid\":1,\"points\":[{\"x\":1.5,\"y\":2.0,\"phi\":0}]}").getAsJsonObject());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsPlanSwitchesItOffAndDeletesIt() {
        ActivityPlanMonitoringList activity = Robolectric.buildActivity(ActivityPlanMonitoringList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.plan_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("08:30", ((TextView) row.findViewById(R.id.plan_item_time_text)).getText().toString());

        // The switch turns the plan off on the robot (3533 with the plan resent).
        row.findViewById(R.id.plan_item_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, robot.patrolTasks.get(7).get("enable").getAsInt());

        // Tapping the plan asks to delete it; OK sends 3534 with its order id.
        row.findViewById(R.id.plan_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("3534:7"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plan_none_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
