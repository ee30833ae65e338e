/*
 * Holds an ActivitySecurityNew reference for use as a map-data parse listener.
 */
package com.quadanex.cleanrobot.ui.security;

import com.mivevo.view.MapDataParseListener;

class SecurityCallbackAdapter implements MapDataParseListener {
    SecurityCallbackAdapter(ActivitySecurityNew asn) {
        this.activity = asn;
    }

    private final ActivitySecurityNew activity;
}
