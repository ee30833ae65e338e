/*
 * Tests that a clean schedule is made on a memory map with a room plan for a 2.x robot, starting
 * from the home screen. The home screen opens ActivityPlanList on the robot's current map. Adding
 * a schedule opens ActivityPlanSetting, where the test switches maps and back, picks a room plan,
 * the third suction option and Wednesday, and saves. It checks the save command and the robot's
 * plans. Then it hands the result back to the list, which must now show one schedule. The layout
 * helper gives pop-up lists a size so their rows exist before they are clicked.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home2.ActivityHome2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A clean schedule on a memory map and its room plan (firmware 2.x), against the stand-in robot. */
@RunWith(RobolectricTestRunner.class)
public class MapPlanListTest {
    /**
     * Robot model; mapHeadId picks the current map and plans collects saved schedules.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
        robot.ctrlVersion = "2.0.0";
        NativeCaller.SelectedDeviceId(robot.devid);
        // Handles work posted while signing in and selecting the robot.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and layout at 1080x1920 makes the ListView create
     * its rows. Without it, getChildAt would return null.
     */
    private static void layout(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void scheduleOnMapAndRoomPlanIsSaved() throws Exception {
        // The home screen's schedule entry (more grid) opens the list on the robot's current map.
        robot.mapHeadId = 2;
        // mapHeadId was set to 2 before the activity is built, so the home screen loads map 2 as
        // current.
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        TextView homeMap = home.findViewById(R.id.home_map_text);
        // Polls up to 80 rounds of 100 ms until the home screen names map 2.
        for (int i = 0; i < 80 && !"Map 2".equals(homeMap.getText().toString()); i++) {
            idle();
            Thread.sleep(100);
        }
        home.findViewById(R.id.home_more_layout).performClick();
        idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_mode_grid_view);
        // Position 6 must stay the schedule entry; otherwise the class check below fails.
        grid.performItemClick(null, 6, 6);
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityPlanList.class.getName(), open.getComponent().getClassName());
        // MapId comes from the robot's current map, 2; PlanId is 1.
        assertEquals(2, open.getIntExtra("MapId", -1));
        assertEquals(1, open.getIntExtra("PlanId", -1));
        ActivityController<ActivityPlanList> listController =
                Robolectric.buildActivity(ActivityPlanList.class, open).setup();
        ActivityPlanList list = listController.get();
        idle();
        // The robot has no schedules yet, so the empty layout shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.plan_none_layout).getVisibility());

        list.findViewById(R.id.plan_add_image).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Paused while the setting screen is on top; it is resumed after the result comes back.
        listController.pause();
        assertEquals(2, next.getIntExtra("MapId", -1));
        ActivityPlanSetting setting = Robolectric.buildActivity(ActivityPlanSetting.class, next).setup().get();
        idle();
        TextView mapText = setting.findViewById(R.id.plan2_map_text);
        TextView roomText = setting.findViewById(R.id.plan2_room_text);
        // The setting screen starts on the map passed in, map 2.
        assertEquals("Map 2", mapText.getText().toString());

        // Pick the first map, then the second again, from the map list.
        setting.findViewById(R.id.plan2_map_layout).performClick();
        ListView maps = setting.findViewById(R.id.plan2_map_list);
        layout(maps);
        // Choosing map 1 resets the room text to the all-rooms string, so a room choice is tied to
        // its map.
        maps.performItemClick(maps.getChildAt(0), 0, 0);
        assertEquals("Map 1", mapText.getText().toString());
        assertEquals(setting.getString(R.string.home_clean_plan_all), roomText.getText().toString());
        setting.findViewById(R.id.plan2_map_layout).performClick();
        // Back to map 2, whose room plans the next list shows.
        maps.performItemClick(maps.getChildAt(1), 1, 1);
        assertEquals("Map 2", mapText.getText().toString());

        // The room plan of that map, and the strongest suction.
        setting.findViewById(R.id.plan2_room_layout).performClick();
        ListView rooms = setting.findViewById(R.id.plan2_room_list);
        layout(rooms);
        // Row 0 is map 2's first room plan.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        setting.findViewById(R.id.plan2_first_option_layout).performClick();
        ListView options = setting.findViewById(R.id.plan2_option_list);
        layout(options);
        // Row index 2 is the turbo option, as the assert checks.
        options.performItemClick(options.getChildAt(2), 2, 2);
        assertEquals(setting.getString(R.string.home_mode_turbo),
                ((TextView) setting.findViewById(R.id.plan2_option_text)).getText().toString());

        ((CheckBox) setting.findViewById(R.id.plan2_wed_checkbox)).setChecked(true);
        // Save sends the schedule and finishes with RESULT_OK.
        setting.findViewById(R.id.plan2_save_text).performClick();
        idle();

        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Any 3018 call ending in 8,2,1,3 passes. Per the field list, that is weekday, mapid,
        // planid and option. Map 2 and plan 1 match the intent extras.
        boolean sent = false;
        for (String call : NativeCaller.received) {
            // [did, orderid, enable, repeat, day_time, weekday, mapid, planid, option]
            sent |= call.startsWith("3018:") && call.endsWith(",8,2,1,3");
        }
        assertTrue(sent);
        // Exactly one schedule reached the robot.
        assertEquals(1, robot.plans.size());

        // Back on the list, the new schedule shows.
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        // As on a device, the result comes first and then resume; after that the list must show
        // the new schedule.
        listController.resume();
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.plan_none_layout).getVisibility());
        assertEquals(1, ((ListView) list.findViewById(R.id.plan_list_view)).getAdapter().getCount());
    }
}
