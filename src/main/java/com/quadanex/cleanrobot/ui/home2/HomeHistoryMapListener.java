/*
 * Opens the history map screen from the map list, but only while the list holds fewer than five
 * maps. Before opening, the first constructor layout is shown, the second is hidden and the list
 * leaves edit mode.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class HomeHistoryMapListener implements View.OnClickListener {
    final ActivityHome2 home;
    final LinearLayout hiddenLayout, shownLayout;

    HomeHistoryMapListener(ActivityHome2 activityhome2, LinearLayout linearlayout, LinearLayout linearlayout1) {
        home = activityhome2;
        shownLayout = linearlayout;
        hiddenLayout = linearlayout1;
    }

    @Override
    public void onClick(View view) {
        List<CleanPlanInfo.MapInfo> list = home.mapListAdapter.getList();
        // Four maps opens the screen; five or more, or a null list, shows the size limit toast
        // instead.
        if (list != null && list.size() < 5) {
            shownLayout.setVisibility(View.VISIBLE);
            hiddenLayout.setVisibility(View.GONE);
            home.mapListAdapter.setEditMode(false);
            home.mapListAdapter.notifyDataSetChanged();
            home.updateMapPlanUi();
            home.startActivity(new Intent(home.context, ActivityHistoryMap.class));
        } else {
            ToastUtil2.getInstance(home.context).showToast(home.getString(R.string.home_map_size_limit));
        }
    }
}
