/*
 * Drives the room plan screen of a robot whose control version is 2.0.0, under Robolectric, and
 * checks that saving, renaming, splitting and merging rooms reach the robot through NativeCaller
 * and change the robot's stored rooms. Before each test, setUp signs in the robot, selects it and
 * drains the main looper. Room info arrives off the main thread, so each test polls with sleeps
 * until the screen has it and then idles the main looper before tapping. openAndPickOption opens a
 * plan from an intent, taps the left room at map point (-1, 0) and picks an entry from the options
 * dialog, using findText to locate that entry.
 */
package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.Touch.drag;
import static com.quadanex.cleanrobot.Touch.findMap;
import static com.quadanex.cleanrobot.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.StubRobotMap;
import com.quadanex.cleanrobot.ui.home2.guide2.MergeGuideActivity;
import com.quadanex.cleanrobot.ui.home2.guide2.SpiltGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lib.robot.room.RoomMapView;

/** The room plan screen of a firmware 2.x robot: saving the plan's rooms. */
@RunWith(RobolectricTestRunner.class)
public class CleanPlanTest {
    /**
     * The signed-in robot; tests read its maps, plans and rooms after the screen acts, to see what
     * changed.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0003");
        robot.ctrlVersion = "2.0.0";
        NativeCaller.SelectedDeviceId(robot.devid);
        // Runs work already posted to the main looper, so each test starts from a settled queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editingThePlanSavesItsRooms() throws Exception {
        // Home screen: plan button, then edit on the map manager; the map the robot pushes (4016)
        // opens the room plan of map 1.
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        TextView homeMap = home.findViewById(R.id.home_map_text);
        // Polls up to 80 times, 100 ms apart (about 8 s), idling the main looper each round so the
        // pushed map can update the label. The loop ends early once the label reads "Map 1" and
        // does not fail on timeout; later asserts do.
        for (int i = 0; i < 80 && !"Map 1".equals(homeMap.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The plan button brings up the map manager dialog; the idle lets it show before
        // getLatestDialog fetches it.
        home.findViewById(R.id.home_plan_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog manager = ShadowDialog.getLatestDialog();
        assertTrue(manager.isShowing());
        manager.findViewById(R.id.map_manage_edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit button starts the plan screen by intent, so the intent is taken from the shadow
        // and used to build that screen with the same extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCleanPlan.class.getName(), intent.getComponent().getClassName());
        ActivityCleanPlan plan = Robolectric.buildActivity(ActivityCleanPlan.class, intent).setup().get();
        // The map is read on the GL thread; once it is, the screen selects the plan's rooms.
        for (int i = 0; i < 50 && plan.selectedRooms.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // 50 polls of 100 ms allow up to 5 s for rooms to appear; the extra 1.2 s and the idle let
        // posted UI work land before counting.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // The plan starts with two rooms; the tap below removes one, leaving the single room
        // checked after the save.
        assertEquals(2, plan.selectedRooms.size());
        // The map shows them selected: one tap takes the left room out of the plan.
        tap(findMap(plan.getWindow().getDecorView()), plan.mapDrawer.mapToScreen(-1.0f, 0f));
        // (-1, 0) is in map units; mapToScreen turns it into view pixels, so the tap hits the left
        // room whatever the view size.
        assertEquals(1, plan.selectedRooms.size());

        plan.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // sent is OR-ed over every recorded call, so a matching call anywhere in the list passes,
        // whatever its position.
        boolean sent = false;
        for (String call : NativeCaller.received) {
            sent |= call.startsWith("3523:1,1,");
        }
        // The message is the whole call list, printed if no call matches.
        assertTrue(NativeCaller.received.toString(), sent);
        assertTrue(plan.isFinishing());
        // The plan the robot now stores for map 1 holds the one room left selected after the tap.
        assertEquals(1, robot.maps.get(1).plans.get(1).rooms.size());
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly, visiting
     * children in index order; returns null when nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens plan planId on map 1 (-1: a new plan, no room selected), selects the left room with a tap
     * and picks option text.
     */
    private ActivityCleanPlan openAndPickOption(int option, int planId) throws Exception {
        // The extras give the screen map 1, the chosen plan id and a map frame from StubRobotMap,
        // so no home screen is needed to open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCleanPlan.class);
        intent.putExtra("map_name", "Map 1");
        intent.putExtra("map_id", 1);
        intent.putExtra("plan_name", "");
        intent.putExtra("plan_id", planId);
        intent.putExtra("global_data", StubRobotMap.frame(4016));
        ActivityCleanPlan plan = Robolectric.buildActivity(ActivityCleanPlan.class, intent).setup().get();
        // Waits on getCleanPlanInfo rather than selectedRooms, because a new plan (-1) selects no
        // rooms and would leave that list empty.
        for (int i = 0; i < 50 && plan.mapDrawer.getCleanPlanInfo() == null; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();

        RoomMapView map = findMap(plan.getWindow().getDecorView());
        // Both taps use the same point, the left room at map (-1, 0).
        float[] at = plan.mapDrawer.mapToScreen(-1.0f, 0f);
        if (planId != -1) {
            // The plan's rooms are drawn selected: the first tap takes the room out.
            tap(map, at);
        }
        // This tap selects the room, which brings up the options dialog.
        tap(map, at);
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        // option is a string resource id; the entry is matched against its text in the dialog.
        findText(options.getWindow().getDecorView(), plan.getString(option)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return plan;
    }

    @Test
    public void renamingARoom() throws Exception {
        // Plan -1 starts empty, so the single tap in openAndPickOption selects the left room.
        openAndPickOption(R.string.clean_plan_rename, -1);

        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_custom_rename_edit)).setText("Kitchen");
        rename.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Room 10 is the left room: the same id is read back from map 1 on the next line with its
        // new name.
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("3526:1,10,Kitchen"));
        assertEquals("Kitchen", robot.maps.get(1).rooms.get((byte) 10).name);
    }

    @Test
    public void splittingARoom() throws Exception {
        ActivityCleanPlan plan = openAndPickOption(R.string.clean_plan_split, -1);

        // Draw a line down the middle of the left room, then confirm.
        float[] from = plan.mapDrawer.mapToScreen(-1.0f, 1.2f);
        // From y 1.2 to y -1.2 at x -1, the line crosses the left room from top to bottom.
        float[] to = plan.mapDrawer.mapToScreen(-1.0f, -1.2f);
        // The drag goes to mapImageView, not the RoomMapView that taps use.
        drag(plan.mapImageView, from, to);
        plan.completeImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean sent = false;
        for (String call : NativeCaller.received) {
            sent |= call.startsWith("3524:1,10,");
        }
        assertTrue(NativeCaller.received.toString(), sent);
        // The left room is now two rooms of the map.
        assertEquals(3, robot.maps.get(1).rooms.size());
        // After the split the confirm button is hidden and the split guide is started.
        assertEquals(View.GONE, plan.completeImage.getVisibility());
        assertEquals(SpiltGuideActivity.class.getName(),
                shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mergingTwoRooms() throws Exception {
        // Plan 1 already selects its rooms, so openAndPickOption taps the left room out and back
        // in before merge is picked.
        ActivityCleanPlan plan = openAndPickOption(R.string.clean_plan_merge, 1);

        // Tap the right room, which the plan holds: it joins the left one.
        RoomMapView map = findMap(plan.getWindow().getDecorView());
        float[] at = plan.mapDrawer.mapToScreen(1.0f, 0f);
        tap(map, at);

        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("3525:1,10,11"));
        // Two rooms became one, so map 1 is left with a single room.
        assertEquals(1, robot.maps.get(1).rooms.size());
        // Merge mode ends after one merge.
        assertTrue(!plan.mMergeMode);
        assertEquals(MergeGuideActivity.class.getName(),
                shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        // The map is asked for again and shows one room.
        for (int i = 0; i < 50 && plan.mapDrawer.getCleanPlanInfo().getRoomList().size() != 1; i++) {
            Thread.sleep(100);
        }
        // Reads the room list the screen fetched again after the merge; the loop above allows it
        // up to 5 s.
        assertEquals(1, plan.mapDrawer.getCleanPlanInfo().getRoomList().size());
    }
}
