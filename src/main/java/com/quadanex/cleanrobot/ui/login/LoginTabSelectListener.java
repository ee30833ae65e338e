/*
 * Moves the activity's ViewPager to the tapped tab's index; reselecting the current tab does
 * nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import com.flyco.tablayout.listener.OnTabSelectListener;

class LoginTabSelectListener implements OnTabSelectListener {
    final ActivityLogin loginActivity;

    LoginTabSelectListener(ActivityLogin login) {
        this.loginActivity = login;
    }

    @Override
    public void onTabReselect(int i) {
    }

    @Override
    public void onTabSelect(int i) {
        this.loginActivity.viewPager.setCurrentItem(i);
    }
}
