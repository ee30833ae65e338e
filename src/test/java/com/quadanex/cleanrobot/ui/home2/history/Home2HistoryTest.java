/*
 * Tests a 2.x robot's clean record screens: totals, deleting all records, and deleting one record
 * from the detail screen so the list reloads. setUp builds the account and two robots by hand,
 * signs in with NetworkInit and SetUserInfo, and selects the second robot. It then gives that
 * robot two records on map 1. Each test opens ActivityHistory, idles the main looper, and checks
 * the screen against robot.records and NativeCaller.received.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The clean records of a firmware 2.x robot: listed with their totals, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class Home2HistoryTest {
    /**
     * Robot whose records list the tests seed and read back.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        // NativeCaller's state is static, so each test starts from a reset before adding its
        // account and robots.
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13800138000", "secret12");
        // Another robot first, so this one's id is not 1.
        NativeCaller.addRobot("13800138000", "SN0002");
        robot = NativeCaller.addRobot("13800138000", "SN0003");
        // The session must be on the account before SetUserInfo passes it on.
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        NativeCaller.SelectedDeviceId(robot.devid);
        AppState.cleanMode = robot.devid;
        // Two records: areas 1250 + 500 = 1750 and minutes 30 + 10 = 40, which the totals test
        // expects.
        robot.records.add(record(11, 1700000000L, 1250, 30));
        robot.records.add(record(12, 1700003600L, 500, 10));
    }

    /**
     * Builds one record as JSON with the fields the history screen reads; mapId is always 1, and
     * cleanRate holds the minutes argument.
     */
    private static JsonObject record(long taskId, long beginTime, int area, int minutes) {
        JsonObject rec = new JsonObject();
        rec.addProperty("taskId", taskId);
        rec.addProperty("mapId", 1);
        rec.addProperty("beginTime", beginTime);
        rec.addProperty("totalArea", area);
        rec.addProperty("cleanRate", minutes);
        return rec;
    }

    @Test
    public void recordsShowTheirTotals() {
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The request with no arguments after the colon shows the screen loaded the records.
        assertTrue(NativeCaller.received.contains("3005:"));
        // Total time is the sum of the records' cleanRate: 30 + 10 = 40.
        assertEquals("40", ((TextView) history.findViewById(R.id.history_time_text)).getText().toString());
        // Total area 1250 + 500 = 1750 shows as 17.5, that is divided by 100.
        assertEquals("17.5", ((TextView) history.findViewById(R.id.history_area_text)).getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_layout).getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheList() {
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        history.findViewById(R.id.history_delete_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.dialog_checkbox_del_all)).setChecked(true);
        // With the delete-all radio checked, the positive button deletes every record rather than
        // a selection.
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(robot.records.isEmpty());
        // With no records left, the empty-state layout is the one shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_none_layout).getVisibility());
    }

    @Test
    public void detailDeleteRemovesRecordAndListReloads() {
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) history.findViewById(R.id.history_list_view)).performItemClick(null, 1, 1);
        // Started for a result, so the history screen can reload when the detail returns
        // RESULT_OK.
        Intent next = shadowOf(history).getNextStartedActivityForResult().intent;

        ActivityHistoryDetail detail = Robolectric.buildActivity(ActivityHistoryDetail.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each record's picture, once it arrives, shows on its page.
        for (int i = 0; i < detail.viewPager.getChildCount(); i++) {
            assertNotNull(((ImageView) detail.viewPager.getChildAt(i)
                    .findViewById(R.id.history_detail_image)).getDrawable());
        }
        // The delete acts on the record the detail has open; the asserts below show that was
        // taskId 11.
        detail.findViewById(R.id.history_detail_delete_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only record 11 was removed; 12 remains.
        assertEquals(1, robot.records.size());
        assertEquals(12, robot.records.get(0).get("taskId").getAsLong());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Clearing received means the check below proves a new load caused by the result, not the
        // one at opening.
        NativeCaller.received.clear();
        // Robolectric does not deliver results itself, so the result is handed to the history
        // screen here.
        shadowOf(history).receiveResult(next, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("3005:"));
    }
}
