/*
 * Handles a stop tap on the split guide: resets step to 1, hides the gif, restores the first image
 * and asks GuideActivity to show fragment 4, the same exit as finishing step 2.
 */
package com.quadanex.cleanrobot.ui.home2.guide;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home2.GuideActivity;

class SplitStopClickListener implements View.OnClickListener {
    final SplitGuideFragment fragment;

    SplitStopClickListener(SplitGuideFragment splitGuideFragment) {
        this.fragment = splitGuideFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.step = 1;
        this.fragment.gif.setVisibility(View.GONE);
        this.fragment.image.setImageResource(R.drawable.guide_spilt_one);
        ((GuideActivity) this.fragment.getActivity()).showFragment(4);
    }
}
