/*
 * Passes each page the ViewPager selects to ActivityLogin.switchTab with its position; scroll
 * progress and scroll-state changes are ignored.
 */
package com.quadanex.cleanrobot.ui.login;

import android.support.v4.view.ViewPager;

class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityLogin loginActivity;

    LoginPageChangeListener(ActivityLogin login) {
        this.loginActivity = login;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int position) {
        this.loginActivity.switchTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
