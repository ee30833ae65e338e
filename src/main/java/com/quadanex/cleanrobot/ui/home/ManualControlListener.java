/*
 * Turns a ControlView button id into a direction code. It stores that code on the manual-control
 * activity and sends it to the native layer along with the current clean mode.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.views.ControlView;

class ManualControlListener implements ControlView.ControlViewClickListener {

    final ActivityManualControl control;

    ManualControlListener(ActivityManualControl control) {
        this.control = control;
    }

    @Override
    public void OnClickListener(int id) {
        // Ids 0, 1, 2 and 3 give 1, 3, 4 and 2. Any other id, including a negative one, gives 5.
        if (id == 0) {
            control.mDirection = 1;
        } else if (id == 1) {
            control.mDirection = 3;
        } else if (id == 2) {
            control.mDirection = 4;
        } else if (id == 3) {
            control.mDirection = 2;
        } else {
            control.mDirection = 5;
        }
        NativeCaller.DeviceManualCtrl(AppState.cleanMode, control.mDirection);
    }
}
