/*
 * Renders cleaning history as a mix of header rows and record rows, all drawn from one list of
 * HistoryInfo. Every row inflates the same layout, which holds both a title block and an info
 * block. getView shows one block and hides the other based on the item's flag. Area values are
 * scaled by 0.01 and formatted to one decimal place with a shared DecimalFormat.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.HistoryInfo;

import java.text.DecimalFormat;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<HistoryInfo> historyList;
    /**
     * The pattern "#0.0" prints at least one integer digit and exactly one decimal, e.g. 0.5
     * becomes "0.5" and 12.34 becomes "12.3".
     */
    private DecimalFormat decimalFormat = null;

    public HistoryListAdapter(Context context, List<HistoryInfo> historyList){
        inflater = LayoutInflater.from(context);
        this.historyList = historyList;
        decimalFormat = new DecimalFormat("#0.0");
    }

    @Override
    public int getCount() {
        return historyList.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HistoryViewHolder viewHolder;
        // This local shadows the historyList field, so the code below reaches the data list
        // through this.historyList.
        View historyList;

        if (convertView == null) {
            viewHolder = new HistoryViewHolder();
            historyList = inflater.inflate(R.layout.item_record_list, null);

            viewHolder.titleLayout = (RelativeLayout) historyList.findViewById(R.id.record_item_title_layout);
            viewHolder.infoLayout = (RelativeLayout) historyList.findViewById(R.id.record_item_info_layout);

            viewHolder.titleText = (TextView) historyList.findViewById(R.id.record_item_title_text);
            viewHolder.dateText = (TextView) historyList.findViewById(R.id.record_item_date_text);
            viewHolder.areaText = (TextView) historyList.findViewById(R.id.record_item_area_text);
            viewHolder.timeText = (TextView) historyList.findViewById(R.id.record_item_time_text);
            historyList.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
            historyList = convertView;
        }

        HistoryInfo info = this.historyList.get(i);
        // Flag 1 marks a header row, where only the title time is set. Any other flag is a record
        // row.
        if (info.getFlag() == 1) {
            // Both visibilities are set in each branch because the recycled view may have been the
            // other kind of row.
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.infoLayout.setVisibility(View.GONE);

            viewHolder.titleText.setText(info.getTitleTime());
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
            viewHolder.infoLayout.setVisibility(View.VISIBLE);

            // Zero or negative areas show "0" rather than "0.0".
            String area = "0";
            if (info.getTotalArea() > 0) {
                // Example: a total area of 1234 becomes 12.34, is formatted as "12.3" and is shown
                // as "12.3m²".
                area = decimalFormat.format(info.getTotalArea() * 0.01);
            }
            viewHolder.dateText.setText(info.getDataTime());
            // The clean rate is shown with a fixed "min" suffix.
            viewHolder.timeText.setText(info.getCleanRate() +"min");
            viewHolder.areaText.setText( area + "m²");
        }

        return historyList;
    }

    class HistoryViewHolder {
        RelativeLayout titleLayout;
        RelativeLayout infoLayout;
        TextView titleText;
        TextView dateText;
        TextView areaText;
        TextView timeText;
    }

}
