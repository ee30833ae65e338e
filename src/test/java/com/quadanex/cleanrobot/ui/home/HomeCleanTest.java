package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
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

/** Clean control on the firmware 1.x home screen: the robot's answer changes the button and title. */
@RunWith(RobolectricTestRunner.class)
public class HomeCleanTest {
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

    private static String text(ActivityHome home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void startThenPauseAutoClean() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NativeCaller.MODE_AUTO, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_auto), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_pause), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("3010:" + robot.devid + ",2"));
        assertEquals(NativeCaller.MODE_AUTO_PAUSED, robot.workMode);
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));
    }
}
