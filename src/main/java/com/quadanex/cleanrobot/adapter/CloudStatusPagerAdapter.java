/*
 * Pages through cloud storage packages for a ViewPager, one page per CloudStatusInfo.
 * instantiateItem inflates a page and fills in the start time, end time and valid days, appending
 * each value to a localized label. It then adds the page to the container. destroyItem removes
 * that same view, and isViewFromObject matches by identity because the view itself is the key
 * object. The list given to the constructor is read directly on every call.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.bean.CloudStatusInfo;

import java.util.List;

public class CloudStatusPagerAdapter extends PagerAdapter {
    private Context context;
    private List<CloudStatusInfo> cloudStatusList;

    public CloudStatusPagerAdapter(Context context, List<CloudStatusInfo> cloudStatusList) {
        this.context = context;
        this.cloudStatusList = cloudStatusList;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list passed to the constructor must be non-null.
        return cloudStatusList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (cloudStatusList == null && cloudStatusList.size() < 1
                && position > cloudStatusList.size()) {
            return null;
        }

        CloudStatusInfo info = cloudStatusList.get(position);

        // A null entry yields no page, and no view is added to the container.
        if (info == null) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_storage_status,
                null);

        TextView startTimeText = (TextView) view.findViewById(R.id.storage_item_start_time_text);
        TextView endTimeText = (TextView) view.findViewById(R.id.storage_item_end_time_text);
        TextView dayText = (TextView) view.findViewById(R.id.storage_item_day_text);

        startTimeText.setText(context.getResources().getString(R.string
                .security_cloud_storage_package_start_time) + info.getStart_time());
        endTimeText.setText(context.getResources().getString(R.string
                .security_cloud_storage_package_end_time) + info.getEnd_time());
        // The day text is the label, the number and the unit joined without spaces, e.g. label +
        // 30 + unit.
        dayText.setText(context.getResources().getString(R.string.security_cloud_storage_day)
                + info.getValid_day() + context.getResources().getString(R.string
                .security_cloud_storage_day_unit));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
