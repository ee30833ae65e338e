/*
 * Handles a stop tap on the virtual wall guide: from any step it resets step to 1, hides the gif,
 * restores the first image and asks GuideActivity to show fragment 4, the same exit as finishing
 * step 3.
 */
package com.quadanex.cleanrobot.ui.home2.guide;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home2.GuideActivity;

class VirtualWallStopClickListener implements View.OnClickListener {
    final VirtualWallGuideFragment fragment;

    VirtualWallStopClickListener(VirtualWallGuideFragment virtualWallGuideFragment) {
        this.fragment = virtualWallGuideFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.step = 1;
        this.fragment.gif.setVisibility(View.GONE);
        this.fragment.image.setImageResource(R.drawable.virtaul_wall_guide_one);
        ((GuideActivity) this.fragment.getActivity()).showFragment(4);
    }
}
