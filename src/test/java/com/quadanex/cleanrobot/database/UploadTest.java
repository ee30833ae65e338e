/*
 * Checks that a Wi-Fi set-up timing log survives an unreachable log service. The server is started
 * only to get a free url and is stopped at once, so the first upload fails and the log is stored
 * in RobotProvider. A server started again on the same port then receives the log when the handler
 * is told to resend.
 */
package com.quadanex.cleanrobot.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.webstub.VendorWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Wi-Fi set-up timing log is posted to the vendor's log service; while the service can't be
 * reached it is kept in RobotProvider and sent at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Counts RobotProvider rows. A null cursor counts as 0, and the cursor is closed whenever one
     * was returned.
     */
    private static int storedRows(Application app) {
        Cursor cursor = app.getContentResolver().query(RobotProvider.CONTENT_URI, null, null, null, null);
        int n = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) cursor.close();
        return n;
    }

    /**
     * Runs up to 200 passes of 50 ms, about 10 s, idling the main looper on each pass. It never
     * fails by itself, so the asserts that follow it decide the result.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void logIsKeptUntilTheServiceCanBeReached() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final VendorWebServer server = new VendorWebServer().start();
        String url = server.url();
        server.stop();
        Constants.baseUrl = url;
        long t = System.currentTimeMillis();

        UploadHandler.getInstance(app).uploadConnectTimes(t, t + 1000, t + 2000, 0, t + 3000,
                "home-wifi", "home-wifi", "CAM1", "ap");
        waitFor(() -> storedRows(app) == 1);
        assertEquals(1, storedRows(app));

        // The port is the text after the url's last colon, so a url ending in ":41234" restarts
        // the server on 41234, the address that baseUrl still names.
        final VendorWebServer again = new VendorWebServer(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1))).start();
        try {
            UploadHandler.getInstance(app).sendEmptyMessage(1);
            waitFor(() -> again.uploadedLogs.size() == 1 && storedRows(app) == 0);
            assertEquals(1, again.uploadedLogs.size());
            assertEquals(0, storedRows(app));
            assertEquals("3", again.uploadedLogs.get(0).get("type").getAsString());
        } finally {
            again.stop();
        }
    }
}
