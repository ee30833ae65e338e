/*
 * Supplies the guide pager with page views that ActivityGuide already built and holds in
 * pageViews. Each page view is added to the container when instantiated and serves as its own key,
 * which is why isViewFromObject compares by identity.
 */
package com.quadanex.cleanrobot.ui.splash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
    final ActivityGuide guide;

    GuidePagerAdapter(ActivityGuide guide) {
        this.guide = guide;
    }

    @Override
    public int getCount() {
        // The count comes from tipViews, not pageViews, so pageViews must hold at least as many
        // views or get(i) throws.
        return guide.tipViews.length;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        viewgroup.removeView(guide.pageViews.get(i));
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i) {
        viewgroup.addView(guide.pageViews.get(i));
        return guide.pageViews.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    // POSITION_NONE: pages are recreated on every data change
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
