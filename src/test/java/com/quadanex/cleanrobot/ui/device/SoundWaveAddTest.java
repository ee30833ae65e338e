/*
 * Builds the sound-wave add screen directly with the Wi-Fi name and password, waits until it shows
 * the connect button, then follows it to the robot list. The account and the saved user
 * credentials are set up inline. Success is judged by the SoundWaveJoin record in
 * NativeCaller.received, the binding text and the new robot's alias on the list.
 */
package com.quadanex.cleanrobot.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Adding a robot by sound wave: the stand-in robot hears the code the phone plays and is bound. */
@RunWith(RobolectricTestRunner.class)
public class SoundWaveAddTest {
    private static final String ACCOUNT = "13800138000";

    @Test
    public void robotHearsCodeAndJoinsList() throws Exception {
        // Static state is set again, since it outlives earlier tests in the same JVM.
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount(ACCOUNT, "secret12");
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        // The user id and password are saved with SharePrefUtil before the screen is built.
        SharePrefUtil.putString("userId", ACCOUNT);
        SharePrefUtil.putString("userPwd", "secret12");

        // What ActivityWifiConfig hands on after the sound-wave tip.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySoundWaveAdd.class);
        intent.putExtra("ssid", "HomeNet");
        intent.putExtra("password", "pw123456");
        ActivitySoundWaveAdd add = Robolectric.buildActivity(ActivitySoundWaveAdd.class, intent).setup().get();
        View connect = add.findViewById(R.id.device_connect_button);
        // Up to 300 rounds of about 100 ms, about 30 s of real time. Each round sleeps for real so
        // other threads can go on, then moves the main looper 100 ms.
        for (int i = 0; i < 300 && connect.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // The record holds the SSID and the account name, not the uid used in ApModeConnect.
        assertTrue(NativeCaller.received.contains("SoundWaveJoin:HomeNet," + ACCOUNT));
        assertEquals(add.getString(R.string.device_wifi_binding_success),
                ((TextView) add.findViewById(R.id.device_tv_binding)).getText().toString());
        assertEquals(View.VISIBLE, connect.getVisibility());

        connect.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDeviceList.class.getName(), next.getComponent().getClassName());
        ActivityDeviceList list = Robolectric.buildActivity(ActivityDeviceList.class, next).setup().get();
        // Idle so the list's replies are applied before its name is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The id of the one robot the sound-wave add bound to the account.
        int did = account.devices.get(0);
        assertEquals(NativeCaller.getRobot(did).alias,
                ((TextView) list.findViewById(R.id.device_list_name_text)).getText().toString());
    }
}
