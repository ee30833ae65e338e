/*
 * Advances the three-step virtual guide on each tap of the image.
 */
package com.quadanex.cleanrobot.ui.home2.guide2;

import android.view.View;

import com.quadanex.cleanrobot.R;

class VirtualGuideStepListener implements View.OnClickListener {
    final VirtualGuideActivity activity;

    VirtualGuideStepListener(VirtualGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Step 1 only swaps to the second image. Step 2 shows the third image and starts the gif
        // at 1.3. Step 3 resets to the first image and finishes. Any other value of step is
        // ignored.
        if (activity.step == 1) {
            activity.imageView.setImageResource(R.drawable.virtaul_wall_guide_two);
            activity.step = 2;
        } else if(activity.step == 2){
            activity.gifView.setVisibility(View.VISIBLE);
            activity.imageView.setImageResource(R.drawable.virtaul_wall_guide_three);
            activity.gifView.setSpeed(1.3F);
            activity.step = 3;
        }else if(activity.step == 3){
            activity.step = 1;
            activity.gifView.setVisibility(View.GONE);
            activity.imageView.setImageResource(R.drawable.virtaul_wall_guide_one);
            activity.finish();
        }
    }
}
