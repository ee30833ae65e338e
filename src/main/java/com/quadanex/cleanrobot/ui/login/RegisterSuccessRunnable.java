/*
 * Shows the register-success toast through the activity's stored context, then finishes
 * ActivityRegister to close the register screen.
 */
package com.quadanex.cleanrobot.ui.login;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class RegisterSuccessRunnable implements Runnable {
    final ActivityRegister registerActivity;

    RegisterSuccessRunnable(ActivityRegister register) {
        this.registerActivity = register;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.registerActivity.context).showToast(this.registerActivity.getString(R.string.login_register_success));
        this.registerActivity.finish();
    }
}
