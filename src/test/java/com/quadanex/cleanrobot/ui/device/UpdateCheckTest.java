/*
 * Publishes a newer app package on a VendorWebServer made for each test, opens the robot list,
 * waits for the update dialog and checks the request that produced it. It then checks that
 * confirming the dialog starts a view intent for the package URL. setUp builds an account with one
 * robot and points Constants at the server; tearDown stops the server after each test.
 */
package com.quadanex.cleanrobot.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.webstub.VendorWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opening the robot list asks the vendor's web service for a newer app and offers it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String ACCOUNT = "13800138000";
    private VendorWebServer server;

    @Before
    public void setUp() throws Exception {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount(ACCOUNT, "secret12");
        NativeCaller.addRobot(ACCOUNT, "SN0001");
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        server = new VendorWebServer().start();
        // The web host must be set before the list is built, since the list's update check starts
        // while the screen is being set up.
        Constants.useWebHost(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches every shown dialog, since others may be open too, and returns the first one still
     * showing whose message equals text, or null.
     */
    private static Dialog updateDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.dialog_text_message);
            // Dialogs without a message view give null and are skipped. contentEquals compares the
            // String with the CharSequence the TextView returns.
            if (d.isShowing() && message != null && text.contentEquals(message.getText())) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void newerAppIsOffered() throws Exception {
        // The package is published under the app's platform name with version code 20004 and
        // version name 2.0.4.
        server.publish(new VendorWebServer.Package(Constants.platformName, 20004, "2.0.4",
                "https://download.service.test/app-2.0.4.apk", false));
        ActivityDeviceList activity = Robolectric.buildActivity(ActivityDeviceList.class).setup().get();
        String text = activity.getString(R.string.setting_has_new_version);
        Dialog dialog = null;
        // Up to 100 rounds: 50 ms of real sleep and then a drained main looper, about 5 s in all.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = updateDialog(text);
        }
        assertNotNull(dialog);
        // The upgrade POST must be the first request the server saw.
        assertEquals("POST /service-publish/open/upgrade/try_upgrade", server.requests.get(0));

        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // Confirming hands the download URL to an ACTION_VIEW intent.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.service.test/app-2.0.4.apk", view.getDataString());
    }
}
