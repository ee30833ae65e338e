/*
 * Copies each date the picker shows into the search activity's year, month and day, turning
 * DatePicker's 0-based month into the 1-based month both searches use; picking March stores 3.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.util.Log;
import android.widget.DatePicker;

class DateChangeListener implements DatePicker.OnDateChangedListener {
    final ActivityHistoricalVideoSearch search;

    DateChangeListener(ActivityHistoricalVideoSearch search) {
        this.search = search;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        Log.e("Song", "onDateChanged: " + year + " , " + monthOfYear + " , " + dayOfMonth);
        search.year = year;
        search.month = monthOfYear + 1;
        search.day = dayOfMonth;
    }
}
