/*
 * Shows the album layout and nothing else; clicks delivered to onClick are ignored.
 */
package com.quadanex.cleanrobot.ui.security.picture;

import android.os.Bundle;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityAlbum extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
    }

    @Override
    public void onClick(View view) {
    }
}
