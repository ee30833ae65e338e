/*
 * Manual driving screen built on a ControlView whose clicks go to ManualControlListener. Back is
 * intercepted: while pageState is 5 it sends command 3010 with AppState.cleanMode and 0 instead of
 * closing. The screen closes itself only when a device status reply (subCode 3500) reports a
 * workMode other than 2.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.views.ControlView;
import com.mivevo.log.Logger;

import java.util.List;

public class ActivityManualControl extends BaseActivity {
    private ControlView controlView;
    private int workMode;
    int mDirection;

    private final int manualModeCode = 2;
    int pageState;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_manual_control);
        setTitleById(R.string.home_mode_manual);

        // onBackPressed checks this value; 5 sends the command, and any other value makes back do
        // nothing.
        pageState = 5;
        controlView = findViewById(R.id.control_view);
        controlView.setControlViewClickListener(new ManualControlListener(this));
    }

    @Override
    public void onBackPressed() {
        if (pageState != 5) {
            return;
        }
        showDeviceCtrlDialog();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // workMode starts at 0 and changes only through a successful status sync, so before one
        // arrives onStop leaves the control view running.
        if (controlView != null && workMode == manualModeCode) {
            controlView.stopControl();
        }
    }

    public void showDeviceCtrlDialog() {
        List<String> params = NativeCallHelper.getInstance().createParams();
        params.add(AppState.cleanMode + "");
        params.add("0");
        NativeCallHelper.getInstance().sendCommand(this, 3010, params);
    }

    @Override
    public void onMessage(int responseCode, int subCode, String hint, byte[] data, int dataLen) {
        super.onMessage(responseCode, subCode, hint, data, dataLen);
        if (response == null){
            return;
        }
        switch (subCode){
            // device status result
            case 3500:
                syncDeviceStatus();
                break;
        }
    }

    private void syncDeviceStatus(){
        // A non-zero result is ignored and workMode keeps its earlier value.
        if (response.getResult() != 0){
            return;
        }
        try {
            // workMode is assigned only after getAsInt returns, so a missing or unreadable value
            // is logged and the previous mode is kept.
            workMode = response.getInfo().get("workMode").getAsInt();
            Logger.info("ActivityManualControl", "syncDeviceStatus -> workMode : " + workMode);
            if (workMode != manualModeCode){
                finish();
            }
        }catch (Exception e){
            Logger.error("ActivityManualControl", "syncDeviceStatus", e);
        }
    }

}
