package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

class HomeItemPickListener implements AdapterView.OnItemClickListener {
    HomeItemPickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is passed to handlePlanItem unchanged, with no offset.
        home.handlePlanItem(position);
    }

    final ActivityHome home;
}
