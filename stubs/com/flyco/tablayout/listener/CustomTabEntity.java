/*
 * Stand-in for FlycoTabLayout's tab entry interface (com.flyco.tablayout.listener.CustomTabEntity),
 * which is not served on Maven Central.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
