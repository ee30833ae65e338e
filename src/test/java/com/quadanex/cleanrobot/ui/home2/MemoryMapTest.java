/*
 * Tests that ActivityHome2, under Robolectric, loads a 2.x robot's map and its remembered maps,
 * enables and deletes a map from the map manager, and deletes a room plan while keeping both maps.
 * setUp signs in, marks the robot's version, selects it and sets AppState; tearDown clears that
 * static state. Map results come back asynchronously, so each test polls with waitFor or an inline
 * loop. The loop idles the main looper and sleeps until a condition holds or about eight seconds
 * pass. The asserts then read the activity's lists, MemoryMapCache, NativeCaller.received and the
 * robot model.
 */
package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.utils.MemoryMapCache;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The home screen of a firmware 2.x robot loads its map and the maps the robot remembers. */
@RunWith(RobolectricTestRunner.class)
public class MemoryMapTest {
    /**
     * Robot model made in setUp; the tests read and change its maps, plans and mapHeadId.
     */
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        // The robot belongs to the signed-in account; selecting it next makes the home screen's
        // native calls go to this robot.
        robot = SignedIn.robot("13800138000", "SN0002");
        robot.ctrlVersion = "2.0.1";
        NativeCaller.SelectedDeviceId(robot.devid);
        // AppState is static, so this outlives the test unless tearDown resets it.
        AppState.serialNumber = robot.ctrlVersion;
    }

    @After
    public void tearDown() {
        // The robot's 2.x version would otherwise pick the 2.x screens in later tests.
        AppState.serialNumber = "";
    }

    @Test
    public void mapsAreListed() throws Exception {
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        // Frames are parsed on the map view's GL thread.
        for (int i = 0; i < 80 && (home.memoryMapList.size() < 2 || home.mapController.getCleanPlanInfo() == null); i++) {
            // Runs up to 80 rounds of 100 ms, stopping once two maps and a clean plan exist; on a
            // timeout the asserts below report the state reached.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // An entry with no arguments after the colon shows the screen asked the robot for all of
        // its maps.
        assertTrue(NativeCaller.received.contains("DeviceGetAllGlobalMap:"));
        assertTrue(home.mapController.hasMap());
        assertNotNull(home.mapController.getCleanPlanInfo());
        // Two maps, as the signed-in robot was given; the first is named and has a rendered
        // bitmap.
        assertEquals(2, home.memoryMapList.size());
        assertEquals("Map 1", home.memoryMapList.get(0).getMapName());
        assertNotNull(home.memoryMapList.get(0).getBitmap());
    }

    /**
     * Idles before each sleep so posted results are handled, and gives up silently after 80 rounds
     * (about 8 s); callers' asserts catch a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Frames are parsed on the map view's GL thread; their results come back on the main looper.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A final idle delivers anything posted during the last sleep, even when the condition was
        // already true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityHome2 openHome() throws Exception {
        // setup() runs create, start and resume before the wait starts.
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        // With two maps on the robot, this waits for two entries and for mapInfoList to be set, so
        // each test starts with both lists loaded.
        waitFor(() -> home.memoryMapList.size() == robot.maps.size() && home.mapInfoList != null);
        return home;
    }

    @Test
    public void mapIsEnabledThenDeleted() throws Exception {
        ActivityHome2 home = openHome();

        // Map manager: page to the second map and enable it.
        home.findViewById(R.id.home_plan_layout).performClick();
        // The dialog can appear only after an asynchronous load, hence the wait instead of an
        // assert.
        waitFor(() -> home.mapManageDialog.isShowing());
        // Page index 1 is the second map, so the enable button acts on map 2.
        home.mapViewPager.setCurrentItem(1);
        home.mapManageDialog.findViewById(R.id.map_manage_enable_button).performClick();
        waitFor(() -> "Map 2".equals(home.mapText.getText().toString()));
        // Enabling and the delete below send the same command. Here the last argument is 1; at the
        // delete it is 2.
        assertTrue(NativeCaller.received.contains("UserSelectMapPlan:2,0,1"));
        // The robot model's current map moved to 2.
        assertEquals(2, robot.mapHeadId);
        assertEquals("Map 2", home.mapText.getText().toString());

        // Delete the map shown, after the confirm.
        home.findViewById(R.id.home_plan_layout).performClick();
        waitFor(() -> home.mapManageDialog.isShowing());
        home.mapManageDialog.findViewById(R.id.map_manage_delete_image).performClick();
        // The delete image opens a confirm dialog; it is the latest dialog, and its positive
        // button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The cache is checked for null first because getCache can return null until the list has
        // been stored.
        waitFor(() -> home.memoryMapList.size() == 1 && MemoryMapCache.getInstance().getCache(home) != null
                && MemoryMapCache.getInstance().getCache(home).getList().size() == 1);

        assertTrue(NativeCaller.received.contains("UserSelectMapPlan:2,0,2"));
        // Map 2, the one shown, is gone from the robot.
        assertFalse(robot.maps.containsKey(2));
        assertEquals(1, home.memoryMapList.size());
        MemoryMapListCache cache = MemoryMapCache.getInstance().getCache(home);
        // After the delete and reload, the cache reports no pending map change and holds only map
        // 1.
        assertEquals(MemoryMapListCache.MapStatus.MapUnChange, cache.getMapChange());
        assertEquals(1, cache.getList().get(0).getmMapId());
    }

    @Test
    public void deletingARoomPlanKeepsTheMap() throws Exception {
        // Sent before the home screen opens, so the room list already has one entry. The delete
        // below expects map 1 to hold a plan with id 2.
        NativeCaller.CommonCall(3523, new String[]{"1", "-1", "Kitchen", "10:0"});
        ActivityHome2 home = openHome();
        waitFor(() -> home.roomListAdapter.getCount() == 1);

        // getView needs a parent; the row is built outside any shown list and its delete button
        // clicked directly.
        ListView parent = new ListView(home);
        home.roomListAdapter.getView(0, null, parent).findViewById(R.id.item_clean_plan_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        // Waits for the delete of plan 2 on map 1; the extra idle handles the reply.
        waitFor(() -> NativeCaller.received.contains("UserSelectMapPlan:1,2,2"));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the plan goes: both maps stay on the robot and in both home lists.
        assertFalse(robot.maps.get(1).plans.containsKey(2));
        assertEquals(2, robot.maps.size());
        assertEquals(2, home.memoryMapList.size());
        assertEquals(2, home.mapInfoList.size());
    }
}
