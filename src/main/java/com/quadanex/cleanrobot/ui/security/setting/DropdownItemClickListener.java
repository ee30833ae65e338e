/*
 * When an entry in the Wi-Fi list is tapped, the list dialog closes and the string at that
 * position is read from activity.wifiList.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySecuritySetting activity;

    DropdownItemClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.wifiListDialog.dismiss();
        // The cast assumes wifiList holds Strings at the adapter position i; any other element
        // type throws ClassCastException.
        String ssid = (String) activity.wifiList.get(i);
    }
}
