/*
 * Handles a tap on a map in the home map list. In edit mode the tap leaves edit mode and opens the
 * clean plan screen for the name in mapText. Otherwise it shows a loading dialog and asks the
 * native layer to select that map's plan by its head id.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivevo.log.Logger;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class HomeMapItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome2 home;
    final LinearLayout hiddenLayout, shownLayout;

    HomeMapItemClickListener(ActivityHome2 activityhome2, LinearLayout linearlayout, LinearLayout linearlayout1) {
        home = activityhome2;
        hiddenLayout = linearlayout;
        shownLayout = linearlayout1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The map plan UI is updated before the index is checked, so even an invalid tap refreshes
        // it.
        home.updateMapPlanUi();
        List<CleanPlanInfo.MapInfo> list = home.mapListAdapter.getList();
        if (list == null || i >= list.size()) {
            Logger.error("Robot/ActivityHome2", (new StringBuilder()).append("onItemClick SelectMap Error ! position : ").append(i).toString());
            return;
        }
        int j = list.get(i).getMapHeadId();
        list.get(i).getMapName();
        if (home.mapListAdapter.isEditMode()) {
            // Here the first constructor layout is shown and the second is hidden.
            hiddenLayout.setVisibility(View.VISIBLE);
            shownLayout.setVisibility(View.GONE);
            home.mapListAdapter.setEditMode(false);
            home.mapListAdapter.notifyDataSetChanged();
            home.startCleanPlanActivity(home.mapText.getText().toString(), 1);
            return;
        } else {
            home.showLoadingDialog();
            NativeCaller.UserSelectMapPlan(j, 0, 1);
            return;
        }
    }
}
