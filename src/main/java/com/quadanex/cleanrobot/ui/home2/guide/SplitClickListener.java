/*
 * Moves the split guide forward on each image tap, using the fragment's step field. Step 1
 * switches to the second image, shows the gif at 1.3x speed and sets step to 2. Step 2 resets step
 * to 1, hides the gif, restores the first image and asks GuideActivity to show fragment 4.
 */
package com.quadanex.cleanrobot.ui.home2.guide;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home2.GuideActivity;

class SplitClickListener implements View.OnClickListener {
    final SplitGuideFragment fragment;

    SplitClickListener(SplitGuideFragment splitGuideFragment) {
        this.fragment = splitGuideFragment;
    }

    @Override
    public void onClick(View v) {
        // Any step value other than 1 or 2 falls through with no effect.
        if (this.fragment.step == 1) {
            this.fragment.image.setImageResource(R.drawable.guide_spilt_two);
            this.fragment.gif.setVisibility(View.VISIBLE);
            this.fragment.gif.setSpeed(1.3f);
            this.fragment.step = 2;
        } else if (this.fragment.step == 2) {
            this.fragment.step = 1;
            this.fragment.gif.setVisibility(View.GONE);
            this.fragment.image.setImageResource(R.drawable.guide_spilt_one);
            ((GuideActivity) this.fragment.getActivity()).showFragment(4);
        }
    }
}
