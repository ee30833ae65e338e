/*
 * Opens the detail screen for a tapped consumable row.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.bean.ConsumablesInfo;

class ConsumableItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityConsumables activity;

    ConsumableItemClickListener(ActivityConsumables activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes consumablesList directly because the adapter was built from that list.
        // The extra key must match the one ActivityConsumablesDetail reads.
        ConsumablesInfo info = activity.consumablesList.get(position);
        Intent intent = new Intent(activity.context, ActivityConsumablesDetail.class);
        intent.putExtra("ConsumablesInfo", info);
        activity.startActivity(intent);
    }
}
