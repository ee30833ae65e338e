/*
 * Tests the forgotten-password flow. The screens run from account entry to the code screen, then
 * to the new password screen, then back to login. Each step's intent is read with next() and the
 * next activity is built from it. The code typed is the last one NativeCaller issued for the
 * account. The test checks that the account's password changed before the success dialog is
 * confirmed.
 */
package com.quadanex.cleanrobot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Forgotten password: code to the account, new password, back to login with it. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    /**
     * Account seeded in setUp with its old password.
     */
    private static final String ACCOUNT = "13700137000";

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        // The account must exist before a code can be sent to it.
        NativeCaller.addAccount(ACCOUNT, "forgot12");
    }

    /**
     * Idles first so posted callbacks start the next activity. Reading from the application's
     * shadow sees starts from any activity, and the non-null assert fails here if no screen
     * opened.
     */
    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void resetPasswordWithCode() {
        ActivityFindPassword find = Robolectric.buildActivity(ActivityFindPassword.class).setup().get();
        ((EditText) find.findViewById(R.id.find_password_account_edit)).setText(ACCOUNT);
        find.findViewById(R.id.find_password_button).performClick();
        Intent codePage = next();
        assertEquals(ActivityFindPasswordCode.class.getName(), codePage.getComponent().getClassName());

        ActivityFindPasswordCode code = Robolectric.buildActivity(ActivityFindPasswordCode.class, codePage).setup().get();
        ((EditText) code.findViewById(R.id.find_password_code_edit)).setText(NativeCaller.lastCode(ACCOUNT));
        code.findViewById(R.id.find_password_button).performClick();
        Intent resetPage = next();
        assertEquals(ActivityResetPassword.class.getName(), resetPage.getComponent().getClassName());

        ActivityResetPassword reset = Robolectric.buildActivity(ActivityResetPassword.class, resetPage).setup().get();
        ((EditText) reset.findViewById(R.id.reset_password_edit)).setText("renewed1");
        ((EditText) reset.findViewById(R.id.reset_password_again_edit)).setText("renewed1");
        reset.findViewById(R.id.reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new password is stored when reset is pressed, before the dialog is confirmed.
        assertEquals("renewed1", NativeCaller.getAccount(ACCOUNT).password);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        // Confirming the success dialog leads to the login screen.
        assertEquals(ActivityLogin.class.getName(), next().getComponent().getClassName());
    }
}
