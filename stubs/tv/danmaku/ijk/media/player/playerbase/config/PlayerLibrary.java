// Stand-in for the video player library's PlayerLibrary (playerbase, not served on Maven Central): keeps the
// application context the players use.
package tv.danmaku.ijk.media.player.playerbase.config;

import android.content.Context;

public class PlayerLibrary {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
