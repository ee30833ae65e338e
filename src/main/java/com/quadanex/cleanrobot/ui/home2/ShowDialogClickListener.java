package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    ShowDialogClickListener(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onClick(View view) {
        // A click only dismisses the home dialog.
        this.home.dismissDialog(this.home);
    }
}
