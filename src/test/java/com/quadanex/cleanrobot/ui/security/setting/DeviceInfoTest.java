/*
 * Opens the security device-information screen for a camera connected over loopback and checks its
 * model, firmware and maker rows once they fill in. The camera id reaches the screen through the
 * deviceId extra. The camera is connected before the activity is built, so the screen's query has
 * a camera to reach.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera's device information page asks the stand-in camera (2000) until it answers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private static final String CAMERA = "CAMSN0001";

    private static String text(ActivitySecurityDeviceInfo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsModelFirmwareAndMaker() throws Exception {
        RobotApplication.sLastStatus = 0;
        // The device list logs the robot's camera in when it finds it.
        DeviceUtils.connectDevice(CAMERA, "Camera", "admin", "0", false, "", "127.0.0.1-0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySecurityDeviceInfo.class);
        intent.putExtra("deviceId", CAMERA);
        ActivitySecurityDeviceInfo activity = Robolectric.buildActivity(ActivitySecurityDeviceInfo.class, intent).setup().get();
        // Polls up to 100 times at 100 ms, about ten seconds, idling the main looper so the
        // camera's answer reaches the views. Only the firmware row is waited on; the other two
        // rows are expected to be filled by the time it is.
        for (int i = 0; i < 100 && text(activity, R.id.security_device_info_firmware_text).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("IPC-P2P", text(activity, R.id.security_device_info_equipment_text));
        assertEquals("V3.2.1", text(activity, R.id.security_device_info_firmware_text));
        assertEquals("Camera", text(activity, R.id.security_device_info_manufacturer_text));
    }
}
