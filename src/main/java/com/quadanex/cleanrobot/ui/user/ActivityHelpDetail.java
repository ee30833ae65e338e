package com.quadanex.cleanrobot.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HelpDetailAdapter;
import com.quadanex.cleanrobot.bean.HelpInfo;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the questions and answers for one help topic chosen by the "helpId" intent extra. The id
 * is resolved to a title string and a string array, and the array is paired into HelpInfo items
 * shown below a header. The adapter's listener can lead to calling the help number:
 * callPhoneWithPermission checks CALL_PHONE and either dials, asks for the permission, or sends
 * the user to the app's settings.
 */
public class ActivityHelpDetail extends BaseActivity {

	private ListView detailList;
	private List<HelpInfo> helpInfos;
	/**
	 * Both stay 0 unless resolveHelpId matches an id from 0 to 3; loadHelpContent relies on that 0
	 * to do nothing.
	 */
	private int titleRes;
	private int contentRes;
	private View headerView;
	private TextView headerText;
	
	final void callHelpPhone() {
		String helpPhone = getString(R.string.help_phone_number);
		Intent intent = new Intent();
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		intent.setAction(Intent.ACTION_DIAL);
		Uri content_url = Uri.parse("tel:" + helpPhone);
		intent.setData(content_url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

    final void callPhoneWithPermission() {
        try {
            // A result other than 0 (PERMISSION_GRANTED) means the permission is not held.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != 0) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CALL_PHONE")) {
                    // Permission was denied before: send the user to the app settings
                    ToastUtil2.getInstance(context).showToast(getString(R.string.help_please_authorize));
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } else {
                    // Request code 1 is the one onRequestPermissionsResult checks.
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1);
                }
            } else {
                callHelpPhone();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Dialing needs no permission, so open the dialer whatever the answer was
            callHelpPhone();
        }
    }

	private void loadHelpContent() {
		// An unknown helpId leaves the resources at 0, so the list stays empty and has no header.
		if (titleRes == 0 || contentRes == 0) {
			return;
		}
		helpInfos = new ArrayList<HelpInfo>();
		// The array holds question/answer pairs
		String[] helpContents = getResources().getStringArray(contentRes);
		// Entries are read two at a time, so an array of 6 strings gives 3 items. An odd-length
		// array makes helpContents[i + 1] throw on the last pass.
		for (int i = 0; i < helpContents.length; i += 2) {
			HelpInfo info = new HelpInfo();
			info.setQuestion(helpContents[i]);
			info.setAnswer(helpContents[i + 1]);
			helpInfos.add(info);
		}
		HelpDetailAdapter adapter = new HelpDetailAdapter(this, helpInfos);
		detailList.setAdapter(adapter);
		headerText.setText(getString(titleRes));
		detailList.addHeaderView(headerView);
		adapter.setListener(new HelpDetailPermissionListener(this));
	}
	
	private void bindViews() {
		detailList = (ListView)findViewById(R.id.help_detail_list_view);
		// The header is inflated without a parent and attached later by addHeaderView in
		// loadHelpContent.
		headerView = getLayoutInflater().inflate(R.layout.item_help_detail_header, null);
		headerText = (TextView) headerView.findViewById(R.id.item_help_header);
	}
	
	public void resolveHelpId(int helpId) {
		if (helpId == 0) {
            titleRes = R.string.help_problem_title_1;
            contentRes = R.array.help_problem_content_1;
        } else if (helpId == 1) {
            titleRes = R.string.help_problem_title_2;
            contentRes = R.array.help_problem_content_2;
        } else if (helpId == 2) {
            titleRes = R.string.help_problem_title_3;
            contentRes = R.array.help_problem_content_3;
        } else if (helpId == 3) {
            titleRes = R.string.help_problem_title_4;
            contentRes = R.array.help_problem_content_4;
        }
	}
	
	@Override
	protected void initData2() {
		setContentView(R.layout.activity_help_detail);
		setTitleById(R.string.help_title);
		// Views must be bound before loadHelpContent uses detailList and headerText.
		bindViews();
		// A missing extra defaults to 0, which shows the first help topic.
		int helpId = getIntent().getIntExtra("helpId", 0);
		resolveHelpId(helpId);
		loadHelpContent();
	}	
	
	@Override
	public void onClick(View view) {
	}

}
