/*
 * Entry screen that chooses between the image and video listings. Each of the two layouts starts
 * ActivityPicture with the "Picture" extra set to 1 for images or 2 for videos, and the title back
 * arrow finishes this screen. initData2 looks up the views that initView then wires to onClick, so
 * it has to run first.
 */
package com.quadanex.cleanrobot.ui.security.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityPictureSelect extends BaseActivity {

    private ImageView backButton;
    private RelativeLayout pictureLayout;
    private RelativeLayout videoPictureLayout;

    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_picture_select);
        backButton = findViewById(R.id.title_back);
        pictureLayout = findViewById(R.id.picture_select_layout);
        videoPictureLayout = findViewById(R.id.picture_select_video_layout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.picture_select_layout:
                Intent pictureIntent = new Intent(this, ActivityPicture.class);
                // ActivityPicture keeps images for 1 and videos for any other value, so this 1 and
                // the 2 below must stay distinct.
                pictureIntent.putExtra("Picture", 1);
                startActivity(pictureIntent);
                break;
            case R.id.picture_select_video_layout:
                Intent videoIntent = new Intent(this, ActivityPicture.class);
                videoIntent.putExtra("Picture", 2);
                startActivity(videoIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title set here; the chosen listing sets its own title in its onCreate.
        setTitleText(getString(R.string.security_picture));
    }

    @Override
    protected void initView() {
        super.initView();
        backButton.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        videoPictureLayout.setOnClickListener(this);
    }
}
