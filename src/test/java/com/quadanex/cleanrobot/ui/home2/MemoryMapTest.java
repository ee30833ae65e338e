package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen of a firmware 2.x robot loads its map and the maps the robot remembers. */
@RunWith(RobolectricTestRunner.class)
public class MemoryMapTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13800138000", "secret12");
        robot = NativeCaller.addRobot("13800138000", "SN0002");
        robot.ctrlVersion = "2.0.1";
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        NativeCaller.SelectedDeviceId(robot.devid);
        AppState.cleanMode = robot.devid;
        AppState.serialNumber = robot.ctrlVersion;
    }

    @Test
    public void mapsAreListed() throws Exception {
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        // Frames are parsed on the map view's GL thread.
        for (int i = 0; i < 80 && (home.memoryMapList.size() < 2 || home.mapController.getCleanPlanInfo() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(NativeCaller.received.contains("DeviceGetAllGlobalMap:"));
        assertTrue(home.mapController.hasMap());
        assertNotNull(home.mapController.getCleanPlanInfo());
        assertEquals(2, home.memoryMapList.size());
        assertEquals("Map 1", home.memoryMapList.get(0).getMapName());
        assertNotNull(home.memoryMapList.get(0).getBitmap());
    }
}
