/*
 * Ends the virtual guide from any of its three steps, first putting step, gif and image back to
 * the step-1 state that showStep also sets.
 */
package com.quadanex.cleanrobot.ui.home2.guide2;

import android.view.View;

import com.quadanex.cleanrobot.R;

class VirtualGuideStopListener implements View.OnClickListener {
    final VirtualGuideActivity activity;

    VirtualGuideStopListener(VirtualGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.step = 1;
        activity.gifView.setVisibility(View.GONE);
        activity.imageView.setImageResource(R.drawable.virtaul_wall_guide_one);
        activity.finish();
    }
}
