/*
 * Tests password login: the login helper types the account and a password, presses login, and
 * idles for the reply. The right password opens the device list, stores the account's uid under
 * "user_info", and finishes the login screen. A wrong password adds one error tip with the
 * password-error text.
 */
package com.quadanex.cleanrobot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Password login against the stand-in account service. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Account seeded with "secret12" in setUp.
     */
    private static final String ACCOUNT = "13800138000";

    @Before
    public void setUp() {
        // The app was started from its launcher, which sets this.
        RobotApplication.sLastStatus = 0;
        // NativeCaller is static and starts each test from a reset.
        NativeCaller.reset();
        NativeCaller.addAccount(ACCOUNT, "secret12");
    }

    private ActivityLogin login(String password) {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Idles so startup work ends before typing.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_account_edit)).setText(ACCOUNT);
        ((EditText) activity.findViewById(R.id.login_password_edit)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // Idles so the login reply is handled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void rightPasswordOpensDeviceList() {
        ActivityLogin activity = login("secret12");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityDeviceList.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing stored uid fail against the account's real uid.
        assertEquals(NativeCaller.getAccount(ACCOUNT).uid,
                SpUtil.getInt2(activity, "user_info", "uid", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTip() {
        ActivityLogin activity = login("wrong123");

        ViewGroup tips = activity.findViewById(R.id.login_error_code_layout);
        // Exactly one tip, so a wrong login does not add duplicate tips.
        assertEquals(1, tips.getChildCount());
        assertEquals(activity.getString(R.string.login_password_error), ((TextView) tips.getChildAt(0)).getText().toString());
    }
}
