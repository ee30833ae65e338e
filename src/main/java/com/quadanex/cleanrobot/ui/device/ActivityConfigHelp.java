/*
 * Shows the network-connection help screen and picks which drawable goes in the fourth help image
 * from the app's language code. It fills in its content from initData2, and clicks are ignored.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;
import android.widget.ImageView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.LanguageUtil;

public class ActivityConfigHelp extends BaseActivity {

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_config_help);
        setTitleById(R.string.device_connect_help);
        // Only the fourth image varies by language; the other images come from the layout as is.
        ImageView four = (ImageView) findViewById(R.id.img_four);
        int language = LanguageUtil.getLanguageCode(context);
        // Language code 1 uses the localized image, everything else the English one
        if (language == 1) {
            four.setImageResource(R.drawable.help_4);
        } else {
            four.setImageResource(R.drawable.help_4_en);
        }
    }
}
