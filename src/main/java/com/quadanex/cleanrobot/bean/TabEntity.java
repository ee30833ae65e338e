/*
 * An immutable tab description handed to the tab bar library through its CustomTabEntity
 * interface, which reads the title and both icon ids back through the getters.
 */
package com.quadanex.cleanrobot.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of the login screen's tab bar: its title and icons (0 for none).
 */
public class TabEntity implements CustomTabEntity {
    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    /**
     * The fields are final, so changing a tab's title or icons means building a new entity.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
