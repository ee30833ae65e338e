/*
 * Logs a NativeCaller account in, saves a user record, opens the menu, taps log out, confirms in
 * the dialog and runs the main looper. It checks four things: the menu finishes with result code
 * 1, the account's session is emptied, the saved user record is cleared, and the login screen is
 * started.
 */
package com.quadanex.cleanrobot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.PushLogout;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Menu → log out → confirm: the session ends, the saved user is cleared, login opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @After
    public void tearDown() throws InterruptedException {
        // Waits for PushLogout to finish, so work started by the logout does not spill into the
        // next test.
        PushLogout.awaitFinish();
    }


    @Test
    public void logoutClearsUserAndOpensLogin() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13500135000", "secret12");
        account.session = "session-2";
        NativeCaller.SetUserInfo(account.uid, account.session);
        // A record holding only the uid is enough, since the test only checks that it gets
        // cleared.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_info", "user", "{\"uid\":" + account.uid + "}");

        ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
        menu.findViewById(R.id.menu_logout_layout).performClick();
        // The confirm dialog is reached through the latest dialog Robolectric saw being shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // Runs what the confirm click posted to the main looper before any state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(menu.isFinishing());
        assertEquals(1, shadowOf(menu).getResultCode());
        assertEquals("", account.session);
        assertEquals("", SpUtil.getString2(menu, "user_info", "user"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
    }
}
