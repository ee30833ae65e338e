package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Clean areas and virtual walls drawn on the firmware 1.x home map, saved on the robot and shown. */
@RunWith(RobolectricTestRunner.class)
public class HomeAreaEditTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13800138000", "secret12");
        robot = NativeCaller.addRobot("13800138000", "SN0001");
        robot.areaCleanFlag = 1;
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        AppState.cleanMode = robot.devid;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void areaThenWallSavedAndShown() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        for (int i = 0; i < 80 && !home.mapManager.hasMap(); i++) {
            idle();
            Thread.sleep(100);
        }
        // Area mode opens the editor; one area drawn and saved.
        home.findViewById(R.id.home_area_image).performClick();
        idle();
        assertEquals(home.getString(R.string.home_title_area_edit),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());
        home.findViewById(R.id.home_add_layout).performClick();
        home.findViewById(R.id.home_save_layout).performClick();
        idle();
        assertEquals(1, robot.areas.size());
        // The area the robot reports back replaces the drawn one: nothing is left unsaved.
        assertEquals(1, home.mapManager.getAreaCount(false));
        assertFalse(home.mapManager.isModified());
        assertEquals(home.getString(R.string.home_mode_area),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());

        // The area clean runs; a wall pauses it for the editor, and the save resumes it.
        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(NativeCaller.MODE_AREA, robot.workMode);
        home.findViewById(R.id.home_wall_image).performClick();
        idle();
        assertEquals(NativeCaller.MODE_AREA_PAUSED, robot.workMode);
        home.findViewById(R.id.home_add_layout).performClick();
        home.findViewById(R.id.home_save_layout).performClick();
        idle();
        assertTrue(NativeCaller.received.contains("DeviceSetMapIDVirwallListInfo:" + robot.mapHeadId + ",0,1"));
        assertEquals(1, robot.walls.size());
        assertEquals(1, home.mapManager.getAreaCount(true));
        assertEquals(NativeCaller.MODE_AREA, robot.workMode);
    }
}
