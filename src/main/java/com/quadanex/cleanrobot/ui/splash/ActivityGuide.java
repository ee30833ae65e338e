/*
 * Shows a three-page first-run guide in a ViewPager with a row of dot indicators, then sends the
 * user to the login screen. initData2 inflates the three page layouts, decodes their images at
 * reduced size, fills pageViews and builds the dots and the pager. initView, which needs the views
 * initData2 looks up, wires the next and skip buttons to onClick. The next button steps
 * currentPage from 0 to 2, moving the pager and the highlighted dot. On the last page, or on skip,
 * it stores isFirstInstall as false and finishes. onDestroy recycles the bitmaps and drops the
 * view references.
 */
package com.quadanex.cleanrobot.ui.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends BaseActivity {

    static final String TAG = "Robot/" + ActivityGuide.class.getSimpleName();

    private LinearLayout tipsBox;
    /**
     * One dot per page, indexed by currentPage in onClick, so it needs at least three entries.
     */
    ImageView[] tipViews;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;

    private TextView skipView;
    Button nextButton;
    private ViewPager viewPager;

    private View guideView1;
    private View guideView2;
    private View guideView3;

    ImageView guideImage1;
    ImageView guideImage2;
    ImageView guideImage3;
    /**
     * Index of the page the next button steps from, kept within 0 to 2 by onClick.
     */
    int currentPage = 0;

    /**
     * Page views in display order, filled once in initData2 and cleared in onDestroy.
     */
    List<View> pageViews = new ArrayList<>();

    private void initTips() {
        tipsBox.removeAllViews();
        // Three dots, one per guide page. The first starts highlighted because the pager opens at
        // page 0.
        tipViews = new ImageView[3];
        for (int i = 0; i < tipViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tipViews[i] = imageView;
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_tip_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            // The params given to addView replace the 10 by 10 ones set above. Each dot is
            // therefore laid out at 20 by 20 pixels with a 5 pixel margin on each side, taking 30
            // pixels of width per dot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(20, 20));
            params.leftMargin = 5;
            params.rightMargin = 5;
            tipsBox.addView(imageView, params);
        }
    }

    /**
     * Decoded guide images, held so onDestroy can recycle them.
     */
    Bitmap guideBitmap1 = null;
    Bitmap guideBitmap2 = null;
    Bitmap guideBitmap3 = null;

    private void initPager() {
        pagerAdapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        pageListener = new GuidePageChangeListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        // Opens on currentPage, which is 0 unless it was changed before initPager ran.
        viewPager.setCurrentItem(currentPage);
    }

    private void resetTips() {
        // Clears every dot so onClick can then highlight only the new page.
        for (int i = 0; i < tipViews.length; i++) {
            tipViews[i].setBackgroundResource(R.drawable.shape_tip_no_selected);
        }
    }

    @Override
    protected void initView() {
        // Both views route to this activity's onClick, which tells them apart by view id.
        nextButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_guide);
        skipView = (TextView) findViewById(R.id.guide_skip);
        nextButton = (Button) findViewById(R.id.guide_button);
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        tipsBox = (LinearLayout) findViewById(R.id.guide_ll_tipsbox);
        LayoutInflater inflater = LayoutInflater.from(this);
        guideView1 = inflater.inflate(R.layout.guide_view1, null);
        guideView2 = inflater.inflate(R.layout.guide_view2, null);
        guideView3 = inflater.inflate(R.layout.guide_view3, null);

        guideImage1 = (ImageView) guideView1.findViewById(R.id.iv_guide1);
        guideImage2 = (ImageView) guideView2.findViewById(R.id.iv_guide2);
        guideImage3 = (ImageView) guideView3.findViewById(R.id.iv_guide3);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes each image at half its width and height, a quarter of the
        // pixels; for example, a 1080 by 1920 source becomes 540 by 960. The same options are
        // reused for all three images.
        options.inSampleSize = 2;
        guideBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_1, options);
        guideImage1.setImageBitmap(guideBitmap1);

        guideBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_2, options);
        guideImage2.setImageBitmap(guideBitmap2);

        guideBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_3, options);
        guideImage3.setImageBitmap(guideBitmap3);

        // The order here is the page order, matching dot indexes 0, 1 and 2.
        pageViews.add(guideView1);
        pageViews.add(guideView2);
        pageViews.add(guideView3);
        // initTips must have run before any click, since resetTips and onClick index into
        // tipViews.
        initTips();
        initPager();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.guide_button) {
            resetTips();
            // Page 0 goes to page 1 and relabels the button to continue. Page 1 goes to page 2 and
            // relabels it to enter. Page 2 leaves the guide.
            if (currentPage == 0) {
                currentPage = 1;
                viewPager.setCurrentItem(currentPage);
                tipViews[currentPage].setBackgroundResource(R.drawable.shape_tip_selected);
                nextButton.setText(getString(R.string.guide_continue));
            } else if (currentPage == 1) {
                currentPage = 2;
                nextButton.setText(getString(R.string.guide_enter));
                tipViews[currentPage].setBackgroundResource(R.drawable.shape_tip_selected);
                viewPager.setCurrentItem(currentPage);
            } else if (currentPage == 2) {
                tipViews[currentPage].setBackgroundResource(R.drawable.shape_tip_selected);
                // Writing false makes ActivitySplash.checkFirstInstall, which defaults the key to
                // true, skip the guide on later starts.
                SpUtil.putBoolean(this, "appConfigue", "isFirstInstall", false);
                startActivity(new Intent(this, ActivityLogin.class));
                finish();
            }
        } else if (view.getId() == R.id.guide_skip) {
            // Skip does the same as leaving the last page, without touching the dots.
            SpUtil.putBoolean(this, "appConfigue", "isFirstInstall", false);
            startActivity(new Intent(this, ActivityLogin.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "_welcome;;;  ActivityGuide  onDestroy: ");
        currentPage = 0;
        guideImage1 = null;
        guideImage2 = null;
        guideImage3 = null;
        pageViews.clear();
        guideView1 = null;
        guideView2 = null;
        guideView3 = null;
        tipsBox = null;
        // Each bitmap is recycled only if it is present and not yet recycled, after the image
        // views that showed it have been dropped above.
        if (guideBitmap1 != null && !guideBitmap1.isRecycled()) {
            guideBitmap1.recycle();
            guideBitmap1 = null;
        }
        if (guideBitmap2 != null && !guideBitmap2.isRecycled()) {
            guideBitmap2.recycle();
            guideBitmap2 = null;
        }
        if (guideBitmap3 != null && !guideBitmap3.isRecycled()) {
            guideBitmap3.recycle();
            guideBitmap3 = null;
        }
        tipViews = null;
        pagerAdapter = null;
        nextButton = null;
        viewPager = null;
        // Requests a collection and finalization once the bitmaps are freed; both are hints the
        // runtime may act on later.
        System.gc();
        System.runFinalization();
        // Runs last, after every reference this activity held has been cleared.
        super.onDestroy();
    }
}
