/*
 * Shows Wi-Fi names in a list dialog that the back key cannot close, with a negative and a
 * positive button. create() inflates the layout, builds a WifiListAdapter over the list given to
 * the constructor, and must run before any other method. Tapping a row or the negative button
 * closes the dialog before the caller's listener runs, while the positive button only forwards the
 * click. show refuses to display when the activity is finishing or, on Android 9 and later, when
 * AccountValidator.isTopActivity rejects it.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.WifiListAdapter;
import com.quadanex.cleanrobot.utils.AccountValidator;

import java.util.List;

public class WifiListDialog {
    Activity         activity;
    Dialog           dialog;
    private Button negativeButton, positiveButton;
    private ListView listView;
    /**
     * The list handed to the WifiListAdapter in create().
     */
    private List<String> wifiNames;
    private WifiListAdapter adapter;

    private LinearLayout layout;

    public WifiListDialog(Activity activity, List<String> wifiNames) {
        this.activity = activity;
        this.wifiNames = wifiNames;
    }

    // dialog构造
    public WifiListDialog create() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tip_wifilist, null);

        layout = (LinearLayout) contentView.findViewById(R.id.dialog_wifi_list_layout);
        listView = (ListView) contentView.findViewById(R.id.dialog_wifi_list_view);
        negativeButton = (Button) contentView.findViewById(R.id.dialog_negative_button);
        positiveButton = (Button) contentView.findViewById(R.id.dialog_positive_button);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(contentView);
        // Not cancelable, so only the button and row listeners or dismiss calls can close it.
        dialog.setCancelable(false);
        adapter = new WifiListAdapter(activity, wifiNames);
        listView.setAdapter(adapter);
        int dimenDialogWidth   = activity.getResources().getDimensionPixelOffset(
              R.dimen.dialog_width);
        FrameLayout.LayoutParams dialogWidth            = new FrameLayout.LayoutParams(
              dimenDialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(dialogWidth);

        return this;
    }

    public WifiListDialog setNegativeListener(View.OnClickListener listener){
        this.negativeButton.setOnClickListener(new WifiDismissBeforeListener(this, listener));
        return this;
    }

    public WifiListDialog setPositiveListener(View.OnClickListener listener){
        // The positive click does not close the dialog; the caller's listener must do that.
        positiveButton.setOnClickListener(new WifiPlainListener(this, listener));
        return this;
    }

    public void refreshList(){
        // Tells the adapter built in create() that its data changed, so the ListView redraws its
        // rows.
        adapter.notifyDataSetChanged();
    }

    public boolean isShowing(){
        return  dialog.isShowing();
    }

    public WifiListDialog setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.listView.setOnItemClickListener(new WifiItemClickListener(this, listener));
        return this;
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            // Android 9及以上先检查当前Activity
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AccountValidator
                  .isTopActivity(activity.getClass().getSimpleName(), activity)){
                return;
            }
            dialog.show();
        }
    }


}
