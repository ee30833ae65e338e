/*
 * Exercises the schedule list and its setting page against a robot holding one plan, orderid 5.
 * Each check looks at both the robot's plans map and the list adapter. One test feeds bridge
 * replies from another thread to show the changes still reach the adapter. Another fills the robot
 * to sixteen plans to test the add limit.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Clean schedules of the selected robot, against the stand-in robot. */
@RunWith(RobolectricTestRunner.class)
public class PlanListTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
        ToastUtil2.instance = null;
        // The robot was picked on the home screen.
        NativeCaller.SelectedDeviceId(robot.devid);
        shadowOf(Looper.getMainLooper()).idle();
        // One schedule on the robot: Monday 07:30, repeating.
        JsonObject plan = new JsonObject();
        plan.addProperty("orderid", 5);
        plan.addProperty("enable", 1);
        plan.addProperty("repeat", 1);
        // 450 is 7 × 60 + 30, the 07:30 above counted in minutes, and weekday 2 marks the Monday.
        plan.addProperty("day_time", 450);
        plan.addProperty("weekday", 2);
        robot.plans.put(5, plan);
    }

    /**
     * Idles after building, so the robot's plan reply fills the adapter before any assertion.
     */
    private ActivityPlanList openList() {
        ActivityPlanList list = Robolectric.buildActivity(ActivityPlanList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void addPlanIsSavedOnRobot() {
        ActivityPlanList list = openList();
        assertEquals(1, ((ListView) list.findViewById(R.id.plan_list_view)).getAdapter().getCount());

        list.findViewById(R.id.plan_add_image).performClick();
        // The add click starts the setting page, and building it from that same intent keeps
        // whatever extras the list passed.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityPlanSetting setting = Robolectric.buildActivity(ActivityPlanSetting.class, next).setup().get();
        ((CheckBox) setting.findViewById(R.id.plan_setting_wed_checkbox)).setChecked(true);
        setting.findViewById(R.id.plan_setting_save_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals(2, robot.plans.size());
        boolean wednesday = false;
        for (JsonObject plan : robot.plans.values()) {
            // The new plan is found by weekday 8, the value the Wednesday box produces, since the
            // test does not fix its orderid.
            wednesday |= plan.get("weekday").getAsInt() == 8;
        }
        assertTrue(wednesday);
    }

    @Test
    public void longClickDeletesPlan() {
        ActivityPlanList list = openList();
        ListView listView = list.findViewById(R.id.plan_list_view);
        // A ListView creates its row views only during layout, so it is measured and laid out
        // before getChildAt(0) is read.
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 1920);

        // The long click only asks. The plan leaves the robot and the adapter once the dialog's
        // positive button is clicked.
        listView.getChildAt(0).findViewById(R.id.plan_item_layout).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(robot.plans.isEmpty());
        assertEquals(0, listView.getAdapter().getCount());
    }

    /** The real bridge answers on its own thread; a new size lays the list out before the UI thread runs. */
    private void replyFromNetworkThread(ActivityPlanList list, ListView listView, int cmd, String json) throws Exception {
        // Runs the handler on a new thread and joins it, so the reply is handled entirely off the
        // UI thread before the main looper runs.
        Thread net = new Thread(() -> list.onNetJsonMessage(cmd, json));
        net.start();
        net.join();
        // Alternates the bottom between 1920 and 1900, so each call is a real size change and the
        // list lays out again before the queued UI work runs.
        listView.layout(0, 0, 1080, listView.getBottom() == 1920 ? 1900 : 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repliesFromNetworkThreadChangeListOnUiThread() throws Exception {
        ActivityPlanList list = openList();
        ListView listView = list.findViewById(R.id.plan_list_view);
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 1920);

        JsonObject second = robot.plans.get(5).deepCopy();
        second.addProperty("orderid", 6);
        // A 3022 reply listing the original plan and a copy with orderid 6 must leave two rows.
        replyFromNetworkThread(list, listView, 3022, "{\"result\":0,\"info\":{\"devinfo\":[{\"taskList\":["
                + robot.plans.get(5) + "," + second + "]}]}}");
        assertEquals(2, listView.getAdapter().getCount());

        // A 3020 reply with empty info leaves one row.
        replyFromNetworkThread(list, listView, 3020, "{\"result\":0,\"info\":{}}");
        assertEquals(1, listView.getAdapter().getCount());
    }

    @Test
    public void switchTurnsPlanOffOnRobot() {
        ActivityPlanList list = openList();
        ListView listView = list.findViewById(R.id.plan_list_view);
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 1920);
        assertTrue(((Switch) listView.getChildAt(0).findViewById(R.id.plan_item_switch)).isChecked());

        listView.getChildAt(0).findViewById(R.id.plan_item_switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The switch sends 3018 with orderid 5, enable false, repeat true, day_time 450 and
        // weekday 2: the plan's own fields with enable turned off.
        assertTrue(NativeCaller.received.contains("3018:" + robot.devid + ",5,false,true,450,2"));
        assertEquals(0, robot.plans.get(5).get("enable").getAsInt());
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 1920);
        assertFalse(((Switch) listView.getChildAt(0).findViewById(R.id.plan_item_switch)).isChecked());
    }

    @Test
    public void seventeenthPlanIsRefused() {
        // Ids 6 to 20 add fifteen copies, so together with orderid 5 the robot holds sixteen
        // plans.
        for (int id = 6; id <= 20; id++) {
            JsonObject plan = robot.plans.get(5).deepCopy();
            plan.addProperty("orderid", id);
            robot.plans.put(id, plan);
        }
        ActivityPlanList list = openList();
        assertEquals(16, ((ListView) list.findViewById(R.id.plan_list_view)).getAdapter().getCount());

        list.findViewById(R.id.plan_add_image).performClick();

        assertEquals(list.getString(R.string.plan_limit), ShadowToast.getTextOfLatestToast());
        // At sixteen plans, the add click only shows the plan_limit toast, and no setting page is
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
