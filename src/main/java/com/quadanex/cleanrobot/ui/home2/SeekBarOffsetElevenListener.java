/*
 * Acts only when the user lets go of the seek bar. It closes the power-mode dialog and sets the
 * clean preference to progress plus 11, so progress 0 gives 11 and progress 2 gives 13.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.widget.SeekBar;

class SeekBarOffsetElevenListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityHome2 home;

    SeekBarOffsetElevenListener(ActivityHome2 home) {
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
        home.setCleanPreference(seekBar.getProgress() + 11);
    }
}
