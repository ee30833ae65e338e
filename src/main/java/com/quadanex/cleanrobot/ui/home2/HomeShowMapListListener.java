/*
 * On click, hides the first constructor layout, shows the second and puts the map list into edit
 * mode, then redraws the list so the change appears.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class HomeShowMapListListener implements View.OnClickListener {
    final ActivityHome2 home;
    final LinearLayout hiddenLayout, shownLayout;

    HomeShowMapListListener(ActivityHome2 activityhome2, LinearLayout linearlayout, LinearLayout linearlayout1) {
        home = activityhome2;
        hiddenLayout = linearlayout;
        shownLayout = linearlayout1;
    }

    @Override
    public void onClick(View view) {
        hiddenLayout.setVisibility(View.GONE);
        shownLayout.setVisibility(View.VISIBLE);
        home.mapListAdapter.setEditMode(true);
        home.mapListAdapter.notifyDataSetChanged();
    }
}
