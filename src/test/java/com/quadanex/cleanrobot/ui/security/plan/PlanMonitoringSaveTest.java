/*
 * Drives one patrol-plan edit from start to finish under Robolectric. A long press on the plan
 * list opens the editor, the editor opens the time screen, and that screen's result is handed back
 * by hand. The save is then checked in the native call log and in the robot's stored task. Each
 * activity controller is paused, stopped and resumed in the order Android uses when one screen
 * covers another. The main looper is idled after each step so posted work has run before the next
 * assertion. setUp puts the plan into the robot before any activity starts, so the list has a
 * first row to open.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home.plan.ActivityPlanSetting;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A patrol plan changed in the editor (days from the time screen) is saved (3533) and the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class PlanMonitoringSaveTest {
    private static final String ACCOUNT = "13800138000";
    /**
     * Each copy starts with a comma and follows the one real point, so the nine copies make a
     * points array of ten entries.
     */
    private static final String EMPTY = ",{\"x\":1100,\"y\":1100,\"phi\":0}";
    /** 08:30 every day, one patrol point and nine empty slots, as the robot lists a plan (3532). */
    private static final String PLAN = "{\"orderid\":7,\"day_time\":510,\"weekday\":127,"
            + "\"repeat\":1,\"enable\":1,\"mapid\":0,\"points\":[{\"x\":1.5,\"y\":2.0,\"phi\":0}"
            + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + "]}";
    /**
     * The signed-in robot whose patrolTasks map both supplies the listed plan and receives the
     * saved one, so the test reads the saved weekday straight from it.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot(ACCOUNT, "SN0001");
        // Both globals are set from this robot before any activity is built, so the screens see it
        // from their first lifecycle call.
        AppState.serialNumber = robot.ctrlVersion;
        NativeCaller.SelectedDeviceId(robot.devid);
        // The plan is stored under key 7, the same as its orderid, so a later get(7) finds the
        // version written by the save.
        robot.patrolTasks.put(7, new JsonParser().parse(PLAN).getAsJsonObject());
        // Runs anything posted while signing in before the first screen is created.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedPlanIsSavedAndListed() {
        // setup() runs create, start and resume; the idle afterwards lets the list finish loading
        // its plans before the adapter is read.
        ActivityController<ActivityPlanMonitoringList> listCtrl = Robolectric.buildActivity(ActivityPlanMonitoringList.class).setup();
        ActivityPlanMonitoringList list = listCtrl.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView planList = list.findViewById(R.id.plan_list_view);
        // The row is built through the adapter rather than found in the ListView, and its summary
        // text for the every-day plan is kept for the comparison at the end.
        View row = planList.getAdapter().getView(0, null, planList);
        String everyDay = ((TextView) row.findViewById(R.id.plan_item_summery_text)).getText().toString();

        // A long press opens the editor with the plan.
        row.findViewById(R.id.plan_item_layout).performLongClick();
        // Robolectric only records the started intent, so the editor is built from it by hand and
        // gets whatever the list put into it.
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityPlanMonitoring.class.getName(), editIntent.getComponent().getClassName());
        // The list is paused before the editor is set up and stopped after it, the order Android
        // uses when the editor covers the list.
        listCtrl.pause();
        ActivityController<ActivityPlanMonitoring> editorCtrl = Robolectric.buildActivity(ActivityPlanMonitoring.class, editIntent).setup();
        ActivityPlanMonitoring editor = editorCtrl.get();
        listCtrl.stop();
        shadowOf(Looper.getMainLooper()).idle();

        // The time screen: leave Sunday out and save.
        editor.findViewById(R.id.plan_minitoring_time_layout).performClick();
        Intent timeIntent = shadowOf(editor).getNextStartedActivity();
        // A click on the time row must open the plan setting screen, whose intent is again built
        // by hand.
        assertEquals(ActivityPlanSetting.class.getName(), timeIntent.getComponent().getClassName());
        editorCtrl.pause();
        ActivityController<ActivityPlanSetting> settingCtrl = Robolectric.buildActivity(ActivityPlanSetting.class, timeIntent).setup();
        ActivityPlanSetting setting = settingCtrl.get();
        ((CheckBox) setting.findViewById(R.id.plan_setting_sun_checkbox)).setChecked(false);
        // Saving must finish the time screen; its result code and intent are then delivered to the
        // editor with receiveResult, because Robolectric does not pass results between separately
        // built controllers.
        setting.findViewById(R.id.plan_setting_save_text).performClick();
        assertTrue(setting.isFinishing());
        settingCtrl.pause();
        shadowOf(editor).receiveResult(timeIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        editorCtrl.resume();
        settingCtrl.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the days were changed, so the editor still shows 08:30, which is day_time 510 read
        // as 8 × 60 + 30 minutes.
        assertEquals("08:30", ((TextView) editor.findViewById(R.id.plan_minitoring_time_text)).getText().toString());

        editor.findViewById(R.id.plan_minitoring_save_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message prints the whole native call log, so a mismatch in the arguments is
        // visible.
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("DeviceMapIDAddOrderCleanPatrolTask:22,120"));
        assertTrue(editor.isFinishing());
        // The weekday goes from 127 to 126 when Sunday's box is cleared, exactly one less, so in
        // this mask Sunday is the lowest bit.
        assertEquals(126, robot.patrolTasks.get(7).get("weekday").getAsInt());

        // Back on the list, which fetches the plans again.
        editorCtrl.pause();
        listCtrl.start();
        // The editor's result reaches the list between start and resume, the same order Android
        // uses when it returns to an activity.
        shadowOf(list).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        listCtrl.resume();
        editorCtrl.stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(Looper.getMainLooper()).idle();
        // The edit replaces the plan rather than adding one. Its time row is unchanged, but its
        // summary no longer matches the every-day text kept at the start.
        assertEquals(1, planList.getAdapter().getCount());
        row = planList.getAdapter().getView(0, null, planList);
        assertEquals("08:30", ((TextView) row.findViewById(R.id.plan_item_time_text)).getText().toString());
        assertNotEquals(everyDay, ((TextView) row.findViewById(R.id.plan_item_summery_text)).getText().toString());
    }
}
