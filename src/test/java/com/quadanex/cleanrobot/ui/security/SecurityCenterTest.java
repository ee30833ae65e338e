package com.quadanex.cleanrobot.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Real-time monitoring: the camera's resolution is shown, and a spot request goes back to the home. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {

    @Test
    public void showsResolutionAndRequestsSpot() throws Exception {
        RobotApplication.sLastStatus = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The camera record as the camera cloud lists it.
        DeviceListItemBean camera = new Gson().fromJson("{\"device_id\":\"CAMSN0001\",\"device_name\":\"Camera\",\"device_pass\":\"admin\",\"type\":\"0\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"0\"}",
                DeviceListItemBean.class);
        // The security home has logged the camera in before this screen opens.
        DeviceUtils.connectDevice(camera.getDevice_id(), camera.getDevice_name(), camera.getDevice_pass(),
                camera.getType(), false, "", "127.0.0.1-0");
        for (int i = 0; i < 100 && DeviceUtils.getCamera(camera.getDevice_id()).GetCameraStatus() != 1; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySecurityCenter.class);
        intent.putExtra("device", camera);
        ActivityController<ActivitySecurityCenter> controller =
                Robolectric.buildActivity(ActivitySecurityCenter.class, intent).setup();
        ActivitySecurityCenter activity = controller.get();
        TextView dpi = activity.findViewById(R.id.security_center_dpi_text);
        // The stand-in camera streams in HD; the camera client names it in its own words.
        for (int i = 0; i < 100 && !"高清".equals(dpi.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("高清", dpi.getText().toString());

        // The robot is idle, so the spot request closes this screen with the spot result.
        activity.findViewById(R.id.security_center_iv_spot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("SpotMode", false));
        controller.pause().stop().destroy();
    }
}
