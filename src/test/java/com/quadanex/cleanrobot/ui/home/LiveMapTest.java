package com.quadanex.cleanrobot.ui.home;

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

/** The home screen of a firmware 1.x robot asks for the map and loads the robot's map frame. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13800138000", "secret12");
        robot = NativeCaller.addRobot("13800138000", "SN0001");
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        AppState.cleanMode = robot.devid;
    }

    @Test
    public void mapIsLoaded() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Frames are parsed on the map view's GL thread.
        for (int i = 0; i < 80 && !home.mapManager.hasMap(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(NativeCaller.received.contains("DeviceMapIDGetGlobalMapData:255"));
        assertTrue(home.mapManager.hasMap());
        assertEquals(robot.mapHeadId, home.mapManager.getMapId());
        assertNotNull(home.mapManager.getRawData());
    }
}
