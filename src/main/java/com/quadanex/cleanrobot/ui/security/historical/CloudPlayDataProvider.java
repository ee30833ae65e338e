/*
 * Completes a DataSource whose id is an index into the playing activity's videoList: it sets that
 * entry's path as the data and its create time as the title, then reports the source in a pooled
 * Bundle. cancel and destroy do nothing.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.os.Bundle;

import com.quadanex.cleanrobot.video.bean.CloudVideoList;

import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;
import tv.danmaku.ijk.media.player.playerbase.event.BundlePool;
import tv.danmaku.ijk.media.player.playerbase.provider.BaseDataProvider;

class CloudPlayDataProvider extends BaseDataProvider {
    final ActivityVideoCloudPlay activity;

    CloudPlayDataProvider(ActivityVideoCloudPlay activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleSourceData(DataSource dataSource) {
        onProviderDataStart();
        // An id of -1 means no entry, and nothing is reported; any other id must be a valid index,
        // so id 2 plays videoList.get(2).
        int id = (int) dataSource.getId();
        int current = -1;
        if (id != -1) {
            current = id;
        }
        if (current != -1) {
            CloudVideoList videoList = this.activity.videoList.get(current);
            dataSource.setData(videoList.getPath());
            dataSource.setTitle(videoList.getCreate_time());

            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", dataSource);
            onProviderMediaDataSuccess(bundle);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void destroy() {

    }
}
