/*
 * Lets the user pick Chinese or English. The code is saved as "language" in the "appConfigue"
 * preferences and the matching row is marked. The screen then reports RESULT_OK to its caller and
 * restarts itself. The row for the current language is made unclickable, so only the other
 * language can be chosen.
 */
package com.quadanex.cleanrobot.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.SpUtil;

public class ActivityLanguage extends BaseActivity implements View.OnClickListener {

    public RelativeLayout zhLayout;
    public RelativeLayout enLayout;
    private ImageView zhCheck;
    private ImageView enCheck;

	private void updateCheckState(String language) {
		// Any value other than "zh", including null, is treated as English.
		if (TextUtils.equals(language, "zh")) {
			zhCheck.setBackgroundResource(R.drawable.icon_check);
            enCheck.setBackgroundResource(0);
            // Making the current row unclickable means tapping it does not save the value again or
            // restart the screen.
            zhLayout.setClickable(false);
            enLayout.setClickable(true);
		} else {
            zhCheck.setBackgroundResource(0);
			enCheck.setBackgroundResource(R.drawable.icon_check);
            zhLayout.setClickable(true);
            enLayout.setClickable(false);
		}
	}

    public void changeLanguage(String language) {
        updateCheckState(language);
        SpUtil.putString(context, "appConfigue", "language", language);
        // ActivityMenu restarts itself when it gets RESULT_OK for its request code 1.
        setResult(Activity.RESULT_OK);
        finish();
        // Restart this screen so the new language is applied
        startActivity(new Intent(context, ActivityLanguage.class));
        // Passing 0, 0 turns off the transition animation, so the restart is not visible as a
        // screen change.
        overridePendingTransition(0, 0);
    }

	@Override
	protected void initData2() {
		setContentView(R.layout.activity_language);
		setTitleById(R.string.laguage_change);
		zhLayout = (RelativeLayout) findViewById(R.id.language_zh_layout);
		enLayout = (RelativeLayout) findViewById(R.id.language_en_layout);
		zhCheck = (ImageView) findViewById(R.id.language_select_zh_image);
		enCheck = (ImageView) findViewById(R.id.language_select_en_image);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the stored language when the screen opens.
		String lang = LanguageUtil.getLanguage2(context);
		updateCheckState(lang);
	}

	@Override
	protected void initView() {
		zhLayout.setOnClickListener(this);
		enLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Other view ids fall through and are ignored.
		switch (view.getId()) {
		case R.id.language_zh_layout:
            changeLanguage("zh");
			break;
		case R.id.language_en_layout:
            changeLanguage("en");
			break;
		}
	}
}
