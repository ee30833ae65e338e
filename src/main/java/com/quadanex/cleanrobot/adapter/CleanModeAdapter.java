/*
 * Backs a list or grid of cleaning modes, one cell per ModeInfo. Each cell shows the mode's
 * enabled or disabled icon and its label text, coloured with the theme colour when enabled and
 * black otherwise. A badge is shown when the mode is marked as a new version. Cells are recycled
 * through a view holder stored in the view's tag.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.ModeInfo;

import java.util.List;

/**
 * 清扫模式适配器
 *
 */
public class CleanModeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null; getCount calls size on it directly.
     */
    private List<ModeInfo> modes;

    public CleanModeAdapter(Context context, List<ModeInfo> modes) {
        this.context = context;
        this.modes = modes;
    }

    /**
     * Only swaps the list. The caller must call notifyDataSetChanged for the widget to redraw with
     * it.
     */
    public void setModes(List<ModeInfo> modes) {
        this.modes = modes;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModeViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are ignored;
            // the parent view supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_clean_mode, null);
            holder = new ModeViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.clean_mode_layout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.clean_mode_image);
            holder.textView = (TextView) convertView.findViewById(R.id.clean_mode_text);
            holder.newVersionBadge = (ImageView) convertView.findViewById(R.id.clean_mode_new_version);
            convertView.setTag(holder);
        } else {
            holder = (ModeViewHolder) convertView.getTag();
        }

        // 设置选中及未选中图标及字体颜色
        ModeInfo info = modes.get(position);
        // Both branches set the icon and the colour because a recycled view may still carry the
        // other state.
        if (info.isEnable()) {
            holder.imageView.setImageResource(modes.get(position).getEnableImageResId());
            holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.imageView.setImageResource(modes.get(position).getDisableImageResId());
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_black));
        }

        // The badge is hidden explicitly for the same reason; otherwise a recycled cell would keep
        // a badge from an earlier mode.
        if(info.isNewVersion()) {
            holder.newVersionBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newVersionBadge.setVisibility(View.GONE);
        }

        holder.textView.setText(modes.get(position).getTextResId());
        return convertView;
    }

    class ModeViewHolder {
        RelativeLayout layout;
        ImageView imageView;
        TextView textView;
        ImageView newVersionBadge;
    }
}
