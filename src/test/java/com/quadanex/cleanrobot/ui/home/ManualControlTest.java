/*
 * Checks the manual-control screen. A press on the direction pad puts the robot in manual mode and
 * drives it. Release stops it but keeps that mode. The screen closes once the robot's mode leaves
 * manual, whether through the back key or through a dock command sent from outside the screen.
 */
package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Driving the stand-in robot by hand with the direction pad. */
@RunWith(RobolectricTestRunner.class)
public class ManualControlTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
        // Selects the robot and idles, so the screen opens against that robot's devid.
        NativeCaller.SelectedDeviceId(robot.devid);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a one-pointer event whose down time and event time are both now, with no meta state.
     * It dispatches the event to the view and then recycles it back to the pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void holdingUpDrivesAndBackClosesScreen() {
        ActivityManualControl control = Robolectric.buildActivity(ActivityManualControl.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pad = control.findViewById(R.id.control_view);
        // Fixed 400 by 400 bounds give the touch points a known place: 200,40 is centred across
        // and near the top, the press that sends direction 1.
        pad.layout(0, 0, 400, 400);

        touch(pad, MotionEvent.ACTION_DOWN, 200, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("DeviceManualCtrl:" + robot.devid + ",1"));
        assertEquals(NativeCaller.MODE_MANUAL, robot.workMode);
        assertFalse(control.isFinishing());

        // Releasing stops the robot (5) but it stays in manual mode, so the pad can drive again.
        touch(pad, MotionEvent.ACTION_UP, 200, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("DeviceManualCtrl:" + robot.devid + ",5"));
        assertEquals(NativeCaller.MODE_MANUAL, robot.workMode);
        assertFalse(control.isFinishing());

        // Back stops manual mode (3010 act 0); the idle status closes the screen.
        control.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);
        assertTrue(control.isFinishing());
    }

    @Test
    public void robotLeavingManualModeClosesScreen() {
        ActivityManualControl control = Robolectric.buildActivity(ActivityManualControl.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pad = control.findViewById(R.id.control_view);
        pad.layout(0, 0, 400, 400);
        touch(pad, MotionEvent.ACTION_DOWN, 200, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(control.isFinishing());

        // The robot is sent to its dock from elsewhere; its 3500 report (mode 5) closes the pad.
        NativeCaller.DeviceBackCharge(robot.devid, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing on the pad was touched here, so the finish can only come from the robot's status
        // change.
        assertEquals(NativeCaller.MODE_BACK_CHARGE, robot.workMode);
        assertTrue(control.isFinishing());
    }
}
