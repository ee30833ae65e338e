/*
 * Shows a list of strings as single text rows, one row per entry, recycling rows through a holder
 * kept in the view tag.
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

public class WifiListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<String> items;
    private Context context;

    public WifiListAdapter(Context context, List<String> items){
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.items = items;
    }

    @Override
    public int getCount() {
        // Unlike VideoListAdapter, this does not treat a null list as empty, so a list must be
        // supplied.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        WifiViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new WifiViewHolder();
            // Inflated only for new rows; reused rows take their holder from the tag.
            view = inflater.inflate(R.layout.item_wifi_list, null);
            viewHolder.wifiText = (TextView) view.findViewById(R.id.item_wifi);
            view.setTag(viewHolder);
        } else {
            viewHolder = (WifiViewHolder) convertView.getTag();
            view = convertView;
        }

        // The text is the string at that position, shown as given.
        viewHolder.wifiText.setText(items.get(position));

        return view;
    }


    class WifiViewHolder {
        public TextView wifiText;
    }
}
