/*
 * Lets the user page through the robot's memory maps and pick one for a schedule. initData2 asks
 * the native layer for all maps, and onBinaryMessage posts the 4022 reply to the UI thread.
 * showMaps then rebuilds maps, refreshes the pager and the dot indicator, and opens on the page of
 * the map id passed in. The adapter reads maps, refreshSelectedMap reads currentPosition, and
 * mapId holds the choice: first the caller's "MapId" extra, then the shown page's map, and it is
 * returned as "MapId" when OK is tapped.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.mivevo.log.Logger;
import com.mivevo2.bean.MemoryMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a memory map for a schedule: one page per map the robot remembers (4022); OK returns
 * the shown map as "MapId".
 */
public class ActivityPlanMapSelect extends BaseActivity {

    private static final String TAG = "ActivityPlanMapSelect";

    /**
     * Index into maps of the page shown. It is package-private and is set here in showMaps;
     * refreshSelectedMap ignores it when it is out of range, for example 0 while maps is empty.
     */
    int currentPosition = 0;
    PlanPageIndicator pageIndicator;

    private ViewPager mapPager;
    private TextView mapNameText;
    private final List<MemoryMap> maps = new ArrayList<>();
    /**
     * Stays -1 when the intent has no "MapId" and no map ever arrives; OK then returns -1.
     */
    private int mapId = -1;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_plan_map_select);
        mapPager = findViewById(R.id.plan_map_pager);
        mapNameText = findViewById(R.id.plan_map_select_name);
        pageIndicator = findViewById(R.id.plan_map_indicator);
        // The caller's previous choice; showMaps uses it to open on that map's page.
        mapId = getIntent().getIntExtra("MapId", -1);
        mapPager.setAdapter(new MapPagerAdapter());
        mapPager.addOnPageChangeListener(new PlanMapPageListener(this));
        // The reply comes back as binary message 4022, handled in onBinaryMessage.
        NativeCaller.DeviceGetAllGlobalMap();
    }

    @Override
    protected void initView() {
        findViewById(R.id.plan_map_select_ok).setOnClickListener(this);
    }

    /** The shown page's map becomes the choice. */
    void refreshSelectedMap() {
        // An empty list or an out-of-range index leaves mapId and the name text unchanged.
        if (currentPosition < 0 || currentPosition >= maps.size()) {
            return;
        }
        MemoryMap map = maps.get(currentPosition);
        mapId = map.getmMapId();
        mapNameText.setText(map.getMapName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.plan_map_select_ok) {
            Intent data = new Intent();
            data.putExtra("MapId", mapId);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void showMaps(byte[] data) {
        maps.clear();
        try {
            // The payload is an i32 count followed by the maps, read in the device's native byte
            // order; each MemoryMap reads itself from the shared buffer position, so the maps must
            // be read in sequence.
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            int n = buf.getInt();
            for (int i = 0; i < n; i++) {
                maps.add(new MemoryMap(buf));
            }
        } catch (Exception e) {
            // A parse failure keeps the maps read so far, and the rest of showMaps runs with that
            // partial list.
            Logger.logError(TAG, "showMaps", e);
        }
        // The adapter is told first, so the pager knows the new page count before setCurrentItem
        // below.
        mapPager.getAdapter().notifyDataSetChanged();
        pageIndicator.setCount(maps.size());
        // The scan below keeps the last page whose id matches mapId and stays on page 0 if none
        // does. For example, mapId 7 with map ids [3, 7] gives page 1.
        currentPosition = 0;
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).getmMapId() == mapId) {
                currentPosition = i;
            }
        }
        mapPager.setCurrentItem(currentPosition);
        // This overwrites mapId with the shown map's id, so an old id that is no longer present
        // becomes the first map's id.
        refreshSelectedMap();
        pageIndicator.select(currentPosition);
    }

    @Override
    public void onBinaryMessage(int msgID, byte[] data, int len) {
        super.onBinaryMessage(msgID, data, len);
        // A null payload is ignored; any other message id only reaches the base class.
        if (msgID == 4022 && data != null) {
            final byte[] bytes = data;
            // showMaps changes views and the adapter's list, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMaps(bytes);
                }
            });
        }
    }

    /** One page per map, with the map's name. */
    private class MapPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return maps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the TextView itself, so the pager matches pages by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new TextView is built for every page; no page view is reused.
            TextView page = new TextView(ActivityPlanMapSelect.this);
            page.setGravity(Gravity.CENTER);
            page.setText(maps.get(position).getMapName());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
