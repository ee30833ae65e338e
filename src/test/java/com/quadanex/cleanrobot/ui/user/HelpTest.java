package com.quadanex.cleanrobot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Menu → help → first topic: its questions and answers are listed under the topic title, and the
 * answer with the service number places the call.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void topicShowsItsQuestionsAndAnswers() {
        RobotApplication.sLastStatus = 0;
        ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
        menu.findViewById(R.id.menu_help_layout).performClick();
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        ListView topics = help.findViewById(R.id.help_list_view);
        assertEquals(4, topics.getAdapter().getCount());
        shadowOf(topics).performItemClick(0);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        ActivityHelpDetail detail = Robolectric.buildActivity(ActivityHelpDetail.class, intent).setup().get();

        String[] pairs = detail.getResources().getStringArray(R.array.help_problem_content_1);
        ListView list = detail.findViewById(R.id.help_detail_list_view);
        // One header row with the topic title, then one row per question.
        assertEquals(1 + pairs.length / 2, list.getAdapter().getCount());
        assertEquals(detail.getString(R.string.help_problem_title_1),
                ((TextView) detail.findViewById(R.id.item_help_header)).getText().toString());

        // The failed-setup answer gives the service number: tapping it opens the dialer with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(1).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + detail.getString(R.string.help_phone_number), dial.getDataString());

        // Without the permission the tap asks for it; the dialer opens whatever the answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(1).performClick();
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
    }
}
