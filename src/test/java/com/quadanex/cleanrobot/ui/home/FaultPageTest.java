/*
 * Checks the path from a robot fault to its detail page. The robot record gets fault code 501
 * before the home screen opens. A click on the home error bar must then start ActivityError with
 * that code as the faultCode extra, and that page, built from the same intent, must show the
 * matching title and close on OK.
 */
package com.quadanex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fault the robot reports opens its detail page from the home screen's error bar. */
@RunWith(RobolectricTestRunner.class)
public class FaultPageTest {
    @Before
    public void setUp() {
        NativeCaller.Robot robot = SignedIn.robot("13800138000", "SN0001");
        // Set before any activity is built, so the home screen's first status read already carries
        // the fault.
        robot.faultCode = 501;
    }

    @Test
    public void errorBarOpensFaultDetail() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.home_error_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityError.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(501, next.getIntExtra("faultCode", -1));

        ActivityError error = Robolectric.buildActivity(ActivityError.class, next).setup().get();
        assertEquals(error.getString(R.string.fault_title_501),
                ((TextView) error.findViewById(R.id.error_title_text)).getText().toString());
        error.findViewById(R.id.error_ok_button).performClick();
        assertTrue(error.isFinishing());
    }
}
