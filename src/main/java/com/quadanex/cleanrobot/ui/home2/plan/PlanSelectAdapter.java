/*
 * Backs the three one-choice lists of the plan setting screen. setItems copies parallel id and
 * name lists, setSelected stores the checked id, and both notify so the list redraws. getView
 * checks the row whose id equals selectedId, so callers choose what an id means: row positions for
 * options, plan ids for room plans, map ids for maps.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-choice list of the plan setting screen (maps, room plans, clean options): each row is a
 * name under an id, and the row whose id is selected shows checked.
 */
class PlanSelectAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Parallel to names: row i has ids[i] and names[i]. The two must have the same size, since
     * getView reads both for every row that names counts.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /**
     * -1 checks no row unless a row carries id -1.
     */
    private int selectedId = -1;

    PlanSelectAdapter(Context context) {
        this.context = context;
    }

    void setItems(List<Integer> ids, List<String> names) {
        this.ids.clear();
        this.ids.addAll(ids);
        this.names.clear();
        this.names.addAll(names);
        notifyDataSetChanged();
    }

    void setSelected(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back; every row this adapter makes is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        view.setText(names.get(position));
        // The Integer from ids unboxes against the int, so rows match by value.
        view.setChecked(ids.get(position) == selectedId);
        return view;
    }
}
