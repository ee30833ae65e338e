/*
 * On release, closes the power-mode dialog and sets the clean preference to progress plus 1, so
 * progress 0 gives 1 and progress 3 gives 4. Movement while dragging is ignored.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.widget.SeekBar;

class SeekBarOffsetOneListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityHome2 home;

    SeekBarOffsetOneListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        home.dismissPowerModeDialog();
        home.setCleanPreference(seekBar.getProgress() + 1);
    }
}
