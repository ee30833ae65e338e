/*
 * Keeps the guide pager's tip dots and next button in step with the page the user lands on. On
 * each selection it clears the old dot, found through the shared guide.currentPage field, and
 * stores the new position there. It then highlights the new dot and sets the button text: the
 * continue label for pages 0 and 1, and the enter label for page 2.
 */
package com.quadanex.cleanrobot.ui.splash;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.quadanex.cleanrobot.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityGuide guide;

    GuidePageChangeListener(ActivityGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(ActivityGuide.TAG, "_welcome;;;   onPageSelected position = " + position);
        // The old dot must be cleared before currentPage is overwritten on the next line, or the
        // previous index would be lost and its dot would stay highlighted.
        guide.tipViews[guide.currentPage].setBackgroundResource(R.drawable.shape_tip_no_selected);
        guide.currentPage = position;
        guide.tipViews[position].setBackgroundResource(R.drawable.shape_tip_selected);
        if (guide.currentPage == 0) {
            guide.nextButton.setText(guide.getString(R.string.guide_continue));
            return;
        }
        if (guide.currentPage == 1) {
            guide.nextButton.setText(guide.getString(R.string.guide_continue));
            return;
        }
        // Only page 2 gets the enter label; any position above 2 keeps whatever text the button
        // already shows.
        if (guide.currentPage == 2) {
            guide.nextButton.setText(guide.getString(R.string.guide_enter));
            return;
        }
    }
}
