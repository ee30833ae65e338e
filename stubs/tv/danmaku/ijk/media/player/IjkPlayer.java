// Stand-in for the ijkplayer decoder of the video player library (tv.danmaku.ijk.media.player), not served on
// Maven Central. The app only names this class in a decoder plan; the stand-in BaseVideoView plays through the
// platform's own player, so this decoder holds no native code.
package tv.danmaku.ijk.media.player;

public class IjkPlayer {
    public static final String NAME = "IjkPlayer";

    public IjkPlayer() {
    }
}
