/*
 * On click, dismisses loadingDialog2 if it exists, then starts ActivityLogin with an intent built
 * from the activity's context field. The reset screen itself is not finished here.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.Intent;
import android.view.View;

class ReturnToLoginClickListener implements View.OnClickListener {
    final ActivityResetPassword resetPasswordActivity;

    ReturnToLoginClickListener(ActivityResetPassword password) {
        this.resetPasswordActivity = password;
    }

    @Override
    public void onClick(View view) {
        if (this.resetPasswordActivity.loadingDialog2 != null) {
            this.resetPasswordActivity.loadingDialog2.dismiss();
        }
        Intent intent = new Intent(this.resetPasswordActivity.context, ActivityLogin.class);
        this.resetPasswordActivity.startActivity(intent);
    }
}
