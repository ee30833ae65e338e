/*
 * Shows one fault screen: an integer fault code from the launching Intent picks an image, a title
 * and a detail text, and the OK button closes the screen. initData2 inflates the layout, finds the
 * views, checks the Intent and fills the views through showFault. initView then attaches the click
 * listener to okButton, so it relies on the view lookups in initData2 having run first. A missing
 * Intent or a missing fault code closes the screen without filling anything.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;

public class ActivityError extends BaseActivity {

    private ImageView errorImage;
    private TextView errorTitle;
    private TextView errorDetail;
    private Button okButton;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_error);
        setTitleById(R.string.fault_title);

        // Views are looked up before the Intent checks, so okButton is already set even when
        // initData2 finishes early.
        errorImage = findViewById(R.id.error_image);
        errorTitle = findViewById(R.id.error_title_text);
        errorDetail = findViewById(R.id.error_detailed_text);
        okButton = findViewById(R.id.error_ok_button);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // -1 is the default returned when the extra is absent, so both a missing extra and an
        // explicit -1 finish the activity before any view is filled.
        int faultCode = intent.getIntExtra("faultCode", -1);
        if (faultCode == -1) {
            finish();
            return;
        }

        showFault(faultCode);
    }

    @Override
    protected void initView() {
        // okButton is assigned in initData2; if this ran before it, the field would still be null.
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the OK button's id closes the screen; clicks from any other view do nothing.
        if (view.getId() == R.id.error_ok_button) {
            finish();
        }
    }

    /**
     * Maps a fault code to an image and two strings and puts them on the three views; it is called
     * once from initData2, never with -1.
     */
    private void showFault(int faultCode) {
        // error_513 is the starting image, so codes 513 and 514, which set no image of their own,
        // show it.
        int imageId = R.drawable.error_513;
        String title = "";
        String detailed = "";
        // Several codes share content: 502 and 518 use the same image and strings, 513 and 514
        // share their strings, and 505, 506, 515, 521, 522 and 523 all use icon_device with their
        // own strings.
        switch (faultCode) {
            case 500:
                imageId = R.drawable.error_500;
                title = getString(R.string.fault_title_500);
                detailed = getString(R.string.fault_detailed_500);
                break;
            case 501:
                imageId = R.drawable.error_501;
                title = getString(R.string.fault_title_501);
                detailed = getString(R.string.fault_detailed_501);
                break;
            case 502:
                imageId = R.drawable.error_502;
                title = getString(R.string.fault_title_502_518);
                detailed = getString(R.string.fault_detailed_502_518);
                break;
            case 518:
                imageId = R.drawable.error_502;
                title = getString(R.string.fault_title_502_518);
                detailed = getString(R.string.fault_detailed_502_518);
                break;
            case 503:
                imageId = R.drawable.error_503;
                title = getString(R.string.fault_title_503);
                detailed = getString(R.string.fault_detailed_503);
                break;
            case 504:
                imageId = R.drawable.error_504;
                title = getString(R.string.fault_title_504);
                detailed = getString(R.string.fault_detailed_504);
                break;
            case 505:
                imageId = R.drawable.icon_device;
                title = getString(R.string.fault_title_505);
                detailed = getString(R.string.fault_detailed_505);
                break;
            case 506:
                imageId = R.drawable.icon_device;
                title = getString(R.string.fault_title_506);
                detailed = getString(R.string.fault_detailed_506);
                break;
            case 508:
                imageId = R.drawable.error_508;
                title = getString(R.string.fault_title_508);
                detailed = getString(R.string.fault_detailed_508);
                break;
            case 509:
                imageId = R.drawable.error_509;
                title = getString(R.string.fault_title_509);
                detailed = getString(R.string.fault_detailed_509);
                break;
            case 510:
                imageId = R.drawable.error_510;
                title = getString(R.string.fault_title_510);
                detailed = getString(R.string.fault_detailed_510);
                break;
            case 513:
                title = getString(R.string.fault_title_513_514);
                detailed = getString(R.string.fault_detailed_513_514);
                break;
            case 514:
                title = getString(R.string.fault_title_513_514);
                detailed = getString(R.string.fault_detailed_513_514);
                break;
            case 515:
                imageId = R.drawable.icon_device;
                title = getString(R.string.fault_title_515);
                detailed = getString(R.string.fault_detailed_515);
                break;
            case 516:
                // no image and no text for this code
                imageId = 0;
                break;
            case 519:
                imageId = R.drawable.error_519;
                title = getString(R.string.fault_title_519);
                detailed = getString(R.string.fault_detailed_519);
                break;
            case 520:
                imageId = R.drawable.error_520;
                title = getString(R.string.fault_title_520);
                detailed = getString(R.string.fault_detailed_520);
                break;
            case 521:
                imageId = R.drawable.icon_device;
                title = getString(R.string.fault_title_521);
                detailed = getString(R.string.fault_detailed_521);
                break;
            case 522:
                imageId = R.drawable.icon_device;
                title = getString(R.string.fault_title_522);
                detailed = getString(R.string.fault_detailed_522);
                break;
            case 523:
                imageId = R.drawable.icon_device;
                title = getString(R.string.fault_title_523);
                detailed = getString(R.string.fault_detailed_523);
                break;
            // Unlisted codes, such as 507, 511, 512 or 517, return here before touching the views,
            // so the views keep whatever they showed before.
            default:
                return;
        }
        // The views are set only here, after the switch, so every listed code updates image, title
        // and detail together.
        errorImage.setImageResource(imageId);
        errorTitle.setText(title);
        errorDetail.setText(detailed);
    }
}
