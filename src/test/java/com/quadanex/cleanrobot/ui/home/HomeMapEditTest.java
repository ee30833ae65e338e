package com.quadanex.cleanrobot.ui.home;

import static com.quadanex.cleanrobot.Touch.tap;
import static com.quadanex.cleanrobot.Touch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The firmware 1.x home map: spot clean at a tapped point (start, pause, stop), and clean areas and
 * virtual walls drawn, saved on the robot and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapEditTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        robot = SignedIn.robot("13800138000", "SN0001");
        ToastUtil2.instance = null;
        robot.areaCleanFlag = 1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityHome openWithMap() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        for (int i = 0; i < 80 && !home.mapManager.hasMap(); i++) {
            idle();
            Thread.sleep(100);
        }
        return home;
    }

    @Test
    public void spotCleanAtTappedPoint() throws Exception {
        ActivityHome home = openWithMap();
        home.findViewById(R.id.home_spot_image).performClick();
        // The mode is asked for by the map poll on its timer's thread; the status comes back on the main looper.
        waitFor(() -> home.workStatus == NativeCaller.MODE_SPOT_IDLE);
        assertEquals(NativeCaller.MODE_SPOT_IDLE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_spot),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());

        // No point yet: the start is refused.
        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(home.getString(R.string.home_toast_set_point), ShadowToast.getTextOfLatestToast());

        View map = home.mapManager.getView();
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(NativeCaller.MODE_SPOT, robot.workMode);
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.stream()
                .anyMatch(c -> c.startsWith("DeviceMapIDNavigateMove:" + robot.mapHeadId + ",1,")));

        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(NativeCaller.MODE_SPOT_PAUSED, robot.workMode);

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        idle();
        assertTrue(NativeCaller.received.contains("3011:" + robot.devid + ",0,1100,1100"));
        assertEquals(NativeCaller.MODE_IDLE, robot.workMode);
        assertEquals(home.getString(R.string.home_mode_auto),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());
    }

    @Test
    public void areaThenWallSavedAndShown() throws Exception {
        ActivityHome home = openWithMap();
        // Area mode opens the editor; one area drawn and saved.
        home.findViewById(R.id.home_area_image).performClick();
        waitFor(() -> home.workStatus == NativeCaller.MODE_AREA_IDLE);
        assertEquals(home.getString(R.string.home_title_area_edit),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());
        home.findViewById(R.id.home_add_layout).performClick();
        home.findViewById(R.id.home_save_layout).performClick();
        idle();
        assertEquals(1, robot.areas.size());
        // A new area starts in the middle of the visible map: all inside the stand-in's house
        // (x -2..2 m, y -1.5..1.5 m), not across its wall.
        for (JsonElement point : robot.areas.get(0).getAsJsonObject().getAsJsonArray("PointList")) {
            float x = point.getAsJsonObject().get("PointX").getAsFloat();
            float y = point.getAsJsonObject().get("PointY").getAsFloat();
            assertTrue(x + "," + y, Math.abs(x) < 2 && Math.abs(y) < 1.5);
        }
        // The area the robot reports back replaces the drawn one: nothing is left unsaved.
        assertEquals(1, home.mapManager.getAreaCount(false));
        assertFalse(home.mapManager.isModified());
        assertEquals(home.getString(R.string.home_mode_area),
                ((TextView) home.findViewById(R.id.home_title_text)).getText().toString());

        // The area clean runs; a wall pauses it for the editor, and the save resumes it.
        home.findViewById(R.id.home_clean_layout).performClick();
        idle();
        assertEquals(NativeCaller.MODE_AREA, robot.workMode);
        home.findViewById(R.id.home_wall_image).performClick();
        idle();
        assertEquals(NativeCaller.MODE_AREA_PAUSED, robot.workMode);
        home.findViewById(R.id.home_add_layout).performClick();
        home.findViewById(R.id.home_save_layout).performClick();
        idle();
        assertTrue(NativeCaller.received.contains("DeviceSetMapIDVirwallListInfo:" + robot.mapHeadId + ",0,1"));
        assertEquals(1, robot.walls.size());
        assertEquals(1, home.mapManager.getAreaCount(true));
        assertEquals(NativeCaller.MODE_AREA, robot.workMode);
    }
}
