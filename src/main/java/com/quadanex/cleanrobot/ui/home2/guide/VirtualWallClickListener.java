/*
 * Moves the virtual wall guide through three steps on each image tap. Step 1 shows the second
 * image. Step 2 shows the gif at 1.3x speed over the third image. Step 3 resets step to 1, hides
 * the gif, restores the first image and asks GuideActivity to show fragment 4.
 */
package com.quadanex.cleanrobot.ui.home2.guide;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home2.GuideActivity;

class VirtualWallClickListener implements View.OnClickListener {
    final VirtualWallGuideFragment fragment;

    VirtualWallClickListener(VirtualWallGuideFragment virtualWallGuideFragment) {
        this.fragment = virtualWallGuideFragment;
    }

    @Override
    public void onClick(View v) {
        // The else-if chain checks step before each change, so one tap moves exactly one step;
        // from 1, a tap sets 2 and stops. Values outside 1 to 3 do nothing.
        if (this.fragment.step == 1) {
            this.fragment.image.setImageResource(R.drawable.virtaul_wall_guide_two);
            this.fragment.step = 2;
        } else if (this.fragment.step == 2) {
            this.fragment.gif.setVisibility(View.VISIBLE);
            this.fragment.image.setImageResource(R.drawable.virtaul_wall_guide_three);
            this.fragment.gif.setSpeed(1.3f);
            this.fragment.step = 3;
        } else if (this.fragment.step == 3) {
            this.fragment.step = 1;
            this.fragment.gif.setVisibility(View.GONE);
            this.fragment.image.setImageResource(R.drawable.virtaul_wall_guide_one);
            ((GuideActivity) this.fragment.getActivity()).showFragment(4);
        }
    }
}
