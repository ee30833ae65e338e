/*
 * Connects SecurityDialog's sound slider to the dialog. Each progress change rewrites the dB label
 * at once. Releasing the thumb hands the final state to the caller's listener and then closes the
 * dialog.
 */
package com.quadanex.cleanrobot.dialog;

import android.widget.SeekBar;

class SoundSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SecurityDialog      textDialog;
    final SeekBar.OnSeekBarChangeListener listener;

    SoundSeekBarListener(SecurityDialog textDialog, SeekBar.OnSeekBarChangeListener listener) {
        this.textDialog = textDialog;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is an offset from 50 dB: progress 0 shows "50dB" and progress 25 shows "75dB".
        // This reverses the soundValue - 50 mapping in setSoundDetection.
        textDialog.soundValueView.setText((progress + 50) + "dB");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the stop event reaches the caller's listener, so it gets the final position once
        // rather than every intermediate value.
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }

        if (textDialog.activity != null && !textDialog.activity.isFinishing()) {
            textDialog.dialog.dismiss();
        }

    }
}
