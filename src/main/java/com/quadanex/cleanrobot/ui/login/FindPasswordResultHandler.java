/*
 * Turns the failure code in ActivityFindPassword's response into an error tip on that activity.
 * Each of seven result codes selects a string resource, and any other code shows nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import com.quadanex.cleanrobot.R;

class FindPasswordResultHandler implements Runnable {
    final ActivityFindPassword activity;

    @Override
    public void run() {
        // Reads activity.response when the runnable executes, so it reports the response the
        // activity holds at that moment.
        switch (activity.response.getResult()) {
            case 10002:
                activity.showErrorTip(activity.getResources().getString(R.string.login_password_error));
                break;
            case 10010:
                activity.showErrorTip(activity.getResources().getString(R.string.login_password_error_limit));
                break;
            case 10012:
                activity.showErrorTip(activity.getResources().getString(R.string.login_error_code_not_exist));
                break;
            case 13002:
                activity.showErrorTip(activity.getString(R.string.login_invalid_request_parameter));
                break;
            case 10017:
                activity.showErrorTip(activity.getResources().getString(R.string.login_get_code_limit_in_minute));
                break;
            case 10008:
                activity.showErrorTip(activity.getResources().getString(R.string.login_user_not_exists));
                break;
            case 10011:
                activity.showErrorTip(activity.getResources().getString(R.string.login_error_code_input_again));
                break;
        }
    }

    FindPasswordResultHandler(final ActivityFindPassword activityFindPassword) {
        activity = activityFindPassword;
    }
}
