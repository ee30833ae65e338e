package com.quadanex.cleanrobot.ui.home2;

import android.widget.LinearLayout;

import com.quadanex.cleanrobot.adapter.MapListAdapter;

/**
 * A delete tap on a row of the map list asks before the map is deleted.
 */
class PlanSelectListener implements MapListAdapter.OnItemDeleteListener {
    final ActivityHome2 home;
    final LinearLayout editLayout, controlLayout;

    PlanSelectListener(ActivityHome2 home, LinearLayout editLayout, LinearLayout controlLayout) {
        this.home = home;
        this.editLayout = editLayout;
        this.controlLayout = controlLayout;
    }

    @Override
    public void onDelete(int mapHeadId) {
        home.showDeleteMapDialog(mapHeadId);
    }
}
