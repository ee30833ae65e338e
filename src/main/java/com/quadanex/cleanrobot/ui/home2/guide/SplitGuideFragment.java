/*
 * Fragment for the split guide: it inflates the layout, binds the image, gif and stop text, and
 * restarts the two-step walkthrough on every resume. Image taps go to SplitClickListener and stop
 * taps go to SplitStopClickListener. Both listeners read and write the package-visible image, gif
 * and step fields directly. Glide requests pause in onPause and resume in onResume.
 */
package com.quadanex.cleanrobot.ui.home2.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.views.GifView;

public class SplitGuideFragment extends Fragment {
    ImageView image;
    GifView gif;
    private TextView stopView;
    /**
     * Walkthrough position, 1 or 2, kept matching the image shown; both listeners branch on it or
     * reset it.
     */
    int step = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout params are not resolved against container.
        View view = inflater.inflate(R.layout.layout_guide_spilt, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        // Runs on every resume, restoring the first image, hiding the gif and reattaching
        // listeners. It also resets step to 1 to match the first image.
        initViews();
    }

    private void bindViews(View view) {
        this.image = (ImageView) view.findViewById(R.id.spilt_iv);
        this.gif = (GifView) view.findViewById(R.id.spilt_gif);
        this.stopView = (TextView) view.findViewById(R.id.spilt_stop);
    }

    private void initViews() {
        this.step = 1;
        this.image.setImageResource(R.drawable.guide_spilt_one);
        this.gif.setVisibility(View.GONE);
        // New listener objects are attached on each resume and replace the earlier ones.
        this.image.setOnClickListener(new SplitClickListener(this));
        this.stopView.setOnClickListener(new SplitStopClickListener(this));
    }
}
