// Stand-in for the video player library's OnPlayerEventListener (playerbase, not served on Maven Central):
// player state events sent by BaseVideoView.
package tv.danmaku.ijk.media.player.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_STOP = -99007;
    int PLAYER_EVENT_ON_DESTROY = -99009;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_ERROR = -88000;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
