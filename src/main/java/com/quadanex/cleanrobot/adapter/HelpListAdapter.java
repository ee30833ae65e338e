/*
 * Supplies a list view with one plain text row per string in the caller's list, reusing recycled
 * rows instead of inflating a new one each time.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The help topics, one title per row.
 */
public class HelpListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> titles;

    public HelpListAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay meaningful only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row can be cast straight back to TextView because every row made here comes
        // from the platform's single-line item layout, whose root is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(titles.get(position));
        return view;
    }
}
