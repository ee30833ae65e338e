/*
 * Reads the language stored under "language" in the "appConfigue" preferences and uses the device
 * locale when none is stored. getLanguage2 returns a language string, and getLanguageCode maps the
 * language to 1 or 2.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    public static String getLanguage2(Context context) {
        String language = SpUtil.getString2(context, "appConfigue", "language");

        // A stored value is returned unchanged even if it is neither "zh" nor "en"; only the
        // locale fallback is narrowed, so a French locale yields "en".
        if (language.equals("")) {
            language = Locale.getDefault().getLanguage();
            if (!language.equals("zh") && !language.equals("en")) {
                language = "en";
            }
        }

        return language;
    }

    
    public static int getLanguageCode(Context context) {
        String language = SpUtil.getString2(context, "appConfigue", "language");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        int languageCode;
        switch (language) {
            case "zh":
                languageCode = 0;
                break;
            case "en":
                languageCode = 1;
                break;
            default:
                languageCode = -1;
                break;
        }
        // languageCode is 0 only for "zh", so Chinese gives 1 and English or any other language
        // gives 2.
        return languageCode != 0 ? 2 : 1;
    }
}
