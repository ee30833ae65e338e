/*
 * Redraws the consumables list after new usage times are stored; it is passed to runOnUiThread.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

class ConsumablesRefresher implements Runnable {
    final ActivityConsumables activity;

    ConsumablesRefresher(ActivityConsumables activity) {
        this.activity = activity;
    }

    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
