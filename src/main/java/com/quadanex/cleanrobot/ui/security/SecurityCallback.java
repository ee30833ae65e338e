/*
 * Map data parse listener that holds the security activity but defines no methods of its own.
 */
package com.quadanex.cleanrobot.ui.security;

import com.mivevo.view.MapDataParseListener;

class SecurityCallback implements MapDataParseListener {
  final ActivitySecurity activity;

  SecurityCallback(ActivitySecurity security) {
        this.activity = security;
    }

}
