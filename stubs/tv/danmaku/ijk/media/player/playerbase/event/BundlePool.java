// Stand-in for the video player library's BundlePool (playerbase, not served on Maven Central): hands out the
// Bundles that carry event and provider data.
package tv.danmaku.ijk.media.player.playerbase.event;

import android.os.Bundle;

public class BundlePool {
    public static Bundle obtain() {
        return new Bundle();
    }
}
