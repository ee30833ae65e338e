/*
 * Handles the answer to a cloud recording query started by ActivityHistoricalVideoSearch. It
 * closes the loading dialog and parses the JSON into CloudVideo with Gson. When errcode is 0, it
 * turns each file's create time into local time, appends it to the search screen's timeList, and
 * swaps the form for a list whose clicks go to CloudItemClickListener. Parse errors are logged,
 * and start, failure and finish do nothing.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.adapter.VideoListAdapter;
import com.quadanex.cleanrobot.video.bean.CloudVideo;
import com.quadanex.cleanrobot.video.bean.CloudVideoList;
import com.jjhome.master.http.OnConnListener;

import java.util.ArrayList;

class CloudQueryListener implements OnConnListener {

    final ActivityHistoricalVideoSearch search;

    CloudQueryListener(ActivityHistoricalVideoSearch search) {
        this.search = search;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        Log.i( "JJHomeSDK", "queryCloudVideo--> response:" + response);
        // Dismissed before parsing, so the dialog closes whether or not the answer parses.
        search.dismissLoadingAndCancelTimeout();
        try {
            Gson gson = new Gson();
            CloudVideo videoList = gson.fromJson(response, CloudVideo.class);
            if (videoList.getErrcode() == 0) {
                ArrayList<CloudVideoList> file_list = (ArrayList<CloudVideoList>) videoList
                        .getFile_list();
                if (file_list != null && file_list.size() > 0) {

                    for (int i = 0; i < file_list.size(); i++) {
                        String create_time = file_list.get(i).getCreate_time();
                        // toLocalTime adds the device zone's offset, the reverse of the shift
                        // dayRange applied to the query bounds.
                        search.timeList.add(ActivityHistoricalVideoSearch.toLocalTime(create_time));
                    }
                }
                search.resultList.setVisibility(View.VISIBLE);
                search.searchLayout.setVisibility(View.GONE);
                search.searchButton.setVisibility(View.GONE);
                search.resultList.setAdapter(new VideoListAdapter(search, search.timeList));
                // The click listener gets the same file_list, so row i opens file i.
                search.resultList.setOnItemClickListener(new CloudItemClickListener(this, file_list));
            }
            Log.e("ActivityVideoSearch", "queryCloudVideo: --->> " + videoList.toString());
        } catch (Exception e) {
            Log.e("ActivityVideoSearch", "queryCloudVideo: --->>> " + e);
        }
    }

    @Override
    public void onFailure(int code, String errMsg) {
    }

    @Override
    public void onFinish() {
    }
}
