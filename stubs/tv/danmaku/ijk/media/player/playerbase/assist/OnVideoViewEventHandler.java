// Stand-in for the video player library's OnVideoViewEventHandler (playerbase, not served on Maven Central):
// receives the requests that covers send to the video view. The base handler carries out the player's own
// requests (pause, resume, stop, replay); apps extend it for their own codes.
package tv.danmaku.ijk.media.player.playerbase.assist;

import android.os.Bundle;

import tv.danmaku.ijk.media.player.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_STOP = -66005;
    public static final int CODE_REQUEST_REPLAY = -66011;

    public void onAssistHandle(BaseVideoView videoView, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case CODE_REQUEST_PAUSE:
                videoView.pause();
                break;
            case CODE_REQUEST_RESUME:
                videoView.resume();
                break;
            case CODE_REQUEST_STOP:
                videoView.stop();
                break;
            case CODE_REQUEST_REPLAY:
                videoView.rePlay(0);
                break;
            default:
                break;
        }
    }
}
