/*
 * Moves the merge guide forward on each image tap, using the fragment's step field. Step 1
 * switches to the second image, shows the gif at 1.3x speed and sets step to 2. Step 2 resets step
 * to 1, hides the gif, restores the first image and asks GuideActivity to show fragment 4.
 */
package com.quadanex.cleanrobot.ui.home2.guide;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home2.GuideActivity;

class MergeClickListener implements View.OnClickListener {
    final MergeGuideFragment activity;

    MergeClickListener(MergeGuideFragment mergeGuideFragment) {
        this.activity = mergeGuideFragment;
    }

    @Override
    public void onClick(View v) {
        // Any step value other than 1 or 2 falls through with no effect.
        if (this.activity.step == 1) {
            this.activity.image.setImageResource(R.drawable.guide_merge_two);
            this.activity.gif.setVisibility(View.VISIBLE);
            this.activity.gif.setSpeed(1.3f);
            this.activity.step = 2;
        } else if (this.activity.step == 2) {
            this.activity.step = 1;
            this.activity.gif.setVisibility(View.GONE);
            this.activity.image.setImageResource(R.drawable.guide_merge_one);
            ((GuideActivity) this.activity.getActivity()).showFragment(4);
        }
    }
}
