/*
 * Walks an SD-card replay from end to end. It logs the camera in, searches today's recordings, and
 * opens the replay screen from the first row. It checks what reaches the camera by filtering the
 * messages recorded for this camera id by their prefix. Answers to replay starts are collected
 * separately from the event bus through onEvent. The test registers itself on the bus after setUp
 * has made it and unregisters in tearDown. A second replay screen opened at minute 30 must receive
 * an answer of -1.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.example.jjhome.network.Constants;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.Touch;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import p2ptran.sdk.p2ptransdk;

/**
 * SD replay opened from the record search: plays, pauses, resumes from the last seek, snapshots and
 * stops; a time with no recording is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SdReplayTest {
    /**
     * Every filter in received() is scoped to this id, so traffic for other cameras is ignored.
     */
    private static final String CAMERA = "CAMSN0003";

    /**
     * Whole 100 ms steps, each followed by a main-looper drain; a remainder below 100 is dropped.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Copies the matching entries while holding the list's own lock, giving the caller a snapshot
     * it can count and index while the list may still grow. A match starts with the id, a colon
     * and the prefix, for example a prefix of 2036 or close followed by a session value.
     */
    private static List<String> received(String prefix) {
        List<String> out = new ArrayList<>();
        synchronized (p2ptransdk.received) {
            for (String s : p2ptransdk.received) {
                if (s.startsWith(CAMERA + ":" + prefix)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The camera's answers to replay requests, as the app's camera layer hands them on. */
    private final List<Integer> playResults = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Called by the event bus for each TestEvent once this test is registered. Only start-replay
     * responses are kept, in arrival order.
     */
    public void onEvent(TestEvent event) {
        if (Constants.ACTION_START_PLAY_BACK_RESPONSE.equals(event.get_string())) {
            playResults.add(event.get_bundle().getInt("startPlayBackResult"));
        }
    }

    @Before
    public void setUp() throws Exception {
        Touch.newEventBus();
    }

    @After
    public void tearDown() {
        // Unregisters first, so events from later tests are not delivered to this instance.
        EventBus.getDefault().unregister(this);
        DeviceUtils.deleteAllDevice();
    }

    @Test
    public void playPauseResumeSnapshotStop() throws Exception {
        RobotApplication.sLastStatus = 0;
        EventBus.getDefault().register(this);
        // Snapshots are written to external storage, so the permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + CAMERA + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        AppState.deviceIp = CAMERA;
        DeviceUtils.connectDevice(CAMERA, "Camera", "admin", "0", false, "", "127.0.0.1-0");
        // Waits at most 10 s for camera status 1. This test polls GetCameraStatus rather than the
        // login status.
        for (int i = 0; i < 100 && DeviceUtils.getCamera(CAMERA).GetCameraStatus() != 1; i++) {
            Thread.sleep(100);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHistoricalVideoSearch.class);
        intent.putExtra("device", camera);
        ActivityHistoricalVideoSearch search = Robolectric.buildActivity(ActivityHistoricalVideoSearch.class, intent)
                .setup().get();
        // The search screen's start-up must finish before the SD source and search are clicked.
        idle(2000);
        search.findViewById(R.id.security_historical_rl_video_sd).performClick();
        search.findViewById(R.id.search_button).performClick();
        ListView results = search.findViewById(R.id.search_listview);
        // Waits at most 100 rounds of idle(100) for the result adapter. There is no toast check,
        // because this camera must have recordings.
        for (int i = 0; i < 100 && results.getAdapter() == null; i++) {
            idle(100);
        }
        // The first recording of the day opens the replay.
        results.performItemClick(null, 0, 0);
        // The click only records the start request; the replay screen is built by hand from the
        // captured intent.
        Intent replay = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityHistoricalVideo.class.getName(), replay.getComponent().getClassName());
        ActivityController<ActivityHistoricalVideo> controller =
                Robolectric.buildActivity(ActivityHistoricalVideo.class, replay).setup();
        ActivityHistoricalVideo activity = controller.get();
        // 2.5 s for the replay to start; exactly one 2036 entry must have reached the camera by
        // then.
        idle(2500);
        List<String> plays = received("2036");
        assertEquals(1, plays.size());

        // The snapshot must show the success toast and leave at least one file in the capture
        // folder.
        activity.findViewById(R.id.security_replay_img_picture).performClick();
        idle(500);
        assertTrue(ShadowToast.showedToast("截屏成功"));
        File[] shots = new File(Environment.getExternalStorageDirectory(), "TaJiaRobot").listFiles();
        assertTrue(shots != null && shots.length > 0);

        // Muting is checked only by its toast.
        activity.findViewById(R.id.security_replay_img_voice).performClick();
        assertEquals("声音已经关闭", ShadowToast.getTextOfLatestToast());

        // Pause, then play again from the position the replay reported.
        activity.findViewById(R.id.security_replay_img_play).performClick();
        // The first click on play pauses, so exactly one 2038 entry is expected.
        assertEquals(1, received("2038").size());
        activity.findViewById(R.id.security_replay_img_play).performClick();
        plays = received("2036");
        assertEquals(2, plays.size());
        // The argument is the text after the first space. compareTo is lexicographic, so the
        // assert requires the resumed entry's argument to sort after the first one.
        String first = plays.get(0).substring(plays.get(0).indexOf(' ') + 1);
        String resumed = plays.get(1).substring(plays.get(1).indexOf(' ') + 1);
        assertTrue(first + " -> " + resumed, resumed.compareTo(first) > 0);

        // Leaving the screen pauses the replay and closes its stream.
        controller.pause();
        // pause() alone must send a second 2038 entry and exactly one close for the playback
        // session.
        assertEquals(2, received("2038").size());
        assertEquals(1, received("close " + p2ptransdk.SESSION_PLAYBACK).size());
        // The first replay screen is finished before a new one is built from the same intent.
        controller.stop().destroy();

        // Half past the hour nothing is recorded (alarm clips are the hour's first minutes).
        replay.putExtra("Minute", 30);
        // The same intent, now with Minute 30, builds a fresh replay screen. The last start answer
        // collected by onEvent must be -1; if no answer arrived at all, get(size - 1) throws
        // instead.
        controller = Robolectric.buildActivity(ActivityHistoricalVideo.class, replay).setup();
        idle(1000);
        assertEquals(-1, (int) playResults.get(playResults.size() - 1));
        controller.pause().stop().destroy();
    }
}
