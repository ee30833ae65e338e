/*
 * Keeps ActivityPlanMapSelect in step with its map pager. On each page selection it stores the
 * index in currentPosition before refreshSelectedMap runs, then moves the page indicator. Scroll
 * callbacks are ignored.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.support.v4.view.ViewPager;

/**
 * 地图切换监听
 *
 */
class PlanMapPageListener implements ViewPager.OnPageChangeListener {
    private final ActivityPlanMapSelect mapSelect;

    PlanMapPageListener(ActivityPlanMapSelect select) {
        mapSelect = select;
    }

    @Override
    public void onPageSelected(int position) {
        mapSelect.currentPosition = position;
        mapSelect.refreshSelectedMap();
        mapSelect.pageIndicator.select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
