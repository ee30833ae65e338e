/*
 * Tests switching the server: a long press on the login logo opens a list of servers, and picking
 * item 1 saves it in preferences. The same host is then what NativeCaller reports, and the splash
 * screen is started again. There is one test and no NativeCaller reset.
 */
package com.quadanex.cleanrobot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.splash.ActivitySplash;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Long press on the login logo → pick another server: saved, handed to the native layer, app restarts. */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {

    @Test
    public void pickedServerIsUsed() {
        // Set to 0 as in the other login tests, before the login screen is built.
        RobotApplication.sLastStatus = 0;
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.login_logo_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 maps to Constants.defaultDomains[1], as the asserts below check.
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // Saved under "serverUrl" in the "appConfigue" preferences.
        assertEquals(Constants.defaultDomains[1], SpUtil.getString2(login, "appConfigue", "serverUrl"));
        assertEquals(Constants.defaultDomains[1], NativeCaller.getServerHost());
        // After the switch the splash screen is started again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivitySplash.class.getName(), next.getComponent().getClassName());
    }
}
