/*
 * Shows a list of four help topics whose titles come from string resources; tapping a topic is
 * handled by HelpItemClickListener.
 */
package com.quadanex.cleanrobot.ui.user;

import android.view.View;
import android.widget.ListView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HelpListAdapter;
import com.quadanex.cleanrobot.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityHelp extends BaseActivity {
	
	private ListView helpList;
	private List<String> helpTitles;
	
	private void loadHelpTitles() {
		// The topic order here matches the ids 0 to 3 that ActivityHelpDetail.resolveHelpId maps
		// to the same four titles.
		helpTitles = new ArrayList<String>();
		helpTitles.add(getString(R.string.help_problem_title_1));
		helpTitles.add(getString(R.string.help_problem_title_2));
		helpTitles.add(getString(R.string.help_problem_title_3));
		helpTitles.add(getString(R.string.help_problem_title_4));
		HelpListAdapter adapter = new HelpListAdapter(this, helpTitles);
		helpList.setAdapter(adapter);		
	}

	@Override
	protected void initData2() {
		setContentView(R.layout.activity_help);
		setTitleById(R.string.help_title);
		helpList = (ListView)findViewById(R.id.help_list_view);
		// helpList must be bound first, because loadHelpTitles sets its adapter.
		loadHelpTitles();
	}	
	
	@Override
	protected void initView() {
		helpList.setOnItemClickListener(new HelpItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
	}
}
