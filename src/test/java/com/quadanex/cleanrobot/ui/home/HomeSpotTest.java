package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Spot clean on the firmware 1.x home screen: a point tapped on the map, then start, pause, stop. */
@RunWith(RobolectricTestRunner.class)
public class HomeSpotTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        ToastUtil2.instance = null;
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
    public void spotCleanAtTappedPoint() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        for (int i = 0; i < 80 && !home.mapManager.hasMap(); i++) {
            idle();
            Thread.sleep(100);
        }
        home.findViewById(R.id.home_spot_image).performClick();
        idle();
        assertEquals(NativeCaller.MODE_SPOT_IDLE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_spot),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());

        // No point yet: the start is refused.
        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(home.getString(R.string.home_toast_set_point), ShadowToast.getTextOfLatestToast());

        View map = home.mapManager.getView();
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(NativeCaller.MODE_SPOT, robot.workMode);
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.stream()
                .anyMatch(c -> c.startsWith("DeviceMapIDNavigateMove:" + robot.mapHeadId + ",1,")));

        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(NativeCaller.MODE_SPOT_PAUSED, robot.workMode);

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        idle();
        assertTrue(NativeCaller.received.contains("3011:" + robot.devid + ",0,1100,1100"));
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_auto),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());
    }
}
