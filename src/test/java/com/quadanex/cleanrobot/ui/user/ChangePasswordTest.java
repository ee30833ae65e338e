/*
 * Gives a NativeCaller account the password oldpass1 and a session, fills the change-password form
 * with an old password and newpass1 twice, submits it and runs the main looper. With the right old
 * password, the stored password becomes newpass1 and the login screen is started. With a wrong
 * one, an error text is shown and the password stays as it was.
 */
package com.quadanex.cleanrobot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.PushLogout;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Menu → change password: wrong old password is refused; the right one logs out to login. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @After
    public void tearDown() throws InterruptedException {
        // Waits for PushLogout to finish after each test, so its work does not overlap the next
        // test's reset of NativeCaller.
        PushLogout.awaitFinish();
    }

    private static final String ACCOUNT = "13600136000";

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        // Clears NativeCaller's shared state, so each test starts from the same single account.
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount(ACCOUNT, "oldpass1");
        account.session = "session-1";
        // Registers this account's uid and session with NativeCaller before any screen opens.
        NativeCaller.SetUserInfo(account.uid, account.session);
    }

    private ActivityChangePassword change(String oldPassword) {
        ActivityChangePassword activity = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        ((EditText) activity.findViewById(R.id.reset_original_password_edit)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.reset_new_password_edit)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.reset_confirm_password_edit)).setText("newpass1");
        // Submits the form. The idle that follows runs what the click posted to the main looper,
        // so the caller can assert on the outcome directly.
        activity.findViewById(R.id.wifi_config_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void rightOldPasswordChangesItAndReturnsToLogin() {
        change("oldpass1");

        // The change is checked on NativeCaller's stored account rather than on the screen.
        assertEquals("newpass1", NativeCaller.getAccount(ACCOUNT).password);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordShowsError() {
        ActivityChangePassword activity = change("notmine1");

        TextView error = activity.findViewById(R.id.change_psw_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.login_original_password_error), error.getText().toString());
        // Shows the refused attempt left the stored password unchanged.
        assertEquals("oldpass1", NativeCaller.getAccount(ACCOUNT).password);
    }
}
