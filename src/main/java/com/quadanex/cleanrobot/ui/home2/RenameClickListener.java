/*
 * Accepts a typed plan name only when the trimmed text is non-empty and at most 32 bytes;
 * otherwise a toast explains why and the dialog stays open. A valid name goes to the map drawer
 * and to applyPlanName.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.CustomRoomDialog;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class RenameClickListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final CustomRoomDialog input;
    final byte option;

    RenameClickListener(ActivityCleanPlan activity, CustomRoomDialog dialog, byte option) {
        this.plan = activity;
        this.input = dialog;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        String name = this.input.getText().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.getInstance(this.plan.context)
                .showToast(this.plan.getString(R.string.clean_plan_input_rename));
            return;
        }
        // The limit counts bytes in the default charset (UTF-8 on Android), so 11 three-byte
        // characters make 33 bytes and are refused.
        if (name.getBytes().length > 32) {
            ToastUtil2.getInstance(this.plan.context)
                .showToast(this.plan.getString(R.string.name_length_limit));
            return;
        }
        this.input.dismiss();
        this.plan.mapDrawer.setPlanName(name);
        ActivityCleanPlan.applyPlanName(this.plan, name, this.option);
    }
}
