/*
 * Seeds one NativeCaller account with a session, marks the app as already installed and saves a
 * user record for that account, then starts the splash screen and waits for it to launch the next
 * screen. The test passes when that screen is the device list and NativeCaller.NetOnlinetStatus()
 * returns true.
 */
package com.quadanex.cleanrobot.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A start with a saved user goes from the splash straight to the device list, logged in. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void savedUserOpensDeviceList() throws Exception {
        // Resets NativeCaller's shared state before adding the one account this test relies on.
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13300133000", "secret12");
        // Same value as the sessionid in the saved user record written below.
        account.session = "session-4";
        Application app = RuntimeEnvironment.getApplication();
        // With isFirstInstall stored as false, the guide that StartTest sees on a first start is
        // not expected here.
        SpUtil.putBoolean(app, "appConfigue", "isFirstInstall", false);
        SpUtil.putString(app, "user_info", "user", "{\"uid\":" + account.uid
                + ",\"sessionid\":\"session-4\",\"nickname\":\"n\",\"dftDev\":0}");

        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent next = null;
        // Polls up to 50 times at 100 ms, about 5 s in all. Sleeping is needed because the launch
        // depends on real time passing, not only on queued main-looper tasks. Each pass runs those
        // tasks and then checks for a started activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(ActivityDeviceList.class.getName(), next.getComponent().getClassName());
        assertTrue(NativeCaller.NetOnlinetStatus());
    }
}
