package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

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
        robot = SignedIn.robot("13800138000", "SN0001");
    }

    @Test
    public void mapIsLoaded() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The poll asks on its timer's thread; frames are parsed on the map view's GL thread.
        for (int i = 0; i < 80 && !(home.mapManager.hasMap()
                && NativeCaller.received.contains("DeviceMapIDGetGlobalMapData:255")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(NativeCaller.received.contains("DeviceMapIDGetGlobalMapData:255"));
        assertTrue(home.mapManager.hasMap());
        assertEquals(robot.mapHeadId, home.mapManager.getMapId());
        assertNotNull(home.mapManager.getRawData());
    }
}
