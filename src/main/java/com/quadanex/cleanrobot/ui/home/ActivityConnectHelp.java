/*
 * Help screen that sets the connect-help layout and title in initData2; its click handler is
 * empty, so clicks routed to it do nothing.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityConnectHelp extends BaseActivity
{

    @Override
    protected void initData2()
    {
    	setContentView(R.layout.activity_connect_help);
        setTitleById(R.string.connect_help_title);      
    }

	@Override
	public void onClick(View arg0)
	{
	}	
	
}
