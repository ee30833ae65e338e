/*
 * When the map dialog is cancelled, resets the map list view: the first constructor layout is
 * shown, the second is hidden, the map plan UI is updated, and the list leaves edit mode and
 * redraws.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

class HomeMapCancelListener implements DialogInterface.OnCancelListener {
    final ActivityHome2 home;
    final LinearLayout hiddenLayout, shownLayout;

    HomeMapCancelListener(ActivityHome2 activityhome2, LinearLayout linearlayout, LinearLayout linearlayout1) {
        home = activityhome2;
        shownLayout = linearlayout;
        hiddenLayout = linearlayout1;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        home.updateMapPlanUi();
        home.mapListAdapter.setEditMode(false);
        home.mapListAdapter.notifyDataSetChanged();
    }
}
