/*
 * Handles a choice in the about screen's server list dialog. It logs the index and closes the
 * dialog. When the index is valid and differs from the current server, it updates a stored flag
 * and switches to the matching default domain.
 */
package com.quadanex.cleanrobot.ui.user;

import android.content.DialogInterface;

import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.mivevo.log.Logger;

class ServerIndexClickListener implements DialogInterface.OnClickListener {
    final ActivityAbout activity;
    final int serverIndex;

    ServerIndexClickListener(ActivityAbout about, int i) {
        activity = about;
        serverIndex = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.info("ActivityAbout", "ServerIndex : " + which);
        activity.dismissServerDialog();
        String defaultDomain;
        // An out-of-range index, or picking the current serverIndex again, does nothing beyond
        // closing the dialog.
        if (which >= 0 && which < Constants.defaultDomains.length) {
            if (which != this.serverIndex) {
                // Index 3 stores serverUrl_SA as true and index 2 stores it as false; any other
                // index leaves the stored flag as it is.
                if (which == 3) {
                    SpUtil.putBoolean(activity.context, "appConfigue", "serverUrl_SA", true);
                } else if (which == 2) {
                    SpUtil.putBoolean(activity.context, "appConfigue", "serverUrl_SA", false);
                }
                defaultDomain = Constants.defaultDomains[which];
                activity.switchServer(defaultDomain);
            }
        }
    }
}
