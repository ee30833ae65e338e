/*
 * Puts the home room list into edit view. It hides the first layout, shows the second and turns on
 * the adapter's delete controls.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class ShowEditLayoutClickListener implements View.OnClickListener {

    final ActivityHome2 home;
    final LinearLayout visibleLayout;
    final LinearLayout hiddenLayout;

    ShowEditLayoutClickListener(ActivityHome2 home, LinearLayout visibleLayout, LinearLayout hiddenLayout) {
        this.home = home;
        this.visibleLayout = visibleLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void onClick(View v) {
        visibleLayout.setVisibility(View.GONE);
        hiddenLayout.setVisibility(View.VISIBLE);
        home.roomListAdapter.setDeleteVisible(true);
        // The adapter must be notified so that rows already on screen redraw with the delete
        // controls.
        home.roomListAdapter.notifyDataSetChanged();
    }
}
