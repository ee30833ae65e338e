/*
 * ListView adapter over one device's EventBean records. Each row shows the event time converted by
 * ActivityHistoricalVideoSearch.toLocalTime, a title and description chosen from event_type, and a
 * replay button. Replay is enabled only when recordmode is non-zero. Its click opens
 * ActivityHistoricalVideo with isEvent, deviceId and the converted time as extras. The caller's
 * list is held by reference, so later changes the caller makes to it show up after
 * notifyDataSetChanged.
 */
package com.quadanex.cleanrobot.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.security.historical.ActivityHistoricalVideo;
import com.quadanex.cleanrobot.ui.security.historical.ActivityHistoricalVideoSearch;
import com.quadanex.cleanrobot.video.bean.EventBean;

import java.util.ArrayList;
import java.util.List;

public class EventPagerAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's, so the list passed in must be
     * non-null or getCount will throw.
     */
    private List<EventBean> mList = new ArrayList<>();
    private Context context;
    private String mDeviceId;

    public EventPagerAdapter(Context context, List<EventBean> list, String deviceId) {
        this.context = context;
        this.mList = list;
        this.mDeviceId = deviceId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // The holder is built once for each inflated row and reused through the view tag, which
        // avoids repeated findViewById calls when rows are recycled.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_event_list, null);
            viewHolder.create_time = (TextView) view.findViewById(R.id.event_tv_create_time);
            viewHolder.title = (TextView) view.findViewById(R.id.event_tv_title);
            viewHolder.type = (TextView) view.findViewById(R.id.event_tv_type);
            viewHolder.replay = (TextView) view.findViewById(R.id.event_tv_replay);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.create_time.setText(ActivityHistoricalVideoSearch.toLocalTime(mList.get(position).getCreate_time()));

        // Only types 3 and 5 set the title and description texts; any other value leaves them as
        // they are.
        int event_type = mList.get(position).getEvent_type();
        // 事件类型 3：移动检测 5：声音检测
        if (event_type == 3) {
            viewHolder.title.setText(context.getString(R.string.security_setting_motion_detection));
            // The description is the detection name followed by the alarm suffix. The sound case
            // below reuses the same suffix resource.
            viewHolder.type.setText(context.getString(R.string.security_setting_motion_detection) + context.getString(R.string.security_setting_motion_detection_alarm));
        } else if (event_type == 5) {
            viewHolder.title.setText(context.getString(R.string.security_setting_sound_detection));
            viewHolder.type.setText(context.getString(R.string.security_setting_sound_detection) + context.getString(R.string.security_setting_motion_detection_alarm));
        }

        // Any non-zero recordmode turns replay on; only 0 turns it off.
        if (mList.get(position).getRecordmode() != 0) {
            viewHolder.replay.setEnabled(true);

            // A fresh listener is attached on every bind and captures the final position, so a
            // recycled row always replays its current event.
            viewHolder.replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityHistoricalVideo.class);
                    intent.putExtra("isEvent", true);
                    intent.putExtra("deviceId", mDeviceId);
                    // The time is sent in the same converted form shown in the row, not as the raw
                    // create_time.
                    intent.putExtra("create_time", ActivityHistoricalVideoSearch.toLocalTime(mList.get(position).getCreate_time()));
                    context.startActivity(intent);
                }
            });
        } else {
            // A disabled view does not fire its click listener, so a listener left on a recycled
            // row from an earlier bind cannot start playback.
            viewHolder.replay.setEnabled(false);
        }

        return view;
    }

    class ViewHolder {
        TextView create_time;
        TextView title;
        TextView type;
        TextView replay;
    }
}
