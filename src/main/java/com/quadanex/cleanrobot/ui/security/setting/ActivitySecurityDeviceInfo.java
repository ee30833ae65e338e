/*
 * Displays device information for a security device. onCreate reads the deviceId extra and sends
 * message 1 to DeviceInfoPollingHandler, which by its note calls searchDeviceInfo. That method
 * hands the lookup to DeviceUtils with a DeviceInfoListener bound to this activity. initData2
 * inflates the layout and binds the text views, which are package-private so classes in this
 * package can reach them. onStop drops pending message 1, and onDestroy clears the handler.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;

public class ActivitySecurityDeviceInfo extends BaseActivity {

    /**
     * Created with the activity instance; sending it message 1 starts the device info lookup.
     */
    Handler handler=new DeviceInfoPollingHandler(this);

    private TextView snText;

    TextView equipmentText;

    TextView firmwareText;

    TextView manufacturerText;

    TextView storageText;

    TextView remainStorageText;

    /**
     * Set from the intent in onCreate; it is null if the extra is absent.
     */
    String deviceId;

    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_security_device_info);
        equipmentText = (TextView) findViewById(R.id.security_device_info_equipment_text);
        firmwareText = (TextView) findViewById(R.id.security_device_info_firmware_text);
        manufacturerText = (TextView) findViewById(R.id.security_device_info_manufacturer_text);
        storageText = (TextView) findViewById(R.id.security_device_info_storage_text);
        remainStorageText = (TextView) findViewById(R.id.security_device_info_remain_storage_text);
        snText = (TextView) findViewById(R.id.security_device_info_sn_text);
        // The serial number field shows AppState.deviceIp, not the deviceId extra.
        snText.setText(AppState.deviceIp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.security_setting_device_info);
        // Read before message 1 is sent, so the handler finds deviceId already set.
        deviceId = getIntent().getStringExtra("deviceId");
        handler.sendEmptyMessage(1);
    }



    @Override
    protected void onDestroy() {
        if (handler!=null){
            handler.removeCallbacksAndMessages(1);
            // Because the field becomes null here, the other uses guard with a null check.
            handler=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes a pending message 1 so no lookup runs while the screen is stopped. onCreate is
        // the only place here that sends it.
        if (handler!=null&&handler.hasMessages(1)){
            handler.removeMessages(1);
        }
    }

    @Override
    public void onClick(View v) {

    }

    // 由 DeviceInfoPollingHandler 调用
    void searchDeviceInfo(String deviceId) {
        Log.i("Songdebug", "searchDeviceInfo: ");
        DeviceUtils.searchDeviceInfo(deviceId, new DeviceInfoListener(this));
    }

}
