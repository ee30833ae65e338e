/*
 * Shows one day's cleaning records as a swipeable pager of map images, with dot indicators and the
 * details of the selected record. The records come from the "InfoList" intent extra set by
 * HistoryItemClickListener. Map images are requested per task id in loadBitmaps and arrive in
 * onDataMessage, where they are stored by task id in the bitmaps map that the pager adapter was
 * given. Deleting goes through a confirm dialog. A successful 3006 reply runs
 * DeleteSuccessRunnable, and deleteCurrentRecord removes the record and image, then rebuilds the
 * pager or closes the screen when no records remain.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HistoryImagePagerAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.mivevo.log.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityHistoryDetail extends BaseActivity {

    private ImageView deleteImage;
    /**
     * Decoded map images keyed by task id; entries may be null when the bytes cannot be decoded,
     * and all non-null, non-recycled ones are recycled in onDestroy.
     */
    HashMap<Long, Bitmap> bitmaps;
    ViewPager viewPager;
    HistoryImagePagerAdapter pagerAdapter;
    /**
     * The record shown on screen; deleteCurrentRecord and showDeviceCtrlDialog rely on it matching
     * currentIndex.
     */
    HistoryInfo currentInfo;
    ArrayList<HistoryInfo> infoList;
    private TextView timeText;
    private TextView areaText;
    private TextView cleanModeText;
    private TextView powerText;
    private TextView cleanMapText;
    private TextView cleanPowerLabelText;
    private TextView planNameText;
    private LinearLayout pointLayout;
    private List<ImageView> pointViews;

    int currentIndex;
    Dialog deleteDialog;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_history_detial2);
        // loadInfoList must run before initPager, because it fills infoList, which the adapter and
        // the image requests need.
        setTitleText(loadInfoList());
        deleteImage = (ImageView) findViewById(R.id.history_detail_delete_image);
        viewPager = (ViewPager) findViewById(R.id.history_detail_view_pager);
        timeText = (TextView) findViewById(R.id.history_detail_time_text);
        areaText = (TextView) findViewById(R.id.history_detail_area_text);
        cleanModeText = (TextView) findViewById(R.id.history_detail_clean_mode_text);
        powerText = (TextView) findViewById(R.id.history_detail_power_text);
        cleanPowerLabelText = (TextView) findViewById(R.id.history_clean_power_text);
        pointLayout = (LinearLayout) findViewById(R.id.history_detail_point_layout);
        cleanMapText = (TextView) findViewById(R.id.history_detail_clean_map_text);
        planNameText = (TextView) findViewById(R.id.history_detail_clean_plan_text);
        // The pager is set up before loadBitmaps, so the bitmaps map exists before any image reply
        // can arrive.
        initPager();
        loadBitmaps();
    }

    @Override
    protected void initView() {
        deleteImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_detail_delete_image:
                showDeleteConfirm();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        Bitmap bitmap;
        // Every image stored during the screen's life is recycled here to free its pixel memory;
        // null entries from failed decodes are skipped.
        for (Iterator<Bitmap> iterator = bitmaps.values().iterator(); iterator.hasNext(); ) {
            bitmap = iterator.next();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        super.onDestroy();
    }

    private void initPager() {
        pointViews = new ArrayList<>();
        bitmaps = new HashMap<>();
        pagerAdapter = new HistoryImagePagerAdapter(this, infoList, bitmaps);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so neighbouring map pages
        // are not rebuilt during short swipes.
        viewPager.setOffscreenPageLimit(3);

        int pageMargin = getResources().getDimensionPixelSize(R.dimen.device_page_margin);
        // A negative margin makes adjacent pages overlap by the device_page_margin dimension.
        viewPager.setPageMargin(-pageMargin);
        final ViewPager.OnPageChangeListener listener = new HistoryPageChangeListener(this);
        viewPager.addOnPageChangeListener(listener);
        // Called by hand for page 0 because the pager does not report the first page as selected
        // when its adapter is set.
        listener.onPageSelected(0);
    }

    /**
     * 更新指示点布局
     */
    public void showDeviceCtrlDialog() {
        // Rebuilds the indicator dots from scratch: one dot per record, with the selected shape on
        // the dot whose task id matches currentInfo and the other shape on the rest.
        pointLayout.removeAllViews();
        pointViews.clear();

        int size = infoList.size();

        ImageView temp;
        LinearLayout.LayoutParams params;
        int number = 0;
        for (int i = 0; i < size; i++) {
            temp = new ImageView(this);
            number = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);
            if (currentInfo.getTaskId() == infoList.get(i).getTaskId()) {
                params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(number, number));
                temp.setLayoutParams(new ViewGroup.LayoutParams(number, number));
                temp.setBackgroundResource(R.drawable.shape_tip_selected);
            } else {
                params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(number, number));
                temp.setLayoutParams(new ViewGroup.LayoutParams(number, number));
                temp.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            pointViews.add(temp);
            params.leftMargin = margin;
            params.rightMargin = margin;
            pointLayout.addView(temp, params);
            Logger.i("ActivityHistoryDetail2", "updatePointLayout addView : " + temp);
        }
    }

    /**
     * 显示信息
     */
    void showInfo(HistoryInfo info) {
        // Area is stored in hundredths and formatted to two decimals; for example, 1234 becomes
        // "12.34".
        float floatArea = info.getTotalArea();
        String area = new DecimalFormat("#0.00").format((double) floatArea * 0.01);
        timeText.setText(String.valueOf(info.getCleanRate()));
        areaText.setText(area);
        cleanModeText.setText(getCleanTypeText(info));
        powerText.setText(getPowerModeText(info));
        String mapName = info.getMapName();
        // Empty map or plan names leave the view's earlier text in place, which may still be the
        // previous record's name.
        if (!TextUtils.isEmpty(mapName)) {
            cleanMapText.setText(mapName);
        }
        String planName = info.getPlanName();
        if (!TextUtils.isEmpty(planName)) {
            planNameText.setText(planName);
        }
    }

    @Override
    public void onNetJsonMessage(int msgType, String jsonInfo) {
        super.onNetJsonMessage(msgType, jsonInfo);

        // The inherited response field is expected to be set by the super call; when it is null,
        // nothing more is done.
        if (response == null) return;

        if (msgType == 3006) {
            if (response.getResult() == 0) {
                runOnUiThread(new DeleteSuccessRunnable(this));
            }
        }
    }

    /**
     * Map数据回调
     */
    @Override
    public void onDataMessage(int msgType, String jsonInfo, byte[] binInfo, int binlen) {
        super.onDataMessage(msgType, jsonInfo, binInfo, binlen);

        try {
            // Each image reply carries a JSON header whose info.taskid names the record, plus the
            // raw image bytes in binInfo.
            Response response = new Gson().fromJson(jsonInfo, Response.class);
            Bitmap bitmap = BitmapFactory.decodeByteArray(binInfo, 0, binlen);
            long taskId = response.getInfo().get("taskid").getAsLong();
            Logger.i("ActivityHistoryDetail2", "NetJsonBinaryMessage -> taskId : " + taskId + ", length : " + binlen);
            bitmaps.put(taskId, bitmap);
            // The loaded action fires once the map holds at least one image fewer than there are
            // records, and again for each later image; for example, with 3 records it runs after
            // the 2nd and the 3rd image, and with 1 record it runs after the first.
            if (bitmaps.size() >= infoList.size() - 1) {
                runOnUiThread(new MapsLoadedRunnable(this));
            }
        } catch (Exception e) {
            Logger.e("ActivityHistoryDetail2", "get Map Exception", e);
        }
    }

    /**
     * Values below 10 are suction levels (0 turbo, 2 eco, any other value normal); 10 and above
     * are water levels (11 low, 12 medium, 13 high, any other value empty text). As a side effect
     * it relabels the power caption to match.
     */
    private String getPowerModeText(HistoryInfo info) {
        int charge = info.getEcoMode();
        String text;
        if (charge < 10) {
            cleanPowerLabelText.setText(getString(R.string.history_clean_power));
            if (charge == 0) {
                text = getString(R.string.home_mode_turbo);
            } else if (2 == charge) {
                text = getString(R.string.home_mode_eco);
            } else {
                text = getString(R.string.home_mode_normal);
            }
        } else {
            cleanPowerLabelText.setText(getString(R.string.history_water_power));
            if (11 == charge) {
                text = getString(R.string.home_mode_water_low);
            } else if (12 == charge) {
                text = getString(R.string.home_mode_water_medium);
            } else if (13 == charge) {
                text = getString(R.string.home_mode_water_high);
            } else {
                text = "";
            }
        }

        // 设置清扫两次
        if (1 == info.getRepeatClean()) {
            text += getString(R.string.history_clean_twice);
        }

        return text;
    }

    private String getCleanTypeText(HistoryInfo info) {
        int cleantype = info.getCleanType();
        String cleanmodeTxt;
        // Values from 51 to 69 are shifted down by 50, so they share the texts below; for example,
        // 57 becomes 7 and reads as edge mode. Any value without a branch falls back to auto.
        if (cleantype > 50 && cleantype < 70) cleantype = cleantype - 50;
        if (1 == cleantype) {
            cleanmodeTxt = getString(R.string.history_clean_mode_plan) + "," + getString(R.string.home_mode_auto);
        } else if (3 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_spot);
        } else if ((4 == cleantype) || (20 == cleantype)) {
            cleanmodeTxt = getString(R.string.history_reservation_failure_low_power);
        } else if (5 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_spot);
        } else if (6 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_spiral);
        } else if (7 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_edge);
        } else if (8 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_scrubbing);
        } else if (9 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_area);
        } else if (30 == cleantype) {
            cleanmodeTxt = getString(R.string.clean_detail_low_power);
        } else if (31 == cleantype) {
            cleanmodeTxt = getString(R.string.clean_detail_water_tank_missing);
        } else if (32 == cleantype) {
            cleanmodeTxt = getString(R.string.clean_detail_mop_missing);
        } else if (33 == cleantype) {
            cleanmodeTxt = getString(R.string.clean_detail_water_tank_mop_missing);
        } else if (34 == cleantype) {
            cleanmodeTxt = getString(R.string.clean_detail_water_tank_mop_missing);
        } else if (40 == cleantype) {
            cleanmodeTxt = getString(R.string.clean_detail_low_power);
        } else if (201 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_patrol);
        } else if (202 == cleantype) {
            cleanmodeTxt = getString(R.string.home_mode_patrol_schedule_failed);
        } else {
            cleanmodeTxt = getString(R.string.home_mode_auto);
        }
        return cleanmodeTxt;
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteConfirm() {
        // A new dialog is built on each tap; the positive button's listener carries the actual
        // delete, and cancel just closes the dialog.
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getResources().getString(R.string.note));
        dialog.setCancelable(true);
        dialog.setMessage(getResources().getString(R.string.history_sure_delete));
        dialog.addPositiveButton(getResources().getString(R.string.ok), new ConfirmDeleteClickListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        dialog.reshow();
    }


    /**
     * 移除当前记录并刷新页面
     */
    final void deleteCurrentRecord() {
        try {
            bitmaps.remove(currentInfo.getTaskId());
            infoList.remove(currentInfo);
            // Deleting the last remaining record closes the screen instead of showing an empty
            // pager.
            if (infoList.isEmpty()) {
                finish();
                return;
            }
            // When the removed record was the last page, the index moves back one; for example,
            // deleting index 2 of 3 leaves 2 records and shows index 1.
            if (currentIndex == infoList.size()) {
                currentIndex--;
            }
            // Setting the adapter again makes the pager rebuild its pages from the shortened list.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            showInfo(infoList.get(currentIndex));
        } catch (Exception e) {
            Logger.e("ActivityHistoryDetail2", "deleteBitmap Exception", e);
        }
    }

    /**
     * 加载bitmap
     */
    private void loadBitmaps() {
        startLoadingTimeout();
        // A 10-second timeout is posted on the helper's handler alongside the loading indicator,
        // so the wait ends even if some images never arrive.
        NativeCallHelper.getInstance().getHandler().postDelayed(new LoadingTimeoutRunnable(this), 10000L);
        if (infoList != null && !infoList.isEmpty()) {
            Iterator<HistoryInfo> iterator = infoList.iterator();
            HistoryInfo info;
            while (iterator.hasNext()) {
                info = iterator.next();
                // The native call takes an int, so each task id is narrowed from long before the
                // request is sent.
                int taskid = (int) info.getTaskId();
                Logger.d("ActivityHistoryDetail2", "get History Map -> taskId : " + taskid);
                NativeCaller.GetdeviceCleanRecordImage(taskid);
            }
        }
    }

    /**
     * 加载清扫历史列表，返回首条记录的日期
     */
    private String loadInfoList() {
        Intent intent = getIntent();
        // With no intent or no "InfoList" extra, the title is empty and infoList is left null,
        // which loadBitmaps checks for.
        if (intent == null) return "";
        infoList = intent.getParcelableArrayListExtra("InfoList");
        if (infoList == null) return "";
        Logger.d("ActivityHistoryDetail2", "mInfoList.length = " + infoList.size());
        String temp;
        temp = "" + infoList.get(0).getBeginTime();
        long cleanTime = Long.parseLong(temp);
        // beginTime of the first record is in seconds; it is turned into milliseconds and shown as
        // a month-day title.
        Date date = new Date(cleanTime * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(date);
    }
}
