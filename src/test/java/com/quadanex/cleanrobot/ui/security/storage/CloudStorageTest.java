/*
 * Opens the cloud storage screen for a camera with no service and checks the not-open label and
 * the product list. setUp sets the camera id and isOverseas before the activity is built, because
 * the screen reads both globals.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera's cloud storage screen against the stand-in camera cloud: nothing bought yet. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        AppState.deviceIp = "CAMSN0001";
        // Set true so the assertion below shows that the screen itself turns it false when no
        // service is found.
        AppState.isOverseas = true;
    }

    @Test
    public void showsNotOpenAndTheProducts() {
        ActivityCloudStorage activity = Robolectric.buildActivity(ActivityCloudStorage.class).setup().get();
        // Idling runs the screen's cloud replies before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView state = activity.findViewById(R.id.cloud_storage_tv_open_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(activity.getString(R.string.security_cloud_storage_no_open), state.getText().toString());
        assertEquals(false, AppState.isOverseas);

        ListView products = activity.findViewById(R.id.cloud_storage_listview);
        // Four products are listed, and the first row's title is the same product the pay tests
        // buy.
        assertEquals(4, products.getAdapter().getCount());
        View row = products.getAdapter().getView(0, null, products);
        assertEquals("7-day cloud storage, 1 month",
                ((TextView) row.findViewById(R.id.storage_item_time_text)).getText().toString());
    }
}
