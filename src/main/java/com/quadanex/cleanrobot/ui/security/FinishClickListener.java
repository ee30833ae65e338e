/*
 * Click handler that finishes the video activity, whichever view was clicked.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ActivityVideo activity;

    FinishClickListener(ActivityVideo video) {
        activity = video;
    }


    public void onClick(View v) {
        activity.finish();
    }
}
