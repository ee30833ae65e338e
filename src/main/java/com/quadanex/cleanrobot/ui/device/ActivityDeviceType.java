/*
 * Add-device screen that shows a grid of two device-type tiles, robot without camera and robot
 * with camera, with taps handled by DeviceTypeItemClickListener.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;
import android.widget.GridView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.DeviceTypeAdapter;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeviceType extends BaseActivity {

    private GridView deviceGridView;

    private List<Device> deviceTypes;

    private DeviceTypeAdapter typeAdapter;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_device_type);
        setTitleById(R.string.device_add);

        deviceGridView = (GridView) findViewById(R.id.device_type_grid_view);

        deviceTypes = new ArrayList<>();
        Device noCameraDevice = new Device();
        noCameraDevice.setImageRes(R.drawable.device_no_camera);
        Device cameraDevice = new Device();
        cameraDevice.setImageRes(R.drawable.device_camera);
        // List order sets grid position: index 0 is the no-camera tile and index 1 the camera
        // tile. Each tile carries only an image.
        deviceTypes.add(noCameraDevice);
        deviceTypes.add(cameraDevice);
        typeAdapter = new DeviceTypeAdapter(this, deviceTypes);

        deviceGridView.setAdapter(typeAdapter);
        deviceGridView.setOnItemClickListener(new DeviceTypeItemClickListener(this));
    }

    /**
     * Does nothing; grid taps reach DeviceTypeItemClickListener instead.
     */
    @Override
    public void onClick(View v) {

    }
}
