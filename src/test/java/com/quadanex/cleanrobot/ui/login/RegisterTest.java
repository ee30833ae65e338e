/*
 * Tests registration. fillIn types an account, asks for a code, types the last code issued for it,
 * types matching passwords and registers. A new account is created with that password and the
 * screen finishes. For an existing account no code is issued, an already-exists tip shows, and the
 * old password is kept.
 */
package com.quadanex.cleanrobot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register a new account with the code the service sends, then an account that exists. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Account that setUp leaves unregistered; the second test adds it first.
     */
    private static final String ACCOUNT = "13900139000";

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        // No accounts are seeded, so ACCOUNT is new unless a test adds it.
        NativeCaller.reset();
    }

    private ActivityRegister fillIn(String account) {
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        ((EditText) activity.findViewById(R.id.register_account_edit)).setText(account);
        activity.findViewById(R.id.register_get_code_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // lastCode gives null when no code was sent, as for an existing account; an empty code is
        // then typed.
        String code = NativeCaller.lastCode(account);
        ((EditText) activity.findViewById(R.id.register_code_edit)).setText(code == null ? "" : code);
        ((EditText) activity.findViewById(R.id.register_password_edit)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.register_password_again_edit)).setText("newpass1");
        activity.findViewById(R.id.register_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newAccountIsRegistered() {
        ActivityRegister activity = fillIn(ACCOUNT);

        // Success finishes the register screen.
        assertTrue(activity.isFinishing());
        assertNotNull(NativeCaller.getAccount(ACCOUNT));
        assertEquals("newpass1", NativeCaller.getAccount(ACCOUNT).password);
    }

    @Test
    public void existingAccountShowsTip() {
        // Seeded first, so the code request finds the account already taken.
        NativeCaller.addAccount(ACCOUNT, "oldpass1");

        ActivityRegister activity = fillIn(ACCOUNT);

        // No code was issued for an existing account.
        assertNull(NativeCaller.lastCode(ACCOUNT));
        ViewGroup tips = activity.findViewById(R.id.register_error_tip_layout);
        assertEquals(activity.getString(R.string.login_user_already_exists),
                ((TextView) tips.getChildAt(0)).getText().toString());
        // The old password is kept.
        assertEquals("oldpass1", NativeCaller.getAccount(ACCOUNT).password);
    }
}
