package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class DefaultClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    DefaultClickListener(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onClick(View view) {
        // Whatever view was clicked, this always asks for confirmation through confirmTwiceClean.
        ActivityHome2.confirmTwiceClean(this.home, this.home);
    }
}
