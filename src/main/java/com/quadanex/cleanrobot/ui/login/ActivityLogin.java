/*
 * Login screen. onCreate runs the base setup and then initTabs and initListeners; initTabs uses
 * the viewPager and tabLayout, so initData2 must already have set them. Login replies 2001 and
 * 2002 are handled in onNetJsonMessage. A failure shows an error through LoginResultRunnable;
 * success stores the user, registers it with NativeCaller, opens ActivityDeviceList and closes
 * this page. switchServer stores a new server URL, clears the saved user and device cache and
 * restarts from ActivitySplash.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.TabPagerAdapter;
import com.quadanex.cleanrobot.bean.TabEntity;
import com.quadanex.cleanrobot.bean.UserStore;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.quadanex.cleanrobot.ui.splash.ActivitySplash;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.mivevo.log.Logger;

import java.util.ArrayList;

/**
 * 登入界面
 *
 */
public class ActivityLogin extends BaseActivity{
    /**
     * initTabs only appends to this list, so every call adds another password fragment.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<CustomTabEntity> tabEntities;
    LoginFragment passwordFragment;
    LoginFragment codeFragment;
    private CommonTabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private ImageView logoImage;

    private String[] tabTitles;

    private AlertDialog serverDialog;


    private void saveLoginUser() {
        try {
            // getInfo() is the user JSON of the login reply; it is parsed into UserStore.User and
            // also stored raw under user_info/user.
            JsonObject jsonObject = response.getInfo();
            Log.e("ActivityLogin", "saveUser : " + jsonObject.toString());
            Gson gson = new Gson();
            UserStore.User user = gson.fromJson(jsonObject.toString(), UserStore.User.class);

            // A stored uid of -1 means no earlier user. When a different user logs in, the cached
            // device list and in-memory devices are cleared so the previous account's devices are
            // not shown. For example, stored 12 and new 15 clears them, while stored 15 and new 15
            // keeps them.
            int services = SpUtil.getInt2(context, "user_info", "uid", -1);
            if (services != -1 && services != user.getUid()) {
                CacheFileUtil.deleteCacheFile(context, "deviceList");
                BridgeService.sDevices.clear();
            }

            UserStore.getInstance().changeUser(user);
            UserStore.getInstance().saveUser(context, user);
            SpUtil.putString(context, "user_info", "user", jsonObject.toString());
        } catch (Exception e) {
            Log.e("ActivityLogin", "saveUser Exception", e);
        }
    }

    private void showLoginError() {
        // Posted to the UI thread so the error can be shown whatever thread delivers the reply.
        runOnUiThread(new LoginResultRunnable(this));
    }

    /**
     * 显示域名选择对话框
     */
    final void showServerDialog() {
        // The dialog is built once and kept until dismissServerDialog clears it, so the
        // preselected index is read only when it is built.
        if (serverDialog == null) {
            String[] domains = getResources().getStringArray(R.array.server_name);
            String oldUrl = SpUtil.getString2(context, "appConfigue", "serverUrl");
            int index = findServerIndex(oldUrl);
            Log.i("ActivityLogin", "showSelectServerDialog: index " + index);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.server_title));
            builder.setSingleChoiceItems(domains, index, new ServerSelectListener(this, index));
            builder.setNegativeButton(getText(R.string.cancel), new LoginCancelListener(this));
            serverDialog = builder.create();
        }
        // Skips show() when the dialog is already visible.
        if (!serverDialog.isShowing()) {
            serverDialog.show();
        }
    }

    /**
     * 切换tab
     * @param position 当前选项
     */
    final void switchTab(int position) {
        // When changing tabs, the account typed on the tab being left is copied into the tab being
        // shown, but only if it is not empty. Any exception is printed and the tab change still
        // stands.
        tabLayout.setCurrentTab(position);
        try {
            if (position == 0) {
                String codeAccount = codeFragment.getAccountEdit().getText().toString().trim();
                if (!TextUtils.isEmpty(codeAccount)) {
                    passwordFragment.getAccountEdit().setText(codeAccount);
                    passwordFragment.getAccountEdit().setSelection(codeAccount.length());
                }
            } else if (position == 1) {
                String pwdAccount = passwordFragment.getAccountEdit().getText().toString().trim();
                if (!TextUtils.isEmpty(pwdAccount)) {
                    codeFragment.getAccountEdit().setText(pwdAccount);
                    codeFragment.getAccountEdit().setSelection(pwdAccount.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭服务器对话框
     */
    final void dismissServerDialog() {
        // The dialog is set to null only when it is actually dismissed, so a dialog that is not
        // showing is reused by showServerDialog.
        if (serverDialog != null && serverDialog.isShowing() && !isFinishing()) {
            serverDialog.dismiss();
            serverDialog = null;
        }
    }

    private void initTabs() {
        String serverURL = SpUtil.getString2(context, "appConfigue", "serverUrl");
        // An empty URL or the first default domain sets Constants.logEnabled to true and any other
        // value sets it to false; ActivityFindPassword picks its hint from this flag.
        if (TextUtils.isEmpty(serverURL) || TextUtils.equals(serverURL, Constants.defaultDomains[0])) {
            Constants.logEnabled = true;
        } else {
            Constants.logEnabled = false;
        }

        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        passwordFragment = new LoginFragment();
        passwordFragment.setLoginMode(0);
        fragments.add(passwordFragment);

        // One title for the single fragment; testMode swaps in the login_title_password_en string.
        tabTitles = new String[]{getString(R.string.login_title_password)};
        if (Constants.testMode) {
            tabTitles = new String[]{getString(R.string.login_title_password_en)};
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabEntities = new ArrayList<>();
        for (String title : tabTitles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
    }

    private void initListeners() {
        tabLayout.setOnTabSelectListener(new LoginTabSelectListener(this));
        viewPager.addOnPageChangeListener(new LoginPageChangeListener(this));
        // Starts on the password page at index 0.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_login);
        tabLayout = (CommonTabLayout) findViewById(R.id.login_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.login_view_page);
        logoImage = (ImageView) findViewById(R.id.login_logo_image);

        logoImage.setOnLongClickListener(new LoginLongClickListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 按下返回键进入home
     */
    @Override
    public void onBackPressed() {
        try {
            // Back opens the home screen instead of closing this page, so the login page stays in
            // its task; a failure to start home is only logged.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error("ActivityLogin", "startActivity CATEGORY_HOME", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
        initListeners();
    }

    /**
     * Static pass-through to switchServer.
     */
    static void access$3300(ActivityLogin login, String domain) {
        login.switchServer(domain);
    }

    @Override
    public void onNetJsonMessage(int cmdType, String jsonMessage) {
        super.onNetJsonMessage(cmdType, jsonMessage);
        if (response == null) {
            return;
        }
        // Replies 2001 and 2002 are both treated as login replies and get the same handling.
        if (cmdType == 2001 ||
                cmdType == 2002) {
            if (response.getResult() != 0) {
                showLoginError();
            } else {
                Logger.info("ActivityLogin", "Login success !");
                // The user is saved before SetUserInfo runs and before the device list opens, so
                // later screens can read it from UserStore.
                saveLoginUser();
                NativeCaller.SetUserInfo(AppState.mapId, AppState.deviceName);
                Intent intent = new Intent(context, ActivityDeviceList.class);
                startActivity(intent);
                // Finishing removes the login page, so pressing back on the device list does not
                // return here.
                finish();
            }
        }
    }

    /**
     * 查找域名索引
     * @param serverUrl 域名
     * @return 在域名列表中的索引
     */
    private int findServerIndex(String serverUrl) {
        // An empty URL and any URL not in defaultDomains both map to index 0. A match at index 2
        // becomes 3 when the serverUrl_SA flag is set; for example, defaultDomains[2] with the
        // flag true gives 3.
        if (TextUtils.isEmpty(serverUrl)) {
            return 0;
        }
        for (int i = 0; i < Constants.defaultDomains.length; i++) {
            if (TextUtils.equals(serverUrl, Constants.defaultDomains[i])) {
                if (i == 2) {
                    boolean isSA = SpUtil.getBoolean2(context, "appConfigue", "serverUrl_SA", false);
                    if (isSA) {
                        i = 3;
                    }
                }
                return i;
            }
        }
        return 0;
    }

    /**
     * 切换服务器
     * @param domain 服务器域名
     */
    void switchServer(String domain) {
        // Order: store the new URL, clear the saved user JSON, the device cache and the in-memory
        // devices, reset native user info to 0 and an empty name, point the native host at the
        // domain, then restart from ActivitySplash with a cleared task so that no screen from the
        // old server remains.
        SpUtil.putString(context, "appConfigue", "serverUrl", domain);
        SpUtil.putString(context, "user_info", "user", "");
        CacheFileUtil.deleteCacheFile(context, "deviceList");
        BridgeService.sDevices.clear();
        NativeCaller.SetUserInfo(0, "");
        NativeCaller.SetServerHost(domain, domain);
        Intent intent = new Intent(context, ActivitySplash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
