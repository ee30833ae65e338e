/*
 * The user center menu. Five rows lead to the change password, language, help and about screens
 * and to a logout confirmation. The language screen is started for a result; when it returns
 * RESULT_OK, the menu passes that result on to its own caller and restarts itself so the new
 * language shows.
 */
package com.quadanex.cleanrobot.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.mivevo.log.Logger;

public class ActivityMenu extends BaseActivity {

    /**
     * Asks for confirmation before logging out; the OK button is handled by MenuClickListener.
     */
    private void showLogoutDialog() {
        TextDialog textDialog = new TextDialog(this);
        textDialog.create();
        textDialog.setTitle(getString(R.string.note));
        textDialog.setMessage(getString(R.string.login_sure_quit));
        textDialog.addPositiveButton(getResources().getString(R.string.ok),
                new MenuClickListener(this));
        textDialog.setNegativeButton(getString(R.string.cancel), null);
        textDialog.reshow();
    }

	@Override
	protected void initData2() {
		setContentView(R.layout.activity_menu);
		setTitleById(R.string.user_center);
		modifyPasswordLayout = (RelativeLayout) findViewById(R.id.menu_modify_password_layout);
		languageLayout = (RelativeLayout) findViewById(R.id.menu_change_language_layout);
        helpLayout = (RelativeLayout) findViewById(R.id.menu_help_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.menu_about_layout);
        logoutLayout = (RelativeLayout) findViewById(R.id.menu_logout_layout);
	}

	@Override
	protected void initView() {
		modifyPasswordLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_modify_password_layout:
			startActivity(new Intent(this, ActivityChangePassword.class));
			break;
		case R.id.menu_change_language_layout:
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(new Intent(this, ActivityLanguage.class), 1);
			break;
        case R.id.menu_help_layout:
            startActivity(new Intent(this, ActivityHelp.class));
            break;
		case R.id.menu_about_layout:
			startActivity(new Intent(this, ActivityAbout.class));
			break;
		case R.id.menu_logout_layout:
			showLogoutDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("ActivityMenu", "onActivityResult -> requestCode : " + requestCode + ", resultCode : " + resultCode);
		// Language changed: restart this screen so it is shown in the new language
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Passing RESULT_OK on lets the activity that opened this menu, if it is waiting for a
			// result, learn about the language change too.
			setResult(Activity.RESULT_OK);
			finish();
			// Same finish-then-restart pattern as ActivityLanguage, with no transition animation.
			startActivity(new Intent(context, ActivityMenu.class));
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * These row layouts are bound in initData2 and given their click handler in initView.
	 */
	private RelativeLayout languageLayout;
    private RelativeLayout modifyPasswordLayout;
    private RelativeLayout helpLayout;
	private RelativeLayout aboutLayout;
    private RelativeLayout logoutLayout;
}
