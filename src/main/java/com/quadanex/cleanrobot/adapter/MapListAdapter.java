/*
 * Lists the robot's maps from CleanPlanInfo.MapInfo entries, showing each map's name or a default
 * home-map label. The list comes in through setList and the edit flag through setEditMode; neither
 * call refreshes the view, so the caller must notify the adapter afterwards for the change to
 * show. In edit mode each row shows a delete icon, and tapping it passes that map's head id to the
 * delete listener.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

/**
 * Adapter for the memory maps of the robot (one row per map), with a delete icon per row in edit
 * mode. Rows use the same item layout as the room plans.
 */
public class MapListAdapter extends BaseAdapter {
    private List<CleanPlanInfo.MapInfo> list;
    private final Context context;
    private final LayoutInflater inflater;
    private boolean editMode;
    private OnItemDeleteListener deleteListener;

    public MapListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<CleanPlanInfo.MapInfo> getList() {
        return list;
    }

    public void setList(List<CleanPlanInfo.MapInfo> list) {
        this.list = list;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        // Until setList is called the list is null and no rows are reported.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_clean_plan_list, null);
        }
        TextView nameText = (TextView) view.findViewById(R.id.item_clean_plan);
        ImageView deleteIcon = (ImageView) view.findViewById(R.id.item_clean_plan_delete);

        final CleanPlanInfo.MapInfo mapInfo = list.get(position);
        String name = mapInfo.getMapName();
        // A null name and a zero-length name both fall back to the home map label.
        nameText.setText(TextUtils.isEmpty(name) ? context.getString(R.string.home_map_name) : name);
        // Visibility is set on every bind because a recycled row would otherwise keep the icon
        // state of the row it showed last.
        deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The handler captures this row's map, so a recycled row deletes the map it now shows; the
        // map's id is handed on, not the row position.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(mapInfo.getMapHeadId());
                }
            }
        });
        return view;
    }

    public interface OnItemDeleteListener {
        void onDelete(int mapHeadId);
    }
}
