/*
 * Checks that picking a past clean record in ActivityHistoryMap turns its map into a new memory
 * map on the robot. setUp gives a robot with control version 2.0.0 one record with task id 21 on
 * map 2, and the test expects the map id and then the task id in the call the row click sends.
 * findList takes the first ListView among the direct children of the layout's root.
 */
package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keeping the map of a past clean as a new memory map (firmware 2.x). */
@RunWith(RobolectricTestRunner.class)
public class HistoryMapTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0004");
        robot.ctrlVersion = "2.0.0";
        NativeCaller.SelectedDeviceId(robot.devid);
        // mapId 2 and taskId 21 come back in the asserted call as "2,21".
        JsonObject rec = new JsonObject();
        rec.addProperty("taskId", 21);
        rec.addProperty("mapId", 2);
        rec.addProperty("beginTime", 1700000000L);
        rec.addProperty("totalArea", 1250);
        rec.addProperty("cleanRate", 30);
        robot.records.add(rec);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedRecordBecomesAMemoryMap() {
        ActivityHistoryMap screen = Robolectric.buildActivity(ActivityHistoryMap.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = findList(screen);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no recycled view builds the row, and its own click listener runs; the
        // ListView's item-click path is not used.
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeCaller.received.contains("DeviceSetHistoryMap:2,21"));
        // The kept map is added to the robot's maps, which then number three.
        assertEquals(3, robot.maps.size());
        assertTrue(screen.isFinishing());
    }

    private static ListView findList(ActivityHistoryMap screen) {
        // Only direct children of the content view's first child are searched; a list nested
        // deeper yields null.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ListView) {
                return (ListView) root.getChildAt(i);
            }
        }
        return null;
    }
}
