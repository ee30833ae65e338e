/*
 * Shows a list of strings as room text rows, one row per entry, recycling rows through a holder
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

public class RoomListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<String> items;
    private Context context;

    public RoomListAdapter(Context context, List<String> items){
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is used as given and must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the string; read the names from the list directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RoomViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new RoomViewHolder();
            // Inflated only for new rows; reused rows get their holder back from the tag.
            view = inflater.inflate(R.layout.item_room_list, null);
            viewHolder.roomText = (TextView) view.findViewById(R.id.item_room);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RoomViewHolder) convertView.getTag();
            view = convertView;
        }

        // The row text is the string at that position, with no formatting.
        viewHolder.roomText.setText(items.get(position));

        return view;
    }


    class RoomViewHolder {
        public TextView roomText;
    }
}
