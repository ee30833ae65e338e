/*
 * Runs a two-step spilt guide: a still image, then a second image with an animated GifView at
 * speed 1.3; the next tap ends the screen. The current step lives in the package-visible step
 * field. SpiltGuideStepListener advances it, and SpiltGuideStopListener resets it before
 * finishing. Each onResume restarts at step 1.
 */
package com.quadanex.cleanrobot.ui.home2.guide2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.views.GifView;

public class SpiltGuideActivity extends BaseActivity {

    ImageView imageView;
    GifView gifView;
    int step = 1;
    private TextView stopView;

    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.layout_guide_spilt);
        imageView = (ImageView) findViewById(R.id.spilt_iv);
        gifView = (GifView) findViewById(R.id.spilt_gif);
        stopView = (TextView) findViewById(R.id.spilt_stop);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide requests stay paused while the screen is hidden and resume in onResume.
        com.bumptech.glide.Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.bumptech.glide.Glide.with(this).resumeRequests();
        showStep();
    }

    private void showStep() {

        // Resetting here means a return to the screen always starts from the first image, with
        // fresh listeners attached each time.
        step = 1;
        imageView.setImageResource(R.drawable.guide_spilt_one);

        gifView.setVisibility(View.GONE);
        imageView.setOnClickListener(new SpiltGuideStepListener(this));
        stopView.setOnClickListener(new SpiltGuideStopListener(this));
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {

    }
}
