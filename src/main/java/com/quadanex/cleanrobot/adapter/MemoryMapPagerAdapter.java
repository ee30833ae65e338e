package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivevo2.bean.MemoryMap;

import java.util.List;

/**
 * One page per memory map, showing the map's picture. The list is the caller's own: after changing
 * it the caller calls refresh.
 */
public class MemoryMapPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<MemoryMap> memoryMaps;

    public MemoryMapPagerAdapter(Context context, List<MemoryMap> memoryMaps) {
        this.context = context;
        this.memoryMaps = memoryMaps;
    }

    public List<MemoryMap> getMemoryMaps() {
        return memoryMaps;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memoryMaps == null ? 0 : memoryMaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        MemoryMap memoryMap = memoryMaps.get(position);
        if (memoryMap.getBitmap() != null) {
            imageView.setImageBitmap(memoryMap.getBitmap());
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on refresh, so a changed list shows at once.
        return POSITION_NONE;
    }
}
