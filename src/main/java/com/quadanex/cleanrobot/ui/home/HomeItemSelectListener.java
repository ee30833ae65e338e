/*
 * Passes the clicked list position unchanged to ActivityHome.handleManualItem; parent, view and
 * row id are ignored, so the position alone picks the item.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

class HomeItemSelectListener implements AdapterView.OnItemClickListener {
    HomeItemSelectListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        home.handleManualItem(position);
    }

    final ActivityHome home;
}
