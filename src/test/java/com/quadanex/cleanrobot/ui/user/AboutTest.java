/*
 * Opens the about screen and checks its version text, then taps three rows in turn and reads each
 * launched intent from the application's shadow. The protocol row starts ActivityProtocol. The
 * update row starts a VIEW intent whose pkgname query parameter is this package. The website row
 * starts a VIEW intent for the about_website string.
 */
package com.quadanex.cleanrobot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.login.ActivityProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Menu → about: the app version is shown and each link row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsVersionAndOpensLinks() {
        // Set to 0 before the activity is built, as the other screen tests here also do.
        RobotApplication.sLastStatus = 0;
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // Compared with a literal, so this line must change whenever the app's version text
        // changes.
        assertEquals("2.0.3", ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());
        ShadowApplication app = shadowOf(about.getApplication());

        about.findViewById(R.id.about_user_protocol_layout).performClick();
        // getNextStartedActivity removes the oldest unread intent, so each tap is read right after
        // it happens to keep the three launches apart.
        Intent protocol = app.getNextStartedActivity();
        assertEquals(ActivityProtocol.class.getName(), protocol.getComponent().getClassName());

        about.findViewById(R.id.about_app_update_layout).performClick();
        Intent update = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(about.getPackageName(), update.getData().getQueryParameter("pkgname"));

        about.findViewById(R.id.about_website_layout).performClick();
        Intent website = app.getNextStartedActivity();
        assertNotNull(website);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(about.getString(R.string.about_website), website.getDataString());
    }
}
