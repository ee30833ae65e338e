/*
 * Ends the spilt guide from any step, first putting step, gif and image back to the step-1 state
 * that showStep also sets.
 */
package com.quadanex.cleanrobot.ui.home2.guide2;

import android.view.View;

import com.quadanex.cleanrobot.R;

class SpiltGuideStopListener implements View.OnClickListener {
    final SpiltGuideActivity activity;

    SpiltGuideStopListener(SpiltGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.step = 1;
        activity.gifView.setVisibility(View.GONE);
        activity.imageView.setImageResource(R.drawable.guide_spilt_one);
        activity.finish();
    }
}
