/*
 * Opens the cloud playback screen at the tapped row and passes the whole cloud file list, so the
 * player can look up that index. It reaches the search activity through the CloudQueryListener
 * that created it.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CloudItemClickListener implements AdapterView.OnItemClickListener {
    final CloudQueryListener parent;
    final ArrayList videoList;

    CloudItemClickListener(CloudQueryListener parent, ArrayList videoList) {
        this.parent = parent;
        this.videoList = videoList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ActivityVideoCloudPlay.launch(parent.search, i, videoList);
    }
}
