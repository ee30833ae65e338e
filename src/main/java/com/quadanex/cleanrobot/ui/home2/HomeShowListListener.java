/*
 * On click, shows the first constructor layout, hides the second and takes the map list out of
 * edit mode. HomeShowMapListListener does the reverse with layouts in the same order.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class HomeShowListListener implements View.OnClickListener {
    final ActivityHome2 home;
    final LinearLayout shownLayout, hiddenLayout;

    HomeShowListListener(ActivityHome2 activityhome2, LinearLayout linearlayout, LinearLayout linearlayout1) {
        home = activityhome2;
        shownLayout = linearlayout;
        hiddenLayout = linearlayout1;
    }

    @Override
    public void onClick(View view) {
        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        home.mapListAdapter.setEditMode(false);
        home.mapListAdapter.notifyDataSetChanged();
    }
}
