/*
 * Picks Chinese and then English on the language screen. After each choice it builds a fresh menu
 * screen and checks the menu title against the user_center string resolved for that locale. The
 * two locale strings are first checked to differ, since otherwise the test could not tell the
 * choices apart. The Chinese choice must also be saved as "zh" under appConfigue/language.
 */
package com.quadanex.cleanrobot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.res.Configuration;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Menu → language: the screens opened after the choice show that language's strings. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static String menuTitle() {
        // Builds a new menu each time, because the chosen language is expected only in screens
        // created after the choice.
        ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
        return ((TextView) menu.findViewById(R.id.title_name)).getText().toString();
    }

    private static String string(String language, int id) {
        Application app = RuntimeEnvironment.getApplication();
        // Copies the app's configuration, so setting the locale changes only the context made from
        // the copy and not the app's own resources.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return app.createConfigurationContext(config).getString(id);
    }

    private static void choose(int layoutId) {
        ActivityLanguage language = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        // Only the click matters; the checks read preferences and newly built screens, not this
        // activity.
        language.findViewById(layoutId).performClick();
    }

    @Test
    public void chosenLanguageIsShown() {
        RobotApplication.sLastStatus = 0;
        String zh = string("zh", R.string.user_center);
        String en = string("en", R.string.user_center);
        assertNotEquals(zh, en);

        choose(R.id.language_zh_layout);
        assertEquals("zh", SpUtil.getString2(RuntimeEnvironment.getApplication(), "appConfigue", "language"));
        assertEquals(zh, menuTitle());

        choose(R.id.language_en_layout);
        assertEquals(en, menuTitle());
    }
}
