/*
 * Plays a cloud recording chosen from a list passed through launch, on a BaseVideoView whose data
 * provider turns a list index into the recording's path and title. launch puts the start position
 * and the parcelable list into the Intent, and onCreate restores them. setupPlayer then wires the
 * listeners, the receiver group values and the provider before starting playback. The pause,
 * resume and destroy callbacks pause, resume and stop playback, and back pressed in landscape
 * first returns to portrait.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.bean.CloudVideoList;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.playerbase.assist.OnVideoViewEventHandler;
import tv.danmaku.ijk.media.player.playerbase.cover.ReceiverGroupManager;
import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;
import tv.danmaku.ijk.media.player.playerbase.event.OnPlayerEventListener;
import tv.danmaku.ijk.media.player.playerbase.receiver.ReceiverGroup;
import tv.danmaku.ijk.media.player.playerbase.widget.BaseVideoView;

public class ActivityVideoCloudPlay extends RxAppCompatActivity implements OnPlayerEventListener {

    BaseVideoView videoView;

    /**
     * Updated in onConfigurationChanged and shared with the receivers as isLandscape.
     */
    boolean landscape;//是否是横屏

    private ReceiverGroup receiverGroup;
    /**
     * Index into videoList, used as the DataSource id.
     */
    int position;
    List<CloudVideoList> videoList;

    /**
     * Entry point from the search list; the list must be an ArrayList of Parcelable CloudVideoList
     * items.
     */
    public static void launch(Context context, int position, ArrayList<CloudVideoList> datas) {
        Intent intent = new Intent(context, ActivityVideoCloudPlay.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("video_list", datas);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_cloud_play);
        videoView = findViewById(R.id.video_view);
        Intent intent = getIntent();
        // 读取视频列表前设置类加载器
        intent.setExtrasClassLoader(CloudVideoList.class.getClassLoader());
        position = intent.getIntExtra("position", 0);
        videoList = intent.getParcelableArrayListExtra("video_list");
        setupPlayer();
    }

    private void setupPlayer() {
        videoView.setOnPlayerEventListener(this);
        videoView.setEventHandler(eventHandler);
        videoView.setRenderType(1);

        // The flags are set before the group is attached, so receivers see them from the start.
        receiverGroup = ReceiverGroupManager.get().getReceiverGroup(this, null);
        receiverGroup.getGroupValue().putBoolean("network_resource", true);
        receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        receiverGroup.getGroupValue().putBoolean("is_has_next", true);
        videoView.setReceiverGroup(receiverGroup);
        // The DataSource carries only an id; CloudPlayDataProvider fills in its path and title by
        // looking up that index in videoList.
        videoView.setDataProvider(new CloudPlayDataProvider(this));
        DataSource dataSource = createDataSource(position);
        videoView.setDataSource(dataSource);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait, and a second back leaves the screen.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }

        // Passes the new orientation to the receivers through the group values.
        receiverGroup.getGroupValue().putBoolean("isLandscape", landscape);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }


    /**
     * View events go to CloudPlayEventHandler, which holds this activity.
     */
    private OnVideoViewEventHandler eventHandler = new CloudPlayEventHandler(this);

    /**
     * Fires once after 700 ms on the main thread and hands off to ActivityFinishConsumer;
     * bindUntilEvent drops it if the activity is destroyed first.
     */
    final void scheduleLoad() {
        Observable.timer(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ActivityFinishConsumer(this));
    }

    /**
     * Only the id is set; the provider fills in the rest from videoList.
     */
    DataSource createDataSource(long id) {
        DataSource dataSource = new DataSource();
        dataSource.setId(id);
        return dataSource;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }
}
