/*
 * Advances the merge guide on each tap of the image.
 */
package com.quadanex.cleanrobot.ui.home2.guide2;

import android.view.View;

import com.quadanex.cleanrobot.R;

class MergeGuideStepListener implements View.OnClickListener {
    final MergeGuideActivity activity;

    MergeGuideStepListener(MergeGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Step 1 shows the second image and starts the gif. Step 2 puts the views back to step 1
        // and finishes. Any other value of step does nothing.
        if (activity.step == 1) {
            activity.imageView.setImageResource(R.drawable.guide_merge_two);
            activity.gifView.setVisibility(View.VISIBLE);
            activity.gifView.setSpeed(1.3F);
            activity.step = 2;
        } else if(activity.step == 2){
            activity.step = 1;
            activity.gifView.setVisibility(View.GONE);
            activity.imageView.setImageResource(R.drawable.guide_merge_one);
            activity.finish();
        }
    }
}
