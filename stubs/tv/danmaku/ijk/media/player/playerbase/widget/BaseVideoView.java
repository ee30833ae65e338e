// Stand-in for the video player library's BaseVideoView (playerbase, not served on Maven Central): a view that
// plays a DataSource (resolved first by a data provider when one is set) through the platform VideoView,
// lays the receiver group's covers over it, sends player events to the listener and covers, and hands cover
// requests to the event handler.
package tv.danmaku.ijk.media.player.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.Serializable;

import tv.danmaku.ijk.media.player.playerbase.assist.OnVideoViewEventHandler;
import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;
import tv.danmaku.ijk.media.player.playerbase.event.BundlePool;
import tv.danmaku.ijk.media.player.playerbase.event.OnPlayerEventListener;
import tv.danmaku.ijk.media.player.playerbase.provider.BaseDataProvider;
import tv.danmaku.ijk.media.player.playerbase.receiver.BaseCover;
import tv.danmaku.ijk.media.player.playerbase.receiver.ReceiverGroup;

/**
 * Plays a DataSource through a platform VideoView, first passing it to the data provider when one
 * is set and applying only the source the provider hands back. A start() that comes before any
 * path exists is held in startRequested and run once applySource sets the path. Covers from the
 * receiver group are stacked in a container above the video. Each player event goes to every cover
 * before the listener.
 */
public class BaseVideoView extends FrameLayout implements BaseCover.Host, BaseDataProvider.OnProviderListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;
    public static final int STATE_END = -2;

    public static final int RENDER_TYPE_TEXTURE_VIEW = 0;
    public static final int RENDER_TYPE_SURFACE_VIEW = 1;

    private final VideoView surface;
    private final FrameLayout coverContainer;
    private OnPlayerEventListener playerEventListener;
    private OnVideoViewEventHandler eventHandler;
    private ReceiverGroup receiverGroup;
    private BaseDataProvider dataProvider;
    private DataSource dataSource;
    private String playingPath;
    private int renderType = RENDER_TYPE_TEXTURE_VIEW;
    private int state = STATE_IDLE;
    private boolean startRequested;
    private int startPosition;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new VideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverContainer = new FrameLayout(context);
        addView(coverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.setOnCompletionListener(mp -> {
            state = STATE_PLAYBACK_COMPLETE;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        });
        surface.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            Bundle b = BundlePool.obtain();
            b.putInt("what", what);
            b.putInt("extra", extra);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR, b);
            return true;
        });
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    public void setEventHandler(OnVideoViewEventHandler handler) {
        this.eventHandler = handler;
    }

    /**
     * The value is only stored, and the picture is always drawn by the platform VideoView, whereas
     * the library's view swaps between a TextureView and a SurfaceView render for these two types.
     */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setReceiverGroup(ReceiverGroup group) {
        this.receiverGroup = group;
        coverContainer.removeAllViews();
        if (group == null) return;
        for (BaseCover cover : group.getReceivers()) {
            cover.bindHost(this);
            coverContainer.addView(cover.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    public void setDataProvider(BaseDataProvider provider) {
        if (dataProvider != null) dataProvider.destroy();
        this.dataProvider = provider;
        if (provider != null) provider.setOnProviderListener(this);
    }

    /** Sets what to play; with a data provider the source is resolved first, and playback starts once it is. */
    public void setDataSource(DataSource source) {
        this.dataSource = source;
        this.playingPath = null;
        this.startRequested = false;
        surface.stopPlayback();
        state = STATE_IDLE;
        if (dataProvider != null) {
            dataProvider.cancel();
            dataProvider.handleSourceData(source);
        } else {
            applySource(source);
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** The media address the view is playing, once resolved. */
    public String getPlayingPath() {
        return playingPath;
    }

    private void applySource(DataSource source) {
        if (source == null || source.getData() == null) return;
        playingPath = source.getData();
        surface.setVideoPath(playingPath);
        // This view never enters a prepared state (value 2 in the library) and waits for no
        // prepare callback, so state goes straight from INITIALIZED to STARTED.
        state = STATE_INITIALIZED;
        Bundle b = BundlePool.obtain();
        b.putSerializable(BaseDataProvider.KEY_SERIALIZABLE_DATA, source);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, b);
        if (startRequested) startInternal();
    }

    public void start() {
        start(0);
    }

    public void start(int msc) {
        startPosition = msc;
        startRequested = true;
        if (playingPath != null) startInternal();
    }

    private void startInternal() {
        startRequested = false;
        if (startPosition > 0) surface.seekTo(startPosition);
        surface.start();
        state = STATE_STARTED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
    }

    public void pause() {
        if (state != STATE_STARTED) return;
        surface.pause();
        state = STATE_PAUSED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
    }

    public void resume() {
        if (state != STATE_PAUSED) return;
        surface.resume();
        surface.start();
        state = STATE_STARTED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
    }

    public void rePlay(int msc) {
        if (dataSource != null && playingPath != null) {
            surface.setVideoPath(playingPath);
            start(msc);
        }
    }

    public void stop() {
        startRequested = false;
        surface.stopPlayback();
        state = STATE_STOPPED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
    }

    public void stopPlayback() {
        stop();
        if (dataProvider != null) dataProvider.destroy();
        state = STATE_END;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public int getState() {
        return state;
    }

    public int getCurrentPosition() {
        return surface.getCurrentPosition();
    }

    public int getDuration() {
        return surface.getDuration();
    }

    @Override
    public void dispatchAssist(int eventCode, Bundle bundle) {
        if (eventHandler != null) eventHandler.onAssistHandle(this, eventCode, bundle);
    }

    @Override
    public void onProviderDataStart() {
        state = STATE_IDLE;
    }

    @Override
    public void onProviderMediaDataSuccess(Bundle bundle) {
        Serializable data = bundle == null ? null : bundle.getSerializable(BaseDataProvider.KEY_SERIALIZABLE_DATA);
        if (data instanceof DataSource) {
            dataSource = (DataSource) data;
            applySource(dataSource);
        }
    }

    @Override
    public void onProviderError(int code, Bundle bundle) {
        state = STATE_ERROR;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR, bundle);
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            for (BaseCover cover : receiverGroup.getReceivers()) cover.onPlayerEvent(eventCode, bundle);
        }
        if (playerEventListener != null) playerEventListener.onPlayerEvent(eventCode, bundle);
    }
}
