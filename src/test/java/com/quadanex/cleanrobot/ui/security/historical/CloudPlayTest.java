/*
 * Drives the cloud playback screen through a two-clip list. It builds the clips from JSON, starts
 * the activity at position 0, then fires the video surface's completion callback twice. The first
 * completion must move the player to the second path and keep it playing. The second must make the
 * activity finish, which happens after a delay, so the test sleeps real time and drains the main
 * looper until it does.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.video.bean.CloudVideoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.playerbase.widget.BaseVideoView;

/** Cloud clips play one after another on the video player, and the screen closes after the last. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlayTest {

    /**
     * Builds a clip through Gson, so only path, create_time and event_type are set. Path and time
     * are spliced into the JSON unescaped, so they must not contain quotes.
     */
    private static CloudVideoList clip(String path, String time) {
        return new Gson().fromJson("{\"path\":\"" + path + "\",\"create_time\":\"" + time + "\",\"event_type\":3}",
                CloudVideoList.class);
    }

    @Test
    public void playsClipsInTurnThenCloses() throws Exception {
        // Set before the activity is built, so the launch does not depend on a value left by an
        // earlier test.
        RobotApplication.sLastStatus = 0;
        ArrayList<CloudVideoList> clips = new ArrayList<>();
        clips.add(clip("/sdcard/cloud/clip1.mp4", "2026-12-16 08:00:00"));
        clips.add(clip("/sdcard/cloud/clip2.mp4", "2026-12-16 08:05:00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoCloudPlay.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("video_list", clips);
        // setup() runs create, start and resume. The extras carry the whole list and the start
        // index 0.
        ActivityVideoCloudPlay activity = Robolectric.buildActivity(ActivityVideoCloudPlay.class, intent).setup().get();
        // Drains posted main-thread work so the first clip has started before the asserts read the
        // player.
        shadowOf(Looper.getMainLooper()).idle();

        BaseVideoView player = activity.findViewById(R.id.video_view);
        assertEquals("/sdcard/cloud/clip1.mp4", player.getPlayingPath());
        assertTrue(player.isPlaying());

        // The first clip ends: the next one plays.
        VideoView surface = (VideoView) player.getChildAt(0);
        // Simulates the end of the current clip by calling the listener registered on the player's
        // first child, the underlying VideoView. The null argument works only as long as that
        // listener ignores it.
        shadowOf(surface).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/cloud/clip2.mp4", player.getPlayingPath());
        assertTrue(player.isPlaying());
        assertFalse(activity.isFinishing());

        // The last clip ends: the screen closes 700 ms later.
        shadowOf(surface).getOnCompletionListener().onCompletion(null);
        // Closing is delayed, so draining the looper alone is not enough and real time must pass.
        // The loop waits at most 50 × 100 ms = 5 s and stops early once the activity is finishing.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
