/*
 * Drives the camera client through one camera's life under Robolectric: connect, wait for login,
 * start live play into a layout, then ask for device info and read the reply. Results arrive from
 * other threads and through the main looper, so each step is followed by waitFor. tearDown stops
 * play and removes the camera, so the next test starts without it.
 */
package com.example.jjhome.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;

import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MyDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The camera client from the app's own calls: the app's start initialises it, a camera added
 * with connectDevice logs in to the SDK stand-in, live frames reach the drawer, and a settings
 * reply reaches its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraClientTest {
    /**
     * One id is shared by the test and tearDown, so the cleanup removes the same camera that was
     * connected.
     */
    private static final String CAMERA = "CAMTEST0001";

    @After
    public void tearDown() {
        DeviceUtils.stopPlay(CAMERA);
        DeviceUtils.deleteSingleDevice(CAMERA);
    }

    /**
     * Polls for up to 10 s, idling the main looper on each pass so callbacks posted there can run,
     * then asserts, so a timeout fails the test instead of passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cameraLogsInStreamsLiveAndAnswersDeviceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils.connectDevice(CAMERA, "Hall", "admin", "0", false, "", "127.0.0.1-8000");
        waitFor(() -> DeviceUtils.getCamera(CAMERA).getM_nLoginStatus() == 1);

        LinearLayout layout = new LinearLayout(app);
        DeviceUtils.startPlay(CAMERA, layout, false, app);
        // The playing flag is read from the singleton drawer; once it is set, the layout must hold
        // exactly one child.
        waitFor(() -> ImageDrawerManager.Instant().mVideoPlaying);
        assertEquals(1, layout.getChildCount());

        final AtomicReference<Object> reply = new AtomicReference<>();
        DeviceUtils.searchDeviceInfo(CAMERA, new ISettingListener() {
            @Override
            public void onSuccess(int cmd, Object result) {
                // Only a reply to command 2001 is kept; any other command leaves the reference
                // null, so waitFor keeps polling.
                reply.set(cmd == 2001 ? result : null);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        waitFor(() -> reply.get() != null);
        MyDeviceInfo.DeviceResult info = ((MyDeviceInfo) reply.get()).getResult();
        assertNotNull(info.firmVersion);
        // Total space comes back as text ending in " MB".
        assertTrue(info.totalSpace.endsWith(" MB"));
    }
}
