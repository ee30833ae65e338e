package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.StubRobotMap;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room plan screen of a firmware 2.x robot: saving the plan's rooms. */
@RunWith(RobolectricTestRunner.class)
public class CleanPlanTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13800138000", "secret12");
        robot = NativeCaller.addRobot("13800138000", "SN0003");
        robot.ctrlVersion = "2.0.0";
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        AppState.cleanMode = robot.devid;
        NativeCaller.SelectedDeviceId(robot.devid);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savingThePlanKeepsItsRooms() throws Exception {
        // ActivityHome2 opens the screen on the map the robot pushed (4016) and its plan 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCleanPlan.class);
        intent.putExtra("map_name", "Map 1");
        intent.putExtra("map_id", 1);
        intent.putExtra("plan_name", "Default");
        intent.putExtra("plan_id", 1);
        intent.putExtra("global_data", StubRobotMap.frame(4016));
        ActivityCleanPlan plan = Robolectric.buildActivity(ActivityCleanPlan.class, intent).setup().get();
        // The map is read on the GL thread; the screen reads the plan's rooms off the main thread
        // when a map frame comes in, so the robot's next map frame selects them.
        for (int i = 0; i < 50 && plan.mapDrawer.getCleanPlanInfo() == null; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1200);
        NativeCaller.DeviceMapIDGetGlobalMapData(30975);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && plan.selectedRooms.isEmpty(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, plan.selectedRooms.size());

        plan.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean sent = false;
        for (String call : NativeCaller.received) {
            sent |= call.startsWith("3523:1,1,Default,");
        }
        assertTrue(NativeCaller.received.toString(), sent);
        assertTrue(plan.isFinishing());
        assertEquals(2, robot.maps.get(1).plans.get(1).rooms.size());
    }
}
