/*
 * The About screen shows the app version and opens the user protocol, the app store page and the
 * website. In test mode it also offers a server chooser. That dialog is built on first use with
 * the stored server preselected. switchServer saves the chosen URL, wipes the logged-in user and
 * cached devices, resets the native user and host, and returns to login. A long press on the logo
 * goes to DebugToggleListener.
 */
package com.quadanex.cleanrobot.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.ui.login.ActivityProtocol;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;

public class ActivityAbout extends BaseActivity implements View.OnClickListener {

	private TextView versionText;
	private RelativeLayout protocolLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout websiteLayout;
    private RelativeLayout selectServerLayout;
    /**
     * Null until the dialog is first opened, and set back to null after each dismiss so the next
     * opening rebuilds it with the current stored server.
     */
    private AlertDialog serverDialog;

    /**
     * Returns the position of serverUrl in defaultDomains. An empty or unknown URL falls back to
     * 0; for example, a URL equal to defaultDomains[2] gives 2.
     */
    private int findServerIndex(String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) {
            return 0;
        }
        for (int i = 0; i < Constants.defaultDomains.length; i++) {
            if (TextUtils.equals(serverUrl, Constants.defaultDomains[i])) {
                return i;
            }
        }
        return 0;
    }

    final void dismissServerDialog() {
        // The reference is cleared only when a visible dialog is actually dismissed while the
        // activity is still running; otherwise the existing dialog object is kept.
        if (serverDialog != null && serverDialog.isShowing() && !isFinishing()) {
            serverDialog.dismiss();
            serverDialog = null;
        }
    }

    private void showServerDialog() {
        // The preselected index is computed only while building the dialog, so a dialog that is
        // reused keeps its original selection.
        if (serverDialog == null) {
            String[] serverNames = getResources().getStringArray(R.array.server_name);
            String lastServerUrl = SpUtil.getString2(context, "appConfigue", "serverUrl");
            final int i = findServerIndex(lastServerUrl);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.server_title));
            // The click listener also receives the preselected index i.
            dialogBuilder.setSingleChoiceItems(serverNames, i, new ServerIndexClickListener(this, i));
            dialogBuilder.setNegativeButton(getText(R.string.cancel), new AboutDismissListener(this));
            serverDialog = dialogBuilder.create();
        }
        if (!serverDialog.isShowing()) {
            serverDialog.show();
        }
    }

    @Override
	protected void initData2() {
		setContentView(R.layout.activity_about);       
		setTitleById(R.string.about_title);
        versionText = (TextView) findViewById(R.id.about_version_text);
        protocolLayout = (RelativeLayout) findViewById(R.id.about_user_protocol_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.about_app_update_layout);
		websiteLayout = (RelativeLayout) findViewById(R.id.about_website_layout);
		selectServerLayout = (RelativeLayout) findViewById(R.id.about_select_server_layout);
        View selectServerLine = findViewById(R.id.about_select_server_line);
		ImageView logoImage = (ImageView) findViewById(R.id.about_logo_image);
		// The debug flag is reloaded from preferences each time the screen initialises, defaulting
		// to false when nothing is stored.
		Constants.debugMode = SpUtil.getBoolean2(this, "appConfigue", "isDebug", false);
		logoImage.setOnLongClickListener(new DebugToggleListener(this));
        String appVersion = getVersionName(this);
        // getVersionName returns "" when the package lookup fails, and versionName itself can be
        // null; this check skips only the null case.
        if (appVersion != null) {
            versionText.setText(appVersion);
        }

		// The server row and its divider line are made visible only in test mode; otherwise they
		// keep the visibility set in the layout.
		if (Constants.testMode) {
            selectServerLine.setVisibility(View.VISIBLE);
            selectServerLayout.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected void initView() {
		protocolLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
        selectServerLayout.setOnClickListener(this);
	}
	
	
	/**
	 * Reads versionName from the package manager for this package, falling back to "" if the
	 * package cannot be found.
	 */
	public String getVersionName(Context context) {
		String version = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.about_user_protocol_layout:
			intent = new Intent(ActivityAbout.this, ActivityProtocol.class);
			startActivity(intent);
			break;
		case R.id.about_app_update_layout:
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// The app store page is picked by appending this app's package name as the pkgname
			// query value.
			Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
			intent.setData(content_url);
			startActivity(intent);
			break;		
		case R.id.about_website_layout:
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri websiteUrl = Uri.parse(getString(R.string.about_website));
			intent.setData(websiteUrl);
			startActivity(intent);
			break;
        case R.id.about_select_server_layout:
            showServerDialog();
            break;
        default:
            break;
		}
	}

    // Stores the new server, clears the logged-in user and cached devices, and returns to login
    void switchServer(String serverUrl) {
        // The URL is saved first so that the login screen started below reads the new server.
        SpUtil.putString(context, "appConfigue", "serverUrl", serverUrl);
        // Blanking the stored user and deleting the cached device list keeps the new server from
        // showing the old account's data.
        SpUtil.putString(context, "user_info", "user", "");
        CacheFileUtil.deleteCacheFile(context, "deviceList");
        // The in-memory device list is cleared alongside the cache file, so devices from the old
        // server do not linger either.
        BridgeService.sDevices.clear();
        NativeCaller.SetUserInfo(0, "");
        NativeCaller.SetServerHost(serverUrl, serverUrl);
        Intent intent = new Intent(context, ActivityLogin.class);
        // CLEAR_TOP reuses a login screen already on the back stack and drops the activities above
        // it; finish also removes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
