/*
 * Opens the SD-card playback screen for the tapped replay file. Row i of the list matches entry i
 * of the FileItem list given by the search screen. The Intent carries the device, that file's
 * fileHandler and its year, month, day, hour, minute and second as separate extras.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.jjhome.network.entity.FileItem;

import java.util.List;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHistoricalVideoSearch search;
    final List fileList;

    FileItemClickListener(ActivityHistoricalVideoSearch search, List fileList) {
        this.search = search;
        this.fileList = fileList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(search, ActivityHistoricalVideo.class);
        intent.putExtra("device", search.device);
        intent.putExtra("fileHandler",
                ((FileItem) fileList.get(i)).fileHandler);
        intent.putExtra("Year", ((FileItem) fileList.get(i)).getYear());
        intent.putExtra("Month", ((FileItem) fileList.get(i)).getMonth());
        intent.putExtra("Day", ((FileItem) fileList.get(i)).getDay());
        intent.putExtra("Hour", ((FileItem) fileList.get(i)).getHour());
        intent.putExtra("Minute",
                ((FileItem) fileList.get(i)).getMinute());
        intent.putExtra("Second", ((FileItem) fileList
                .get(i)).getSecond());
        search.startActivity(intent);
    }
}
