package com.quadanex.cleanrobot.ui.security.historical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Record search on the camera's SD card for today's date lists the recordings the camera holds. */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest {

    @Test
    public void sdSearchListsTodaysRecordings() throws Exception {
        RobotApplication.sLastStatus = 0;
        // The camera record as the camera cloud lists it.
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"CAMSN0002\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        AppState.deviceIp = camera.getDevice_id();
        // The security home has logged the camera in.
        DeviceUtils.connectDevice(camera.getDevice_id(), camera.getDevice_name(), camera.getDevice_pass(),
                camera.getType(), false, "", "127.0.0.1-0");
        for (int i = 0; i < 100 && DeviceUtils.getCamera(camera.getDevice_id()).GetCameraStatus() != 1; i++) {
            Thread.sleep(100);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHistoricalVideoSearch.class);
        intent.putExtra("device", camera);
        ActivityHistoricalVideoSearch activity = Robolectric.buildActivity(ActivityHistoricalVideoSearch.class, intent)
                .setup().get();
        // The camera's storage-mode answer (2138) comes first.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.security_historical_rl_video_sd).performClick();
        activity.findViewById(R.id.search_button).performClick();
        ListView results = activity.findViewById(R.id.search_listview);
        for (int i = 0; i < 100 && results.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(results.getAdapter().getCount() > 0);
    }
}
