/*
 * Applies a reported storage mode to the search screen's selectors on the UI thread. The value is
 * cast to byte, so it must be a boxed Byte: 2 selects cloud mode, any other value selects SD mode,
 * and sdMode and both icons are set to match.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import com.quadanex.cleanrobot.R;

class StorageModeUpdater implements Runnable {

    final StorageModeListener listener;
    final Object storageMode;

    StorageModeUpdater(StorageModeListener listener, Object storageMode) {
        this.listener = listener;
        this.storageMode = storageMode;
    }

    @Override
    public void run() {
        if ((byte) storageMode != (byte) 2) {// 个人存储
            listener.search.cloudIcon.setImageResource(R.drawable.un_selected);
            listener.search.sdIcon.setImageResource(R.drawable.selected);
            listener.search.sdMode = true;
        } else {//云存储。使用云存储回放
            listener.search.cloudIcon.setImageResource(R.drawable.selected);
            listener.search.sdIcon.setImageResource(R.drawable.un_selected);
            listener.search.sdMode = false;
        }
    }
}
