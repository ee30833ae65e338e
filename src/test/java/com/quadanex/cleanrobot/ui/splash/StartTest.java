/*
 * Drives a fresh install through AppStart.run, which returns the class names of the screens shown.
 * It checks they are the splash, the guide and the login screen in that order, and that the
 * first-install flag ends up stored as false.
 */
package com.quadanex.cleanrobot.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quadanex.cleanrobot.AppStart;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** First start: splash, then the guide (skipped as a user would), then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsSplashGuideThenLogin() throws Exception {
        // The argument matches the three screens expected below.
        List<String> shown = AppStart.run(3);

        assertEquals(Arrays.asList(ActivitySplash.class.getName(), ActivityGuide.class.getName(),
                ActivityLogin.class.getName()), shown);
        // The default true would come back if nothing were stored, so false shows the flag was
        // written.
        assertFalse(SpUtil.getBoolean2(RuntimeEnvironment.getApplication(), "appConfigue", "isFirstInstall", true));
    }
}
