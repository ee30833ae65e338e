package com.quadanex.cleanrobot.ui.security.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jjhome.master.http.CameraCloud;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.security.historical.ActivityHistoricalVideo;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The camera's event list shows the motion event it reported, and its replay opens at the event's time. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {
    private static final String USER = "eventuser01";
    private static final String CAMERA = "CAMEVT0001";
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void listsEventAndOpensItsReplay() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        RobotApplication.sLastStatus = 0;
        // Signed in, and the device list has chosen this camera.
        SharePrefUtil.putString("userId", USER);
        SharePrefUtil.putString("userPwd", "secret12");
        SharePrefUtil.putString("deviceId", CAMERA);
        RobotApplication.getMasterRequest().msAddDevice(USER, "secret12", CAMERA, "admin", "0", "Camera", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera saw motion and recorded it.
        CameraCloud.get().reportEvent(CAMERA, 3, 1, "");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityEventList.class);
        open.putExtra("deviceId", CAMERA);
        ActivityEventList activity = Robolectric.buildActivity(ActivityEventList.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.security_event_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(activity.getString(R.string.security_setting_motion_detection),
                ((TextView) row.findViewById(R.id.event_tv_title)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.event_tv_create_time)).getText().toString();
        // The cloud sends UTC; the row shows the phone's time (Asia/Shanghai here), as the cloud list does.
        assertTrue(time, Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()
                - System.currentTimeMillis()) < 60_000);

        row.findViewById(R.id.event_tv_replay).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHistoricalVideo.class.getName(), replay.getComponent().getClassName());
        assertTrue(replay.getBooleanExtra("isEvent", false));
        assertEquals(CAMERA, replay.getStringExtra("deviceId"));
        assertEquals(time, replay.getStringExtra("create_time"));
    }
}
