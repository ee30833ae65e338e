package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/**
 * With no map yet, the new-map row closes its dialog and goes on to add a map.
 */
class NewPlanClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    NewPlanClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (home.newPlanDialog != null && home.newPlanDialog.isShowing()) {
            home.newPlanDialog.dismiss();
        }
        home.addMapAction();
    }
}
