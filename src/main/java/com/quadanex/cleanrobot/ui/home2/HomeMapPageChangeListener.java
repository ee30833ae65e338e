/*
 * Keeps the home screen in step with the memory map pager. Selecting page i copies that map's name
 * and id into the activity and redraws the map view for index i.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.support.v4.view.ViewPager;

import com.mivevo2.bean.MemoryMap;

class HomeMapPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityHome2 home;

    HomeMapPageChangeListener(ActivityHome2 activityhome2) {
        home = activityhome2;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // i is used unchecked as an index into the adapter's memory map list.
        home.mCurrentMapName = ((MemoryMap) home.mapManageAdapter.getMemoryMaps().get(i)).getMapName();
        home.mapNameText.setText(home.mCurrentMapName);
        home.mMapId = ((MemoryMap) home.mapManageAdapter.getMemoryMaps().get(i)).getmMapId();
        home.updateMapView(new Integer[]{
            Integer.valueOf(i)
        });
    }
}
