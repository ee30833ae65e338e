/*
 * Fragment for the virtual wall guide: it inflates the layout, binds the image, gif and stop text,
 * and restarts the three-step walkthrough on every resume. Image taps go to
 * VirtualWallClickListener and stop taps go to VirtualWallStopClickListener. Both listeners read
 * and write the package-visible image, gif and step fields directly. Glide requests pause in
 * onPause and resume in onResume.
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

public class VirtualWallGuideFragment extends Fragment {
    ImageView image;
    GifView gif;
    private TextView stopView;
    /**
     * Walkthrough position, 1 to 3, kept matching the image and gif shown; both listeners branch
     * on it or reset it.
     */
    int step = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout params are not resolved against container.
        View view = inflater.inflate(R.layout.layout_guide_virtual, null);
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
        // Runs on every resume, hiding the gif, restoring the first image and reattaching
        // listeners. It also resets step to 1 to match the first image.
        initViews();
    }

    private void bindViews(View view) {
        this.image = (ImageView) view.findViewById(R.id.virtual_iv);
        this.gif = (GifView) view.findViewById(R.id.virtual_gif);
        this.stopView = (TextView) view.findViewById(R.id.virtual_stop);
    }

    private void initViews() {
        this.gif.setVisibility(View.GONE);
        this.image.setImageResource(R.drawable.virtaul_wall_guide_one);
        this.step = 1;
        // New listener objects are attached on each resume and replace the earlier ones.
        this.image.setOnClickListener(new VirtualWallClickListener(this));
        this.stopView.setOnClickListener(new VirtualWallStopClickListener(this));
    }
}
