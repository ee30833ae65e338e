// Stand-in for the video player library's cover receivers (playerbase, not served on Maven Central): a view
// laid over the video that hears player events and sends requests to the video view's event handler.
package tv.danmaku.ijk.media.player.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {
    public interface Host {
        void dispatchAssist(int eventCode, Bundle bundle);
    }

    protected final Context context;
    private View view;
    private Host host;
    private GroupValue groupValue;

    protected BaseCover(Context context) {
        this.context = context;
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        if (view == null) view = onCreateCoverView(context);
        return view;
    }

    public void bindGroupValue(GroupValue value) {
        this.groupValue = value;
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public void bindHost(Host host) {
        this.host = host;
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    /** Sends a request to the video view's event handler. */
    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (host != null) host.dispatchAssist(eventCode, bundle);
    }
}
