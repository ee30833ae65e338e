/*
 * Opens the robot list, taps help and checks which drawable the help screen puts into its fourth
 * picture, first for Chinese and then for English. fourthPicture writes the language into shared
 * preferences and then builds a new help screen from the same intent, because the choice is read
 * when the screen is set up. getCreatedFromResId returns the resource id Robolectric recorded for
 * the drawable.
 */
package com.quadanex.cleanrobot.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.webstub.VendorWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robot list → help: the setup help shows its last picture in the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class ConfigHelpTest {

    private static int fourthPicture(Intent intent, String language) {
        // The language goes into the appConfigue preferences under the key language before the
        // screen is built.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "appConfigue", "language", language);
        ActivityConfigHelp help = Robolectric.buildActivity(ActivityConfigHelp.class, intent).setup().get();
        return shadowOf(((ImageView) help.findViewById(R.id.img_four)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void helpPictureFollowsLanguage() throws Exception {
        // The list's update check goes to the local stand-in.
        VendorWebServer server = new VendorWebServer().start();
        // The list's update check is pointed at this test's own server, which is stopped at the
        // end.
        Constants.useWebHost(server.url());
        // Static state is set again, since it outlives earlier tests.
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        Application app = RuntimeEnvironment.getApplication();
        ActivityDeviceList list = Robolectric.buildActivity(ActivityDeviceList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.device_list_help).performClick();
        // Tapping help must start the help screen; its intent is reused for both languages.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityConfigHelp.class.getName(), intent.getComponent().getClassName());

        assertEquals(R.drawable.help_4, fourthPicture(intent, "zh"));
        assertEquals(R.drawable.help_4_en, fourthPicture(intent, "en"));
        server.stop();
    }
}
