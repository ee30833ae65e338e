package com.quadanex.cleanrobot.ui.security.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.PlanMonitorInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The patrol plan editor (first firmware line): saving a plan sends its time and points as one task. */
@RunWith(RobolectricTestRunner.class)
public class PlanMonitoringEditTest {
    private static final String ACCOUNT = "13800138000";
    private static final String EMPTY = ",{\"x\":1100,\"y\":1100,\"phi\":0}";
    /** One patrol point and nine empty slots, as the robot lists a plan (3532). */
    private static final String PLAN = "{\"orderid\":7,\"day_time\":510,\"weekday\":127,"
            + "\"repeat\":1,\"enable\":1,\"mapid\":0,\"points\":[{\"x\":1.5,\"y\":2.0,\"phi\":0}"
            + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + EMPTY + "]}";
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount(ACCOUNT, "secret12");
        robot = NativeCaller.addRobot(ACCOUNT, "SN0001");
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        AppState.cleanMode = robot.devid;
        NativeCaller.SelectedDeviceId(robot.devid);
        robot.patrolTasks.put(7, new JsonParser().parse(PLAN).getAsJsonObject());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedPlanKeepsItsTimeDaysAndPoint() {
        // The list opens the editor on a long click with the plan it holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlanMonitoring.class);
        intent.putExtra("PlanMonitorInfo", new Gson().fromJson(PLAN, PlanMonitorInfo.class));
        ActivityPlanMonitoring editor = Robolectric.buildActivity(ActivityPlanMonitoring.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("08:30", ((TextView) editor.findViewById(R.id.plan_minitoring_time_text)).getText().toString());

        editor.findViewById(R.id.plan_minitoring_save_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("DeviceMapIDAddOrderCleanPatrolTask:22,120"));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(1, robot.patrolTasks.size());
        JsonObject task = robot.patrolTasks.get(7);
        assertEquals(510, task.get("day_time").getAsInt());
        assertEquals(127, task.get("weekday").getAsInt());
        assertEquals(1, task.get("enable").getAsInt());
        assertEquals(1, task.get("repeat").getAsInt());
        assertEquals(10, task.getAsJsonArray("points").size());
        assertEquals(1100f, task.getAsJsonArray("points").get(1).getAsJsonObject().get("x").getAsFloat(), 0.001f);
        assertEquals(1.5f, task.getAsJsonArray("points").get(0).getAsJsonObject().get("x").getAsFloat(), 0.001f);
        assertEquals(2.0f, task.getAsJsonArray("points").get(0).getAsJsonObject().get("y").getAsFloat(), 0.001f);
    }
}
