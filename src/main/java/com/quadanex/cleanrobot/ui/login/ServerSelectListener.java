/*
 * Handles a choice in ActivityLogin's server list. It logs the choice and closes the dialog, then
 * ignores an index outside Constants.defaultDomains or equal to the current one. Otherwise it
 * stores the serverUrl_SA flag for indexes 3 and 2 and switches to the chosen domain.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.DialogInterface;

import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.mivevo.log.Logger;

class ServerSelectListener implements DialogInterface.OnClickListener {
    final int currentIndex;
    final ActivityLogin login;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.info("ActivityLogin", "ServerIndex : " + which);
        login.dismissServerDialog();
        if (which < 0 || which >= Constants.defaultDomains.length || which == currentIndex)
            return;
        // Index 3 stores true and index 2 stores false; other indexes keep the previous value. For
        // example, from index 1, choosing 3 sets the flag, then switches to defaultDomains[3].
        if(which==3){
            SpUtil.putBoolean(login.context,"appConfigue","serverUrl_SA",true);
        } else if(which==2){
            SpUtil.putBoolean(login.context,"appConfigue","serverUrl_SA",false);
        }
        String defaultDomain = Constants.defaultDomains[which];
        login.switchServer(defaultDomain);
    }

    ServerSelectListener(final ActivityLogin activityLogin, int defaultServerIndex) {
        login = activityLogin;
        currentIndex = defaultServerIndex;
    }
}
