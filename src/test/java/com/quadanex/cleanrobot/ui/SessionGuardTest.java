/*
 * Checks that a screen returns the user to login when the session is lost, in two ways: a
 * kick-out, which shows a dialog first, and an expired session, met on the next request, which
 * shows a toast. setUp gives each test a fresh signed-in account, and both tests check that the
 * stored user record is emptied.
 */
package com.quadanex.cleanrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.ui.user.ActivityChangePassword;
import com.quadanex.cleanrobot.ui.user.ActivityMenu;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Any screen: kicked out by another login (2018) or an expired session (10007) leads to login. */
@RunWith(RobolectricTestRunner.class)
public class SessionGuardTest {
    @After
    public void tearDown() throws InterruptedException {
        // Runs after each test, so the logout that each test causes has finished before the next
        // test begins.
        PushLogout.awaitFinish();
    }

    private NativeCaller.Account account;

    @Before
    public void setUp() {
        // The static last status is zeroed so that a value left by an earlier test cannot carry
        // over.
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        account = NativeCaller.addAccount("13400134000", "secret12");
        account.session = "session-3";
        NativeCaller.SetUserInfo(account.uid, account.session);
        // The stored user JSON with this account's uid makes the app see a signed-in user; both
        // tests later expect it to read "".
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_info", "user", "{\"uid\":" + account.uid + "}");
    }

    /**
     * Asserts that an activity was started, so a missing navigation fails here rather than with a
     * NullPointerException at getComponent.
     */
    private static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void kickedOutShowsDialogThenLogin() {
        ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();

        NativeCaller.kickOutCurrentUser();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.login_kick_out),
                ((TextView) dialog.findViewById(R.id.dialog_text_message)).getText().toString());
        // The stored user is already cleared while the dialog is still showing, before its button
        // is pressed.
        assertEquals("", SpUtil.getString2(menu, "user_info", "user"));
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(ActivityLogin.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void expiredSessionLogsOut() {
        ActivityChangePassword screen = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        // The session expires before the form is filled, so the password-change request is the
        // first call to meet it.
        NativeCaller.expireCurrentSession();

        ((EditText) screen.findViewById(R.id.reset_original_password_edit)).setText("secret12");
        ((EditText) screen.findViewById(R.id.reset_new_password_edit)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.reset_confirm_password_edit)).setText("newpass1");
        // The fields hold the current password and a matching new pair, so the form itself does
        // not stop the request.
        screen.findViewById(R.id.wifi_config_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivityLogin.class.getName(), next().getComponent().getClassName());
        assertEquals(screen.getString(R.string.login_user_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.getString2(screen, "user_info", "user"));
    }
}
