/*
 * Drives the firmware 2.x home screen under Robolectric and checks each control through the calls
 * NativeCaller records and the signed-in robot's fields. Tests set robot fields before opening the
 * screen, so the first status read reflects them. open builds the screen and drains the main
 * looper. openWithMap also waits for the map's room info, which arrives off the main thread, so
 * that taps at map coordinates land on rooms. tapGrid picks a mode from the more dialog by
 * position, and waitForMode polls until the screen reports a given work status.
 */
package com.quadanex.cleanrobot.ui.home2;

import static com.quadanex.cleanrobot.Touch.drag;
import static com.quadanex.cleanrobot.Touch.tap;
import static com.quadanex.cleanrobot.Touch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.render.CommonRenderer;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home.ActivityConnectHelp;
import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;
import com.quadanex.cleanrobot.ui.home.ActivityManualControl;
import com.quadanex.cleanrobot.ui.home2.guide2.VirtualGuideActivity;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home2.plan.ActivityPlanList;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The home screen of a firmware 2.x robot: its status, and cleaning and charging from it. */
@RunWith(RobolectricTestRunner.class)
public class Home2ControlTest {
    /**
     * The signed-in robot, reset by setUp before each test; tests set its fields before opening
     * and read them after acting.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0002");
        robot.version = "2.0.1";
        robot.ctrlVersion = "2.0.1";
    }

    @After
    public void tearDown() {
        // The robot's 2.x version would otherwise pick the 2.x screens in later tests.
        AppState.serialNumber = "";
    }

    private ActivityHome2 open() {
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        // Idles so the requests the screen sends on start are answered before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Reads the text of a TextView by id; a view of another type throws ClassCastException.
     */
    private String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void statusAndFaultAreShown() {
        // Fault 501 is shown in the error bar with its own title string, fault_title_501.
        robot.faultCode = 501;
        ActivityHome2 home = open();

        // On start the screen asks for global info with the robot's devid and for the work status
        // with no argument.
        assertTrue(NativeCaller.received.contains("GetdeviceGlobalInfo:" + robot.devid));
        assertTrue(NativeCaller.received.contains("GetDeviceWorkStatus:"));
        // With no mode set, the robot shows the auto mode title.
        assertEquals(home.getString(R.string.home_mode_auto), text(home, R.id.home_title_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_error_layout).getVisibility());
        assertEquals(home.getString(R.string.fault_title_501), text(home, R.id.home_error_title_text));
    }

    @Test
    public void cleanButtonStartsAutoCleanAndTheRobotMovesOnTheMap() throws Exception {
        ActivityHome2 home = openWithMap();
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The clean tap sends the call for this devid with argument 1.
        assertTrue(NativeCaller.received.contains("3010:" + robot.devid + ",1"));
        // The robot pushes its pose while it cleans; the live map follows it.
        CommonRenderer map = home.mapController.getRenderer();
        // clone keeps a copy, so a later change to the renderer's pose array can't alter before.
        float[] before = map.getRobotPose().clone();
        // Advances 5 s of main looper time so timed pose updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !Arrays.equals(before, map.getRobotPose()));
        assertFalse(Arrays.equals(before, map.getRobotPose()));
    }

    @Test
    public void edgeModeFromGridStartsAndPauses() {
        ActivityHome2 home = open();

        // Grid position 2 is edge mode: it sends argument 1, the button turns to pause, and a
        // second tap sends 2 and pauses the robot.
        tapGrid(home, 2);
        assertTrue(NativeCaller.received.contains("3041:" + robot.devid + ",1"));
        assertEquals(NativeCaller.MODE_EDGE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_edge), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_pause), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCaller.received.contains("3041:" + robot.devid + ",2"));
        assertEquals(NativeCaller.MODE_EDGE_PAUSED, robot.workMode);
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));
    }

    @Test
    public void stopButtonStopsSpiralClean() {
        // A spiral clean (started on the robot) shows a stop button.
        robot.workMode = NativeCaller.MODE_SPIRAL;
        ActivityHome2 home = open();
        assertEquals(home.getString(R.string.home_mode_spiral), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_stop), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Stopping sends argument 0, puts the robot in idle, and the title and button go back to
        // auto and start.
        assertTrue(NativeCaller.received.contains("3043:" + robot.devid + ",0"));
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_auto), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));
    }

    /**
     * Each call opens the more dialog again, so a test can pick several items; the position is
     * passed as the item id too.
     */
    private void tapGrid(ActivityHome2 home, int item) {
        home.findViewById(R.id.home_more_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_mode_grid_view);
        grid.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextScreen(ActivityHome2 home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void moreGridAndSettingsOpenTheirScreens() {
        ActivityHome2 home = open();

        // Position 0 asks for manual control with argument 10 and opens that screen; 6 opens the
        // plan list and 7 the history.
        tapGrid(home, 0);
        assertTrue(NativeCaller.received.contains("DeviceManualCtrl:" + robot.devid + ",10"));
        assertEquals(ActivityManualControl.class.getName(), nextScreen(home));
        tapGrid(home, 6);
        assertEquals(ActivityPlanList.class.getName(), nextScreen(home));
        tapGrid(home, 7);
        assertEquals(ActivityHistory.class.getName(), nextScreen(home));
        home.findViewById(R.id.home_setting_image).performClick();
        assertEquals(ActivityDeviceSetting.class.getName(), nextScreen(home));
    }

    @Test
    public void twiceCleanPowerAndWaterLevels() {
        // waterLevel 13 shows as water bar progress 2, and progress 0 is saved as 11: in both
        // directions level = progress + 11.
        robot.dustBoxType = 3;
        robot.waterLevel = 13;
        ActivityHome2 home = open();

        // Grid position 5, once confirmed, sets repeatClean to 1.
        tapGrid(home, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, robot.repeatClean);

        home.findViewById(R.id.home_power_mode_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog power = ShadowDialog.getLatestDialog();
        SeekBar fan = (SeekBar) power.findViewById(R.id.dialog_power_seek_bar);
        assertEquals(0, fan.getProgress());
        fan.setProgress(2);
        // setProgress alone does not fire onStopTrackingTouch, so the test calls the listener
        // itself to make the dialog send the change; fan progress 2 becomes cleanPreference 3.
        shadowOf(fan).getOnSeekBarChangeListener().onStopTrackingTouch(fan);
        SeekBar water = (SeekBar) power.findViewById(R.id.dialog_water_seek_bar);
        assertEquals(2, water.getProgress());
        water.setProgress(0);
        shadowOf(water).getOnSeekBarChangeListener().onStopTrackingTouch(water);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, robot.cleanPreference);
        assertEquals(11, robot.waterLevel);
    }

    @Test
    public void tappedRoomIsCleaned() throws Exception {
        robot.areaCleanFlag = 1;
        ActivityHome2 home = openWithMap();

        home.findViewById(R.id.home_area_image).performClick();
        // Waits 1.5 s and idles so work posted from other threads reaches the main looper before
        // the map is tapped.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Map point (-1, 0) lies in the left room, id 10, which the next asserts find in
        // mSelectedRooms.
        tap(home.mapController.getView(), home.mapController.mapToScreen(-1.0f, 0f));
        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeCaller.received.contains("DeviceTargetModeRoomClean:0,1,1"));
        assertTrue(home.mSelectedRooms.contains((byte) 10));
        assertEquals(NativeCaller.MODE_AUTO, robot.workMode);
        // A room clean shows the room-select title, and its button then reads pause.
        assertEquals(home.getString(R.string.home_mode_room_select), text(home, R.id.home_title_text));
        assertEquals(home.getString(R.string.home_status_pause), text(home, R.id.home_clean_text));
    }

    @Test
    public void chargeButtonSendsRobotHomeAfterConfirm() {
        ActivityHome2 home = open();

        home.findViewById(R.id.home_charge_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The charge button asks for confirmation first; the dialog's message is checked before
        // confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.home_dialog_charge_ok),
                ((TextView) dialog.findViewById(R.id.dialog_text_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming sends back-charge with true, and the button turns to cancel charge.
        assertTrue(NativeCaller.received.contains("DeviceBackCharge:" + robot.devid + ",true"));
        assertEquals(home.getString(R.string.home_status_cancel_charge), text(home, R.id.home_charge_text));
    }

    @Test
    public void offlineWarningOpensConnectHelp() {
        ActivityHome2 home = open();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION makes the screen see no
        // connection and show the warn button.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        Button warn = (Button) home.findViewById(R.id.home_warn_button);
        assertEquals(home.getString(R.string.home_warn_connect), warn.getText().toString());
        warn.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityConnectHelp.class.getName(), next.getComponent().getClassName());

        ActivityConnectHelp help = Robolectric.buildActivity(ActivityConnectHelp.class, next).setup().get();
        assertEquals(help.getString(R.string.connect_help_title), text(help, R.id.title_name));
        // The help screen's back button finishes it.
        help.findViewById(R.id.title_back).performClick();
        assertTrue(help.isFinishing());
    }

    private ActivityHome2 openWithMap() throws Exception {
        ActivityHome2 home = open();
        // Polls up to 80 times, 100 ms apart, for room info, then idles once; it returns on
        // timeout without failing.
        for (int i = 0; i < 80 && home.mapController.getCleanPlanInfo() == null; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void virtualWallIsEditedAndSaved() throws Exception {
        // The robot starts cleaning in auto mode, so the test can see opening the editor pause it
        // and saving resume it.
        robot.workMode = NativeCaller.MODE_AUTO;
        robot.chargeStatus = 0;
        ActivityHome2 home = openWithMap();

        // The first tap shows the guide, the next one pauses the clean and opens the editor.
        home.findViewById(R.id.home_wall_image).performClick();
        assertEquals(VirtualGuideActivity.class.getName(), nextScreen(home));
        home.findViewById(R.id.home_wall_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NativeCaller.MODE_AUTO_PAUSED, robot.workMode);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_edit_layout).getVisibility());

        // A new wall comes up at the middle of the view; dragged onto the dock it warns.
        home.findViewById(R.id.home_area_wall_add_layout).performClick();
        View map = home.mapController.getView();
        // The target is given in map units and converted to pixels, so the drag ends at the same
        // map spot whatever the view size.
        drag(map, new float[]{map.getWidth() / 2f, map.getHeight() / 2f}, home.mapController.mapToScreen(-1.8f, -1.35f));
        assertTrue(ShadowToast.showedToast(home.getString(R.string.home_wall_cover_charge_base)));

        home.findViewById(R.id.home_save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving sends the wall list for map 1; the robot then holds one wall, the editor hides
        // and the clean resumes.
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("DeviceSetMapIDVirwallListInfo:1,0,1"));
        assertEquals(1, robot.walls.size());
        assertEquals(View.GONE, home.findViewById(R.id.home_edit_layout).getVisibility());
        assertEquals(NativeCaller.MODE_AUTO, robot.workMode);
    }

    /**
     * Polls up to 60 times, 100 ms apart, idling the main looper each round, until
     * mCurrentWorkStatus equals status; it returns without failing on timeout, leaving the
     * caller's asserts to report it.
     */
    private static void waitForMode(ActivityHome2 home, int status) throws Exception {
        // Map polls run on a timer thread; the robot's answers come back on the main looper.
        for (int i = 0; i < 60 && home.mCurrentWorkStatus != status; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void areaThenSpotClean() throws Exception {
        robot.areaCleanFlag = 1;
        robot.chargeStatus = 0;
        ActivityHome2 home = openWithMap();

        // Area: the robot takes area mode, one area is drawn, saved (3502) and cleaned.
        home.findViewById(R.id.home_area_edit_image).performClick();
        // Drawing starts only after the screen reports area-idle.
        waitForMode(home, NativeCaller.MODE_AREA_IDLE);
        assertEquals(home.getString(R.string.home_title_area_edit), text(home, R.id.home_title_text));
        // Add puts one area on the map and save sends it, so the robot stores one area.
        home.findViewById(R.id.home_add_layout).performClick();
        home.findViewById(R.id.home_save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, robot.areas.size());
        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NativeCaller.MODE_AREA, robot.workMode);

        // Spot: the area clean stops, a tap on the right room sets the target, start goes there.
        home.findViewById(R.id.home_spot_image).performClick();
        waitForMode(home, NativeCaller.MODE_SPOT_IDLE);
        // Map point (1, 0) lies in the right room and becomes the spot target.
        tap(home.mapController.getView(), home.mapController.mapToScreen(1.0f, 0f));
        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NativeCaller.MODE_SPOT, robot.workMode);
        String move = null;
        for (String call : NativeCaller.received) {
            // move keeps the last matching call, so a later navigate call replaces an earlier one.
            move = call.startsWith("DeviceMapIDNavigateMove:1,1,") ? call : move;
        }
        // After the colon the fields are split on commas; fields 2 and 3 must match map point (1,
        // 0) within 0.1.
        String[] target = move.split(":")[1].split(",");
        assertEquals(1.0f, Float.parseFloat(target[2]), 0.1f);
        assertEquals(0f, Float.parseFloat(target[3]), 0.1f);
    }
}
