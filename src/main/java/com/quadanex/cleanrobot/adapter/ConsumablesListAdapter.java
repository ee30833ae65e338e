/*
 * Shows each consumable part with its icon, name, remaining percentage and remaining time. getView
 * derives the remaining time as total minus usage, clamped at zero, and computes the percentage
 * from it. It then writes both values back into the ConsumablesInfo before filling the row. As a
 * result, list items hold these computed values only after their row has been drawn.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.mivevo.log.Logger;

import java.util.List;

public class ConsumablesListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<ConsumablesInfo> items;

    public ConsumablesListAdapter(Context context, List<ConsumablesInfo> items) {
        this.context = context;

        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ((items == null) ? 0 : items.size());
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        ConsumablesViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ConsumablesViewHolder();
            view = inflater.inflate(R.layout.item_consumables_list, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.item_consumables_image);
            viewHolder.percentageText = (TextView) view.findViewById(R.id
                    .item_consumables_percentage_text);
            viewHolder.nameText =  (TextView) view.findViewById(R.id.item_consumables_name_text);
            viewHolder.summaryText = (TextView) view.findViewById(R.id.item_consumables_summery_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ConsumablesViewHolder) convertView.getTag();
            view = convertView;
        }

        // Assumes items is non-null; getCount returns 0 for a null list, so getView is not reached
        // in that case.
        ConsumablesInfo info = items.get(position);
        int total = info.getTotalTime();
        int usage = info.getUsageTime();

        // Example: total 300 and usage 120 give remain 180; usage 350 would give -50, which is
        // clamped to 0.
        int remain = total - usage;
        if (remain <= 0) {
            remain = 0;
        }
        Logger.log("ConsumablesListAdapter", "getView:  totalTime "+total
                        + " ,usageTime "+usage
                + " , "+remain);

        // Float division keeps the fraction: 180 / 300 = 0.6, times 100, rounds to 60. With total
        // 0 and remain 0 the division is NaN, and Math.round returns 0.
        int percentage = Math.round(((float)remain / (float)total) * 100);

        // Stored on the shared object, so other code reading this info sees the values from the
        // last draw.
        info.setRemainingTime(remain);
        info.setPercentage(percentage);

        viewHolder.icon.setImageResource(info.getResId());
        viewHolder.nameText.setText(info.getName());
        viewHolder.percentageText.setText(percentage +"%");
        // The remaining time fills a format argument in the string resource.
        viewHolder.summaryText.setText(context.getString(R.string.consumables_remaining_time, remain));

        return view;
    }

    class ConsumablesViewHolder {
        ImageView icon;
        TextView percentageText;
        TextView nameText;
        TextView summaryText;
    }
}
