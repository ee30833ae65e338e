/*
 * Exercises the record-search screen against a camera connected through the device layer. open()
 * logs a camera in by id and optionally sets its record storage mode. It then opens the screen
 * with the camera as an extra, and search() presses search and returns the result list for the
 * test to inspect with the toasts. The static controller lets a test drive lifecycle steps on the
 * screen that open() built. Waiting is done by sleeping real time while draining the main looper,
 * because camera replies and delayed UI work must land first. setUp makes a fresh event bus, and
 * tearDown removes the devices connected in open().
 */
package com.quadanex.cleanrobot.ui.security.historical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.example.jjhome.network.entity.ISettingListener;
import com.google.gson.Gson;
import com.jjhome.master.http.CameraCloud;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.Touch;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.bean.CloudVideoList;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import p2ptran.sdk.p2ptransdk;

/** Record search: the SD card's recordings of a day, no card / no recordings, and the cloud's clips. */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest {

    /**
     * Waits about ms of real time in 100 ms steps, draining the main looper after each. Any value
     * below 100 waits nothing, and a remainder is dropped, so 250 waits 200.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Static, so only the controller from the latest open() is kept; a test must use it before
     * opening another screen.
     */
    private static ActivityController<ActivityHistoricalVideoSearch> controller;

    /** The security home has logged the camera in; its search screen is open and has its storage mode (2138). */
    private static ActivityHistoricalVideoSearch open(String id, Integer storageMode) throws Exception {
        RobotApplication.sLastStatus = 0;
        // The device extra the screen reads. The id is spliced into the JSON unescaped.
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"" + id + "\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        AppState.deviceIp = id;
        DeviceUtils.connectDevice(id, "Camera", "admin", "0", false, "", "127.0.0.1-0");
        // Logged in, so the login's state events (which start an SD search on an open screen) are past.
        for (int i = 0; i < 100 && DeviceUtils.getCamera(id).getM_nLoginStatus() != 1; i++) {
            Thread.sleep(100);
        }
        // Lets work posted during login run before the screen exists.
        idle(300);
        // null keeps the mode the camera already has; the cloud test passes 2.
        if (storageMode != null) {
            // As the monitoring plan sets it.
            DeviceUtils.setRecordStorageMode(storageMode, id, new ISettingListener() {
                public void onSuccess(int cmd, Object result) {
                }

                public void onFailure(String message) {
                }
            });
            // Both callbacks above ignore the outcome; this wait gives the setting time to land
            // before the screen opens.
            idle(500);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHistoricalVideoSearch.class);
        intent.putExtra("device", camera);
        controller = Robolectric.buildActivity(ActivityHistoricalVideoSearch.class, intent).setup();
        ActivityHistoricalVideoSearch activity = controller.get();
        // Two seconds for the screen's start-up requests and their replies.
        idle(2000);
        return activity;
    }

    /**
     * Clicks search and waits up to 50 rounds of idle(100) for either an adapter on the list or
     * any toast. It returns the list either way, so callers assert on whatever arrived. Because it
     * checks getLatestToast, a toast left from earlier ends the wait at once, which is why the
     * no-card case resets toasts first.
     */
    private static ListView search(ActivityHistoricalVideoSearch activity) throws Exception {
        activity.findViewById(R.id.search_button).performClick();
        ListView results = activity.findViewById(R.id.search_listview);
        for (int i = 0; i < 50 && results.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            idle(100);
        }
        return results;
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any screen subscribing to the bus.
        Touch.newEventBus();
    }

    @After
    public void tearDown() {
        // Undoes the connectDevice done in open(), so the next test starts without this camera.
        DeviceUtils.deleteAllDevice();
    }

    @Test
    public void sdSearchListsTodaysRecordings() throws Exception {
        ActivityHistoricalVideoSearch activity = open("CAMSN0002", null);
        // The screen has been in the background (as during a replay) and is back.
        controller.pause().stop().restart().start().resume();
        // Selects the SD card as the search source.
        activity.findViewById(R.id.security_historical_rl_video_sd).performClick();
        ListView results = search(activity);

        assertEquals(View.VISIBLE, results.getVisibility());
        int count = results.getAdapter().getCount();
        // Today must have at least one recording. The count is kept to compare with a repeated
        // search.
        assertTrue(count > 0);
        // Searched again (as a camera re-login does): the same recordings, not twice as many.
        search(activity);
        // An extra second lets any late replies to the second search reach the adapter before the
        // count is compared.
        idle(1000);
        assertEquals(count, results.getAdapter().getCount());
    }

    @Test
    public void sdSearchShowsNoRecordingsThenNoCard() throws Exception {
        ActivityHistoricalVideoSearch activity = open("CAMSN0004", null);
        // Tomorrow: nothing is recorded yet.
        Calendar tomorrow = Calendar.getInstance();
        // Calendar rolls the month and year over, so the picker always gets a valid date.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) activity.findViewById(R.id.video_search_datepicker)).updateDate(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ListView results = search(activity);
        // The no-recordings toast is shown, and no adapter is set on the list.
        assertEquals("没有视频文件", ShadowToast.getTextOfLatestToast());
        assertNull(results.getAdapter());

        ShadowToast.reset();
        // With the card marked absent, the same search must give the no-card toast. The reset
        // above keeps search() from stopping on the old toast.
        p2ptransdk.setSdCard("CAMSN0004", false);
        results = search(activity);
        assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
        assertNull(results.getAdapter());
    }

    @Test
    public void cloudStorageModeListsTheDaysClipsAndPlaysOne() throws Exception {
        String user = "clouduser01";
        String id = "CAMSN0005";
        // Saved as the signed-in user's id and password before the camera is added under that
        // user.
        SharePrefUtil.putString("userId", user);
        SharePrefUtil.putString("userPwd", "secret12");
        RobotApplication.getMasterRequest().msAddDevice(user, "secret12", id, "admin", "0", "Camera", "", null);
        // The user has bought cloud storage for the camera, then it recorded two events.
        SignedIn.buyCloudStorage(user, id);
        // Two reported events give the two clips the search must list.
        CameraCloud.get().reportEvent(id, 3, 1, "");
        CameraCloud.get().reportEvent(id, 5, 1, "");

        // The camera records to the cloud (2138 answers 2): the screen searches the cloud by itself.
        ActivityHistoricalVideoSearch activity = open(id, 2);
        ListView results = search(activity);
        assertEquals(2, results.getAdapter().getCount());

        // Clicking row 1 must start the play screen with the whole list and start index 1, not
        // just the one clip.
        results.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoCloudPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        ArrayList<CloudVideoList> clips = play.getParcelableArrayListExtra("video_list");
        assertEquals(2, clips.size());
        // The second clip's path must contain the camera id under a clips folder. The path itself
        // is the failure message.
        assertTrue(clips.get(1).getPath(), clips.get(1).getPath().contains("/clips/" + id + "/"));
    }
}
