/*
 * Opens the help detail screen when a help list row is tapped, passing the row position as the
 * "helpId" extra.
 */
package com.quadanex.cleanrobot.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHelp activity;

    HelpItemClickListener(ActivityHelp help) {
        activity = help;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ActivityHelpDetail.class);
        // The zero-based position is sent, not the adapter id, so the first row arrives as helpId
        // 0.
        intent.putExtra("helpId", position);
        activity.startActivity(intent);
    }
}
