/*
 * Forwards a list item click to the home activity's dispatchCommand using only the position. The
 * parent, the view and the row id are ignored.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityHome2 home;

    HomeItemClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        home.dispatchCommand(position);
    }
}
