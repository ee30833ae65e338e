/*
 * Reacts to assist events from the cloud playback video view by acting on the
 * ActivityVideoCloudPlay it was built with. It can advance through that activity's video list,
 * flip its screen orientation, leave it, or stop playback. It reads that activity's videoList,
 * videoView and landscape flag and changes its position directly, so those must be set before
 * events arrive.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import tv.danmaku.ijk.media.player.playerbase.assist.OnVideoViewEventHandler;
import tv.danmaku.ijk.media.player.playerbase.widget.BaseVideoView;

class CloudPlayEventHandler extends OnVideoViewEventHandler {

    final ActivityVideoCloudPlay activity;

    CloudPlayEventHandler(ActivityVideoCloudPlay videoCloudPlay) {
        this.activity = videoCloudPlay;
    }

    @Override
    public void onAssistHandle(BaseVideoView baseVideoView, int what, Bundle extra) {
        super.onAssistHandle(baseVideoView, what, extra);
        switch (what) {
            case -106:
                // Continue with the next video of the list, if there is one
                if (activity.videoList.size() - 1 > activity.position) {
                    activity.position++;
                    activity.videoView.setDataSource(activity.createDataSource(activity.position));
                    activity.videoView.start();
                } else {
                    activity.scheduleLoad();
                }
                break;
            // The same event toggles orientation in both directions based on the activity's
            // landscape flag.
            case -104:
                if (activity.landscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case -100:
                // This event leaves landscape first; only when already in portrait does it finish
                // the activity.
                if (activity.landscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.finish();
                }
                break;
            case -111:
                activity.videoView.stop();
                break;
            default:
                break;
        }
    }
}
