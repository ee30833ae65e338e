/*
 * Checks that opening the home screen asks the robot for its state and shows it, with fault code
 * 501 set on the robot record beforehand.
 */
package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen of a firmware 1.x robot shows the state the stand-in robot reports. */
@RunWith(RobolectricTestRunner.class)
public class HomeStatusTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
    }

    @Test
    public void faultIsShown() {
        // Set before building, so the screen's first status read sees the fault.
        robot.faultCode = 501;
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Both requests must be logged: global info with the robot's devid, and work status with
        // nothing after the colon.
        assertTrue(NativeCaller.received.contains("GetdeviceGlobalInfo:" + robot.devid));
        assertTrue(NativeCaller.received.contains("GetDeviceWorkStatus:"));
        // An idle robot with a fault shows the auto title together with a visible error bar
        // holding that fault's title.
        assertEquals(home.getString(R.string.home_mode_auto),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_error_layout).getVisibility());
        assertEquals(home.getString(R.string.fault_title_501),
                ((TextView) home.findViewById(R.id.home_error_title_text)).getText().toString());
    }
}
