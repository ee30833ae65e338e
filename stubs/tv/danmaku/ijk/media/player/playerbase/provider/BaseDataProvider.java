// Stand-in for the video player library's BaseDataProvider (playerbase, not served on Maven Central): turns a
// DataSource the app sets into playable media data, then tells the video view through its listener (on the
// main thread).
package tv.danmaku.ijk.media.player.playerbase.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;

public abstract class BaseDataProvider {
    /** Key of the filled DataSource in the success bundle. */
    public static final String KEY_SERIALIZABLE_DATA = "serializable_data";

    public interface OnProviderListener {
        void onProviderDataStart();

        void onProviderMediaDataSuccess(Bundle bundle);

        void onProviderError(int code, Bundle bundle);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProviderListener listener;

    public final void setOnProviderListener(OnProviderListener listener) {
        this.listener = listener;
    }

    public abstract void handleSourceData(DataSource sourceData);

    public abstract void cancel();

    public abstract void destroy();

    protected final void onProviderDataStart() {
        post(() -> {
            if (listener != null) listener.onProviderDataStart();
        });
    }

    protected final void onProviderMediaDataSuccess(Bundle bundle) {
        post(() -> {
            if (listener != null) listener.onProviderMediaDataSuccess(bundle);
        });
    }

    protected final void onProviderError(int code, Bundle bundle) {
        post(() -> {
            if (listener != null) listener.onProviderError(code, bundle);
        });
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
