/*
 * Checks the picture guides under Robolectric: each tap on a guide's image steps it on, and the
 * last tap closes it. The first test reaches the wall guide from the home screen of a robot with
 * version 2.0.1, then builds the merge and split guide activities directly. The second opens
 * guides as fragments inside GuideActivity's menu, where closing hides the fragment instead of
 * finishing an activity. tap clicks a view by id and drains the main looper so the click's effects
 * show by the next assert.
 */
package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home2.guide.SplitGuideFragment;
import com.quadanex.cleanrobot.ui.home2.guide.VirtualWallGuideFragment;
import com.quadanex.cleanrobot.ui.home2.guide2.MergeGuideActivity;
import com.quadanex.cleanrobot.ui.home2.guide2.SpiltGuideActivity;
import com.quadanex.cleanrobot.ui.home2.guide2.VirtualGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture guides: each steps through its pictures to its animation and closes. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Clicks the view with id in activity, then idles the main looper so posted work runs before
     * the caller asserts.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideScreensStepToTheirAnimationAndClose() {
        NativeCaller.Robot robot = SignedIn.robot("13800138000", "SN0005");
        robot.version = "2.0.1";
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first tap on the wall button shows the wall guide.
        tap(home, R.id.home_wall_image);
        // The guide is started by intent; building it from that intent tests the screen the tap
        // actually opened.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VirtualGuideActivity.class.getName(), next.getComponent().getClassName());
        VirtualGuideActivity wall = Robolectric.buildActivity(VirtualGuideActivity.class, next).setup().get();
        // Three taps on the wall guide: after the first the animation is still hidden, the second
        // shows it and the third finishes the screen.
        tap(wall, R.id.virtual_iv);
        assertEquals(View.GONE, wall.findViewById(R.id.virtual_gif).getVisibility());
        tap(wall, R.id.virtual_iv);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.virtual_gif).getVisibility());
        tap(wall, R.id.virtual_iv);
        assertTrue(wall.isFinishing());

        // The merge guide needs two taps: the first already shows the animation, the second closes
        // it.
        MergeGuideActivity merge = Robolectric.buildActivity(MergeGuideActivity.class).setup().get();
        tap(merge, R.id.merge_iv);
        assertEquals(View.VISIBLE, merge.findViewById(R.id.merge_gif).getVisibility());
        tap(merge, R.id.merge_iv);
        assertTrue(merge.isFinishing());

        // The split guide closes from its stop button in one tap.
        SpiltGuideActivity split = Robolectric.buildActivity(SpiltGuideActivity.class).setup().get();
        tap(split, R.id.spilt_stop);
        assertTrue(split.isFinishing());
    }

    @Test
    public void guideMenuOpensPagesThatCloseAgain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        // The menu entry puts VirtualWallGuideFragment into guide_content.
        tap(guide, R.id.all_guide_virtual_wall);
        Fragment wall = guide.getSupportFragmentManager().findFragmentById(R.id.guide_content);
        assertTrue(wall instanceof VirtualWallGuideFragment);
        assertTrue(wall.isVisible());
        View wallImage = wall.getView().findViewById(R.id.virtual_iv);
        // Three clicks with no idle between them; the looper runs only after the third, so the
        // hide transaction commits before isHidden is read.
        wallImage.performClick();
        wallImage.performClick();
        assertEquals(View.VISIBLE, wall.getView().findViewById(R.id.virtual_gif).getVisibility());
        wallImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wall.isHidden());

        // The split entry replaces the content with SplitGuideFragment, shown and not hidden.
        tap(guide, R.id.all_guide_spilt);
        Fragment split = guide.getSupportFragmentManager().findFragmentById(R.id.guide_content);
        assertTrue(split instanceof SplitGuideFragment);
        assertFalse(split.isHidden());
        // The stop button hides the fragment once the looper has run.
        split.getView().findViewById(R.id.spilt_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(split.isHidden());
    }
}
