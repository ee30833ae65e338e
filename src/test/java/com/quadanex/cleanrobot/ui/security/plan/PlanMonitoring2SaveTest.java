/*
 * Runs the whole add-patrol-plan flow for a robot reporting a 2.x control version. From the plan
 * list it opens the editor, moves to the time screen to pick Monday, and hands that result back by
 * hand. It then waits for the map, taps two points and saves. Each screen change is driven through
 * controllers, pausing the screen underneath, because Robolectric does not switch activities by
 * itself. The save is checked as the recorded native call and as the task the robot model now
 * holds, whose points must match the tapped map positions.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import static com.quadanex.cleanrobot.Touch.findMap;
import static com.quadanex.cleanrobot.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home.plan.ActivityPlanSetting;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.robot.render.MapDrawer;
import lib.robot.room.RoomMapView;

/** A new patrol plan for a firmware 2.x robot: points tapped on the map are saved (3533). */
@RunWith(RobolectricTestRunner.class)
public class PlanMonitoring2SaveTest {
    /**
     * Account the test robot is registered under.
     */
    private static final String ACCOUNT = "13800138000";

    @Test
    public void tappedPointsAreSaved() throws Exception {
        NativeCaller.Robot robot = SignedIn.robot(ACCOUNT, "SN0002");
        // A 2.x version, for which the list's add button must open ActivityPlanMonitoring2, as
        // asserted below.
        robot.ctrlVersion = "2.0.1";
        NativeCaller.SelectedDeviceId(robot.devid);
        // The version string is copied into AppState.serialNumber as well as onto the robot.
        AppState.serialNumber = robot.ctrlVersion;
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<ActivityPlanMonitoringList> listCtrl = Robolectric.buildActivity(ActivityPlanMonitoringList.class).setup();
        ActivityPlanMonitoringList list = listCtrl.get();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.plan_add_image).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityPlanMonitoring2.class.getName(), editIntent.getComponent().getClassName());
        // Paused to mirror the list going behind the editor.
        listCtrl.pause();
        ActivityController<ActivityPlanMonitoring2> editorCtrl = Robolectric.buildActivity(ActivityPlanMonitoring2.class, editIntent).setup();
        ActivityPlanMonitoring2 editor = editorCtrl.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The time screen: Mondays at its time, then save.
        editor.findViewById(R.id.plan_minitoring_time_layout).performClick();
        Intent timeIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityPlanSetting.class.getName(), timeIntent.getComponent().getClassName());
        editorCtrl.pause();
        ActivityController<ActivityPlanSetting> settingCtrl = Robolectric.buildActivity(ActivityPlanSetting.class, timeIntent).setup();
        ActivityPlanSetting setting = settingCtrl.get();
        ((CheckBox) setting.findViewById(R.id.plan_setting_mon_checkbox)).setChecked(true);
        setting.findViewById(R.id.plan_setting_save_text).performClick();
        assertTrue(setting.isFinishing());
        settingCtrl.pause();
        // Robolectric does not route results between activities. The time screen's result code and
        // data are delivered to the editor by hand, together with the intent that started it.
        shadowOf(editor).receiveResult(timeIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        editorCtrl.resume();
        settingCtrl.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // The robot's map arrives on the map view.
        Field field = ActivityPlanMonitoring2.class.getDeclaredField("mapView");
        field.setAccessible(true);
        MapDrawer drawer = (MapDrawer) field.get(editor);
        // Waits at most 80 × 100 ms = 8 s for the map to arrive.
        for (int i = 0; i < 80 && !drawer.hasMap(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(drawer.hasMap());
        RoomMapView map = findMap(editor.getWindow().getDecorView());
        // Map coordinates are turned into screen pixels for the taps, so the saved points must
        // come back near (-1, 0) and (1, 0.5).
        tap(map, drawer.mapToScreen(-1.0f, 0f));
        tap(map, drawer.mapToScreen(1.0f, 0.5f));
        assertEquals(2, drawer.getPatrolListSize());

        editor.findViewById(R.id.plan_minitoring_save_text).performClick();
        // Saving finishes the editor later, so this waits at most 5 s.
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The native layer must have recorded the add-task call with exactly this text; the whole
        // record list is the failure message.
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("DeviceMapIDAddOrderCleanPatrolTask:22,120"));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Exactly one task is held, so the first value is the new plan.
        assertEquals(1, robot.patrolTasks.size());
        JsonArray points = robot.patrolTasks.values().iterator().next().getAsJsonArray("points");
        JsonObject first = points.get(0).getAsJsonObject();
        JsonObject second = points.get(1).getAsJsonObject();
        // A tolerance of 0.1 absorbs the rounding in the map-to-screen-to-map round trip.
        assertEquals(-1.0f, first.get("x").getAsFloat(), 0.1f);
        assertEquals(0f, first.get("y").getAsFloat(), 0.1f);
        assertEquals(1.0f, second.get("x").getAsFloat(), 0.1f);
        assertEquals(0.5f, second.get("y").getAsFloat(), 0.1f);
        // The controllers are torn down and the looper drained, so nothing is left posting work
        // after the test.
        editorCtrl.pause().stop().destroy();
        listCtrl.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
