/*
 * Builds each row in code as a horizontal layout with a square map image followed by a time text,
 * filled from the HistoryInfo at that position. The picture is fetched from the image loader using
 * the shared AppState.cleanMode together with the record's task id, so that global must already be
 * set when the list draws. Taps go to the callback given through setHistoryMapSelectCallback, and
 * with no callback set a tap does nothing.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row per past clean that left a map: the map picture of that clean and its start time. A tap
 * on a row hands its position to the select callback.
 */
public class HistoryMapAdapter extends BaseAdapter {
    private final Context context;
    private final List<HistoryInfo> list;
    private final ImageLoader imageLoader;
    private HistoryMapSelectCallback callback;
    /**
     * Formats to minute precision in the device's default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public HistoryMapAdapter(Context context, List<HistoryInfo> list, ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
    }

    public void setHistoryMapSelectCallback(HistoryMapSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView, which index it directly, are never
        // reached for it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are always ones built below, so child 0 is the image and child 1 the text;
        // changing the order in which they are added breaks the lookups that follow.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 96 dp converted to pixels: at density 2.0 the image is 192 px square and the text
            // gets 48 px of left padding.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(imageView, new LinearLayout.LayoutParams(size, size));
            TextView textView = new TextView(context);
            textView.setPadding(size / 4, 0, 0, 0);
            // Zero width with weight 1 lets the text take all the width left over after the image.
            row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        ImageView imageView = (ImageView) row.getChildAt(0);
        TextView textView = (TextView) row.getChildAt(1);

        HistoryInfo info = list.get(position);
        // beginTime is in seconds and is scaled to milliseconds for Date.
        textView.setText(timeFormat.format(new Date(info.getBeginTime() * 1000L)));
        // With no loader the bitmap is null, and setting null clears the picture that a recycled
        // row still shows.
        Bitmap bitmap = imageLoader == null ? null : imageLoader.getImage(AppState.cleanMode, info.getTaskId());
        imageView.setImageBitmap(bitmap);
        // The listener is replaced on every bind so that a recycled row reports its current
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onHistoryMapSelected(position);
                }
            }
        });
        return row;
    }

    public interface HistoryMapSelectCallback {
        void onHistoryMapSelected(int position);
    }
}
