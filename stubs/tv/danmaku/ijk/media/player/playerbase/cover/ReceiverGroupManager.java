// Stand-in for the video player library's cover set (playerbase, not served on Maven Central): builds the
// receiver group of a video view with a controller (back, title, full-screen toggle, pause/resume), a
// completion cover (next clip, or replay) and an error cover. Their requests reach the view's event handler
// under the codes below.
package tv.danmaku.ijk.media.player.playerbase.cover;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.playerbase.assist.OnVideoViewEventHandler;
import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;
import tv.danmaku.ijk.media.player.playerbase.event.OnPlayerEventListener;
import tv.danmaku.ijk.media.player.playerbase.provider.BaseDataProvider;
import tv.danmaku.ijk.media.player.playerbase.receiver.BaseCover;
import tv.danmaku.ijk.media.player.playerbase.receiver.GroupValue;
import tv.danmaku.ijk.media.player.playerbase.receiver.ReceiverGroup;

public class ReceiverGroupManager {
    public static final int EVENT_CODE_REQUEST_BACK = -100;
    public static final int EVENT_CODE_REQUEST_TOGGLE_SCREEN = -104;
    public static final int EVENT_CODE_REQUEST_NEXT = -106;
    public static final int EVENT_CODE_ERROR_SHOW = -111;

    public static final String KEY_CONTROLLER_COVER = "controller_cover";
    public static final String KEY_COMPLETE_COVER = "complete_cover";
    public static final String KEY_ERROR_COVER = "error_cover";

    private static final ReceiverGroupManager instance = new ReceiverGroupManager();

    public static ReceiverGroupManager get() {
        return instance;
    }

    public ReceiverGroup getReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup group = new ReceiverGroup(groupValue);
        group.addReceiver(KEY_CONTROLLER_COVER, new ControllerCover(context));
        group.addReceiver(KEY_COMPLETE_COVER, new CompleteCover(context));
        group.addReceiver(KEY_ERROR_COVER, new ErrorCover(context));
        return group;
    }

    static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(24, 16, 24, 16);
        return tv;
    }

    /** Top bar (back, title, full screen) shown when "controller_top_enable" is set; pause/resume at the bottom. */
    public static class ControllerCover extends BaseCover {
        TextView back;
        TextView title;
        TextView screen;
        TextView playPause;
        LinearLayout topBar;
        boolean paused;

        public ControllerCover(Context context) {
            super(context);
        }

        @Override
        protected View onCreateCoverView(Context context) {
            FrameLayout root = new FrameLayout(context);
            topBar = new LinearLayout(context);
            topBar.setOrientation(LinearLayout.HORIZONTAL);
            back = label(context, "<");
            back.setOnClickListener(v -> notifyReceiverEvent(EVENT_CODE_REQUEST_BACK, null));
            title = label(context, "");
            screen = label(context, "[ ]");
            screen.setOnClickListener(v -> notifyReceiverEvent(EVENT_CODE_REQUEST_TOGGLE_SCREEN, null));
            topBar.addView(back);
            topBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            topBar.addView(screen);
            root.addView(topBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            playPause = label(context, "||");
            playPause.setOnClickListener(v -> notifyReceiverEvent(paused
                    ? OnVideoViewEventHandler.CODE_REQUEST_RESUME : OnVideoViewEventHandler.CODE_REQUEST_PAUSE, null));
            root.addView(playPause, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            return root;
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            getView();
            topBar.setVisibility(getGroupValue() != null && getGroupValue().getBoolean("controller_top_enable")
                    ? View.VISIBLE : View.GONE);
            switch (eventCode) {
                case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                    Object data = bundle == null ? null : bundle.getSerializable(BaseDataProvider.KEY_SERIALIZABLE_DATA);
                    if (data instanceof DataSource && ((DataSource) data).getTitle() != null) {
                        title.setText(((DataSource) data).getTitle());
                    }
                    break;
                case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
                    paused = true;
                    playPause.setText(">");
                    break;
                case OnPlayerEventListener.PLAYER_EVENT_ON_START:
                case OnPlayerEventListener.PLAYER_EVENT_ON_RESUME:
                    paused = false;
                    playPause.setText("||");
                    break;
                default:
                    break;
            }
        }
    }

    /** At the end of a clip: asks for the next one when the group says there is a list ("is_has_next"), else offers a replay. */
    public static class CompleteCover extends BaseCover {
        TextView replay;

        public CompleteCover(Context context) {
            super(context);
        }

        @Override
        protected View onCreateCoverView(Context context) {
            FrameLayout root = new FrameLayout(context);
            replay = label(context, "Replay");
            replay.setVisibility(View.GONE);
            replay.setOnClickListener(v -> {
                replay.setVisibility(View.GONE);
                notifyReceiverEvent(OnVideoViewEventHandler.CODE_REQUEST_REPLAY, null);
            });
            root.addView(replay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return root;
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            getView();
            if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE) {
                if (getGroupValue() != null && getGroupValue().getBoolean("is_has_next")) {
                    notifyReceiverEvent(EVENT_CODE_REQUEST_NEXT, null);
                } else {
                    replay.setVisibility(View.VISIBLE);
                }
            } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_START) {
                replay.setVisibility(View.GONE);
            }
        }
    }

    /** On a playback error: shows it and asks the host to stop. */
    public static class ErrorCover extends BaseCover {
        TextView message;

        public ErrorCover(Context context) {
            super(context);
        }

        @Override
        protected View onCreateCoverView(Context context) {
            FrameLayout root = new FrameLayout(context);
            message = label(context, "");
            message.setVisibility(View.GONE);
            root.addView(message, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return root;
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            getView();
            if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_ERROR) {
                message.setText("Playback failed");
                message.setVisibility(View.VISIBLE);
                notifyReceiverEvent(EVENT_CODE_ERROR_SHOW, bundle);
            } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_START) {
                message.setVisibility(View.GONE);
            }
        }
    }
}
