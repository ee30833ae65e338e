/*
 * Signs a user in, adds a camera through the master request, has CameraCloud report a motion event
 * for it, and checks that ActivityEventList shows one row with the motion title and a local
 * creation time close to now. The row's replay button must start ActivityHistoricalVideo with the
 * event flag, the camera id and that same time; the test then logs the camera in and builds the
 * player from that intent. Registered on EventBus, the test collects playback answers and seek
 * frame times through onEvent, then expects one answer of 0 and a first frame not before the event
 * time and less than ten seconds after it.
 */
package com.quadanex.cleanrobot.ui.security.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jjhome.network.Constants;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.TestEvent;
import com.jjhome.master.http.CameraCloud;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.security.historical.ActivityHistoricalVideo;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import p2ptran.sdk.p2ptransdk;

/** The camera's event list shows the motion event it reported, and its replay plays from the event's time. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {
    private static final String USER = "eventuser01";
    private static final String CAMERA = "CAMEVT0001";
    /**
     * Default zone captured when the test instance is made, restored in tearDown because the test
     * changes the default for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /** The camera's answers to replay requests and its replayed key frames' times, as the app's camera layer posts them. */
    private final List<Integer> playResults = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Both lists are synchronized because onEvent may be called on a thread other than the test's
     * while the test polls them.
     */
    private final List<String> frameTimes = Collections.synchronizedList(new ArrayList<String>());

    /**
     * EventBus calls this for posted TestEvent values once the test registers; playback answers go
     * to playResults, and seek events turn their high and low time words into a date string in
     * frameTimes.
     */
    public void onEvent(TestEvent event) {
        if (Constants.ACTION_START_PLAY_BACK_RESPONSE.equals(event.get_string())) {
            playResults.add(event.get_bundle().getInt("startPlayBackResult"));
        } else if (Constants.ACTION_SEND_REPLAY_SEEK.equals(event.get_string())) {
            // The format below reads slots 0 to 5 as year, month, day, hour, minute and second;
            // slot 6 is not read.
            int[] t = new int[7];
            p2ptransdk.HL2Time(event.get_bundle().getInt("highTime"), event.get_bundle().getInt("lowTime"), t);
            frameTimes.add(String.format("%04d-%02d-%02d %02d:%02d:%02d", t[0], t[1], t[2], t[3], t[4], t[5]));
        }
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Unregistering stops this instance from receiving events posted in later tests.
        EventBus.getDefault().unregister(this);
        DeviceUtils.deleteAllDevice();
    }

    @Test
    public void listsEventAndReplaysIt() throws Exception {
        // The phone is in a zone that keeps daylight saving now (New York's summer or Sydney's).
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        // Uses New York if it is in daylight time now and Sydney otherwise, so the time checks run
        // in a zone with daylight saving in force.
        TimeZone.setDefault(newYork.inDaylightTime(new Date()) ? newYork : TimeZone.getTimeZone("Australia/Sydney"));
        EventBus.getDefault().register(this);
        RobotApplication.sLastStatus = 0;
        // Signed in, and the device list has chosen this camera.
        SharePrefUtil.putString("userId", USER);
        SharePrefUtil.putString("userPwd", "secret12");
        SharePrefUtil.putString("deviceId", CAMERA);
        // Adds the camera to the signed-in account; the looper is drained so any posted result
        // lands before the event is reported.
        RobotApplication.getMasterRequest().msAddDevice(USER, "secret12", CAMERA, "admin", "0", "Camera", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera saw motion and recorded it.
        CameraCloud.get().reportEvent(CAMERA, 3, 1, "");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityEventList.class);
        open.putExtra("deviceId", CAMERA);
        ActivityEventList activity = Robolectric.buildActivity(ActivityEventList.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.security_event_listview);
        // Exactly one row, the reported event.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(activity.getString(R.string.security_setting_motion_detection),
                ((TextView) row.findViewById(R.id.event_tv_title)).getText().toString());
        // The shown time is parsed in the default zone and must be within 60,000 ms of now; a time
        // left in UTC would be off by the zone's offset and fail.
        String time = ((TextView) row.findViewById(R.id.event_tv_create_time)).getText().toString();
        // The cloud sends UTC; the row shows the phone's time, as the cloud list does.
        assertTrue(time, Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()
                - System.currentTimeMillis()) < 60_000);

        row.findViewById(R.id.event_tv_replay).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHistoricalVideo.class.getName(), replay.getComponent().getClassName());
        assertTrue(replay.getBooleanExtra("isEvent", false));
        assertEquals(CAMERA, replay.getStringExtra("deviceId"));
        // The replay must carry the row's displayed time unchanged, which also serves as the start
        // for the frame check below.
        assertEquals(time, replay.getStringExtra("create_time"));

        // With the camera logged in (as the security home does), the camera plays its recording of the event.
        AppState.deviceIp = CAMERA;
        DeviceUtils.connectDevice(CAMERA, "Camera", "admin", "0", false, "", "127.0.0.1-0");
        // Waits up to about ten seconds for camera status 1 before the player opens; this loop
        // does not drain the looper.
        for (int i = 0; i < 100 && DeviceUtils.getCamera(CAMERA).GetCameraStatus() != 1; i++) {
            Thread.sleep(100);
        }
        ActivityController<ActivityHistoricalVideo> player = Robolectric.buildActivity(ActivityHistoricalVideo.class, replay).setup();
        // Waits up to about five seconds for a first seek frame, draining the looper each round so
        // posted work runs.
        for (int i = 0; i < 50 && frameTimes.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one playback answer, and its result is 0.
        assertEquals(Arrays.asList(0), playResults);
        assertTrue(frameTimes.toString(), !frameTimes.isEmpty());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both strings are parsed in the same default zone, so late is the first frame's lag after
        // the event in milliseconds, which must be from 0 up to below 10,000.
        long late = format.parse(frameTimes.get(0)).getTime() - format.parse(time).getTime();
        assertTrue(frameTimes + " from " + time, late >= 0 && late < 10_000);
        player.pause().stop().destroy();
    }
}
