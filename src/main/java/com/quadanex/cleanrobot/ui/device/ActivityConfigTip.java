/*
 * Shows a network-setup tip screen where the user ticks a check row to enable the Next button.
 * Next then leads to Wi-Fi configuration. A countdown thread starts as soon as the content is set
 * up. It is given this activity so it can report progress through updateState. The thread is
 * interrupted when the activity is destroyed.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.Constants;

public class ActivityConfigTip extends BaseActivity {

    private ImageView checkImage;
    RelativeLayout checkLayout;
    TextView lightText;
    private Button nextButton;
    private Thread workerThread;

    /**
     * Called from the countdown thread; views may only be changed on the UI thread, so the state
     * is wrapped in a runnable and posted there.
     */
    final void updateState(int state) {
        runOnUiThread(new CountdownTextRunnable(this, state));
    }

    private void showCameraDialog() {
        TextDialog textDialog = new TextDialog(this);
        textDialog.create();
        textDialog.setTitle(getString(R.string.note));
        textDialog.setMessage(getString(R.string.connect_with_camera));
        textDialog.setCancelable(true);
        // The OK button's listener gets this activity, so the dialog's action runs against this
        // screen.
        textDialog.addPositiveButton(getString(R.string.ok), new OpenWifiConfigClickListener(this));
        textDialog.reshow();
    }

    private void startCheckThread() {
        // The thread reference is kept so that onDestroy can interrupt it later.
        workerThread = new CountdownThread(this);
        workerThread.start();
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_config_tip);
        setTitleById(R.string.device_config_network);
        this.checkImage = (ImageView) findViewById(R.id.config_check_image);
        this.checkLayout = (RelativeLayout) findViewById(R.id.config_check_layout);
        this.nextButton = (Button) findViewById(R.id.config_next_button);
        this.lightText = (TextView) findViewById(R.id.config_light_text);
        // The check row starts disabled, so its click case below cannot fire until the row is
        // enabled again.
        this.checkLayout.setEnabled(false);
        startCheckThread();
    }

    @Override
    protected void initView() {
        // The buttons are looked up in initData2, so these calls rely on initData2 having already
        // run; otherwise the fields are null.
        this.nextButton.setOnClickListener(this);
        this.checkLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_check_layout:
                // Ticking is one-way: repeated taps just set the same icon and enable Next again.
                this.checkImage.setImageResource(R.drawable.icon_check);
                this.nextButton.setEnabled(true);
                return;
            case R.id.config_next_button:
                // Test mode and logged-out users both go straight to Wi-Fi setup. Only a logged-in
                // run outside test mode sees the camera dialog first.
                if (Constants.testMode) {
                    startActivity(new Intent(this, ActivityWifiConfig.class));
                    return;
                } else if (AppState.isLoggedIn) {
                    showCameraDialog();
                    return;
                } else {
                    startActivity(new Intent(this, ActivityWifiConfig.class));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        // This asks the countdown thread to stop. Clearing the field makes any later call skip the
        // interrupt.
        if (this.workerThread != null) {
            this.workerThread.interrupt();
            this.workerThread = null;
        }
        super.onDestroy();
    }
}
