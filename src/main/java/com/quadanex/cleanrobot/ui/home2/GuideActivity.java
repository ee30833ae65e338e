/*
 * Shows a menu of three guides (virtual wall, split and merge) and swaps one guide fragment into
 * guide_content when a menu item is clicked. Each fragment is created on its first selection;
 * after that the same instance is only shown or hidden. currentTransaction records that a guide
 * transaction has started. The back key uses it to close the guides once and show the menu before
 * letting the activity handle back as usual.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home2.guide.MergeGuideFragment;
import com.quadanex.cleanrobot.ui.home2.guide.SplitGuideFragment;
import com.quadanex.cleanrobot.ui.home2.guide.VirtualWallGuideFragment;

public class GuideActivity extends BaseActivity {

    private FrameLayout contentFrame;

    private RelativeLayout virtualWallItem, splitItem, mergeItem;

    /**
     * Each guide fragment stays null until its first selection; hideFragments and showFragment
     * treat null as not yet added.
     */
    private VirtualWallGuideFragment virtualWallFragment;
    private SplitGuideFragment splitFragment;
    private MergeGuideFragment mergeFragment;
    private LinearLayout menuLayout;

    private FragmentManager fragmentManager;
    /**
     * currentTransaction is non-null after onResume or any showFragment call, and is cleared by
     * the back press that closes the guides.
     */
    private FragmentTransaction transaction, currentTransaction;

    /**
     * Mode values passed to showFragment; modeClose matches no case there, so it only hides every
     * guide.
     */
    private final int modeVirtualWall = 1;
    private final int modeSplit = 2;
    private final int modeMerge = 3;
    private final int modeClose = 4;


    @Override
    protected void initData2() {
        // Views are looked up here; initView needs them set because it registers clicks on them.
        super.initData2();
        setContentView(R.layout.layout_guide_all);
        contentFrame = (FrameLayout) findViewById(R.id.guide_content);
        virtualWallItem = (RelativeLayout) findViewById(R.id.all_guide_virtual_wall);
        splitItem = (RelativeLayout) findViewById(R.id.all_guide_spilt);
        mergeItem = (RelativeLayout) findViewById(R.id.all_guide_merge);
        menuLayout = (LinearLayout) findViewById(R.id.guide_menu_layout);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume puts the menu back and starts a fresh current transaction with all guides
        // hidden.
        resetFragments();
    }


    @Override
    protected void initView() {
        super.initView();
        // The activity itself is the click listener; onClick maps each item id to a guide mode.
        virtualWallItem.setOnClickListener(this);
        splitItem.setOnClickListener(this);
        mergeItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_guide_virtual_wall:
                showFragment(modeVirtualWall);
                break;
            case R.id.all_guide_spilt:
                showFragment(modeSplit);
                break;
            case R.id.all_guide_merge:
                showFragment(modeMerge);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press after a guide transaction hides all guides, clears
        // currentTransaction and shows the menu, consuming the key; the next press reaches the
        // normal back handling. Example: resume, open split, press back to hide split, press back
        // again to leave.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (currentTransaction != null) {
                    showFragment(modeClose);
                    currentTransaction = null;
                    setMenuVisible(true);
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setMenuVisible(boolean b) {
        if (b) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Also replaces fragmentManager and transaction with new ones on each call.
     */
    private void resetFragments() {
        setMenuVisible(true);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        currentTransaction = transaction;
        hideFragments(transaction);
    }

    /**
     * Each call starts its own transaction, hides every created guide, then adds the chosen guide
     * on first use or shows it otherwise, and commits. Hiding runs before creation, so a newly
     * added guide is not hidden in the same transaction. Example: split then merge hides split and
     * adds merge.
     */
    public void showFragment(int mode) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentTransaction = transaction;
        hideFragments(transaction);
        switch (mode) {
            case modeVirtualWall:
                if (virtualWallFragment == null) {
                    virtualWallFragment = new VirtualWallGuideFragment();
                    transaction.add(R.id.guide_content, virtualWallFragment);
                } else {
                    transaction.show(virtualWallFragment);
                }
                break;
            case modeSplit:
                if (splitFragment == null) {
                    splitFragment = new SplitGuideFragment();
                    transaction.add(R.id.guide_content, splitFragment);
                } else {
                    transaction.show(splitFragment);
                }
                break;
            case modeMerge:
                if (mergeFragment == null) {
                    mergeFragment = new MergeGuideFragment();
                    transaction.add(R.id.guide_content, mergeFragment);
                } else {
                    transaction.show(mergeFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Guides that were never created are skipped; existing ones are hidden through the given
     * transaction.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (null != virtualWallFragment) {
            transaction.hide(virtualWallFragment);
        }
        if (null != splitFragment) {
            transaction.hide(splitFragment);
        }
        if (null != mergeFragment) {
            transaction.hide(mergeFragment);
        }
    }
}
