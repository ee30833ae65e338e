/*
 * Holds an ActivitySecurityNew2 reference for use as a map-data parse listener.
 */
package com.quadanex.cleanrobot.ui.security;

import com.mivevo.view.MapDataParseListener;

class SecurityNew2CallbackAdapter implements MapDataParseListener {
    SecurityNew2CallbackAdapter(ActivitySecurityNew2 asn) {
        this.activity = asn;
    }

    private final ActivitySecurityNew2 activity;
}
