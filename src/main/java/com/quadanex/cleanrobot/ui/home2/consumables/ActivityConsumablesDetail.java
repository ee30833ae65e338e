/*
 * Shows one consumable passed in the Intent under the key "ConsumablesInfo" and lets the user
 * reset its usage. initData2 reads the extra and fills the views, and finishes the screen if the
 * extra is absent. The reset button opens a confirmation dialog whose OK button
 * (ResetClickListener) sends the reset command. The reply with code 3517 sets usage to 0 and
 * percentage to 100 locally, then ResetFinishedRunnable shows a success dialog and redraws the
 * texts.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityConsumablesDetail extends BaseActivity {
    private Button resetButton;
    private Button buyNowButton;
    private TextView workedText;
    private TextView remainingText;
    private TextView descriptionText;
    private TextView noteText;
    private ImageView detailImage;
    private String consumableName;
    ConsumablesInfo consumablesInfo;

    /**
     * Title and message both take the consumable name as a format argument. Only the positive
     * button acts; the negative one passes a null listener.
     */
    private void showResetDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.consumables_reset_title, consumableName));
        dialog.setMessage(getString(R.string.consumables_reset_summery, consumableName));
        dialog.addPositiveButton(getString(R.string.ok), new ResetClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    @Override
    protected void initView() {
        // Both buttons are assigned in initData2; if this ran first, it would throw
        // NullPointerException.
        buyNowButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * Package-visible so ResetFinishedRunnable can call it. After a reset it shows "0h" and
     * "100%".
     */
    final void refreshUsageText() {
        workedText.setText(consumablesInfo.getUsageTime() + "h");
        remainingText.setText(consumablesInfo.getPercentage() + "%");
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_consumables_detail);
        setTitleById(R.string.setting_consumables);

        detailImage = (ImageView) findViewById(R.id.consumables_detail_image);
        workedText = (TextView) findViewById(R.id.consumables_worked_text);
        remainingText = (TextView) findViewById(R.id.consumables_remaining_text);
        descriptionText = (TextView) findViewById(R.id.consumables_description_text);
        noteText = (TextView) findViewById(R.id.consumables_note_text);
        buyNowButton = (Button) findViewById(R.id.consumables_buy_now_button);
        resetButton = (Button) findViewById(R.id.consumables_reset_button);

        Intent intent = getIntent();

        if (intent == null) {
            finish();//没有携带耗材信息，关闭该页面
            return;
        }

        // A missing extra gives null, which closes the screen before any field of consumablesInfo
        // is dereferenced.
        consumablesInfo = (ConsumablesInfo) intent.getSerializableExtra("ConsumablesInfo");

        if (consumablesInfo == null) {
            finish();
            return;
        }
        consumableName = consumablesInfo.getName();

        setTitleText(consumableName);

        resetButton.setText(consumableName + getString(R.string.consumables_reset));

        detailImage.setImageResource(consumablesInfo.getResId());

        descriptionText.setText(consumablesInfo.getDescription());

        // Empty or null notes hide the view with GONE, so it takes no space. The side brush and
        // mop are built with empty notes.
        String note = consumablesInfo.getNote();
        if (TextUtils.isEmpty(note)) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(note);
        }

        refreshUsageText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consumables_buy_now_button:
                // Buy now only shows a toast.
                Toast.makeText(context, getString(R.string.consumables_coming_soon), Toast.LENGTH_SHORT).show();
                break;

            case R.id.consumables_reset_button:
                showResetDialog();
                break;
        }
    }

    @Override
    public void onNetJsonMessage(int what, String resultString) {
        super.onNetJsonMessage(what, resultString);
        // 重置耗材回复
        if (what == 3517) {
            dismissLoadingDialog();
            // Only result 0 changes this local object. The list screen reloads its own values on
            // resume.
            if (response.getResult() == 0) {
                consumablesInfo.setUsageTime(0);
                consumablesInfo.setPercentage(100);
                runOnUiThread(new ResetFinishedRunnable(this));
            }
        }
    }

}
