/*
 * Forwards each page selection of the cloud storage ViewPager to the activity's
 * updatePageIndicator, with the page list given at construction and the new index; scroll events
 * are ignored.
 */
package com.quadanex.cleanrobot.ui.security.storage;

import android.support.v4.view.ViewPager;

import java.util.List;

class CloudPagerChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityCloudStorage storage;
    final List pages;

    CloudPagerChangeListener(ActivityCloudStorage storage, List pages) {
        this.storage = storage;
        this.pages = pages;
    }

    @Override
    public void onPageSelected(int i) {
        storage.updatePageIndicator(pages, i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
