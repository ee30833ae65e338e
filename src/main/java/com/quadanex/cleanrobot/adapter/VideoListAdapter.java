/*
 * Shows a list of strings as time rows, one row per entry, recycling rows through a holder kept in
 * the view tag.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<String> items;

    public VideoListAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VideoViewHolder viewHolder;
        View videoList;

        if (convertView == null) {
            viewHolder = new VideoViewHolder();
            // Inflated only when no recycled view is offered.
            videoList = inflater.inflate(R.layout.item_video_list, null);
            viewHolder.timeText = (TextView) videoList.findViewById(R.id.video_item_time_text);
            videoList.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
            videoList = convertView;
        }

        // Each string is shown as given, with no parsing.
        viewHolder.timeText.setText(items.get(i));

        return videoList;
    }

    class VideoViewHolder {
        TextView timeText;
    }
}
