/*
 * Pages through a list of history records, building one page per record with a begin-time label
 * and the cached bitmap for that record's task id; tapping a page's image opens a full-screen
 * dialog that shows the same bitmap for pinch zoom and drag. When the dialog image is first laid
 * out, a one-shot layout listener measures the view and the drawable, computes a fit scale and
 * centers the image with a fresh matrix. The scale listener then edits that same matrix, clamping
 * zoom between a minimum and maximum and keeping the image edges in bounds. A single tap dismisses
 * the dialog. Sizes, scales, the matrix and the dialog image are fields shared by every page, so
 * one dialog image is handled at a time.
 */
package com.quadanex.cleanrobot.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.mivevo.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 历史记录里的ViewPager图片适配器
 */
public class HistoryPagerAdapter extends PagerAdapter {
    /**
     * Read by position in getCount and instantiateItem; the reference is kept as passed in.
     */
    private ArrayList<HistoryInfo> historyList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * These five fields are overwritten by each instantiateItem call, so they describe the page
     * built most recently, not the page on screen.
     */
    private ImageView detailImage;
    private TextView timeText;
    private HistoryInfo currentInfo;
    private long currentTaskId;
    private Bitmap currentBitmap;
    /**
     * Keyed by task id; a task with no entry gets a page with no image and no click handler.
     */
    private HashMap<Long, Bitmap> bitmapCache;

    /**
     * Re-inflated every time the dialog is shown, so each showing starts with a new dialog
     * ImageView.
     */
    private View dialogView;
    /**
     * Created lazily on the first tap and reused after that.
     */
    private Dialog imageDialog;


    /**
     * Both detectors are built once and act on whatever dialogImage currently refers to.
     */
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    /**
     * Filled in by the layout listener; both stay 0 until the dialog image has been laid out.
     */
    int viewWidth, viewHeight;
    int imageWidth, imageHeight;
    /**
     * maxScale is 3 times fitScale and minScale is half of it, so they change whenever fitScale is
     * recomputed.
     */
    private float fitScale, maxScale, minScale;
    /**
     * Replaced by centerImage and then changed in place by onScale and onScaleEnd; it stays null
     * until a layout pass has found a drawable.
     */
    private Matrix imageMatrix;
    ImageView dialogImage;
    Drawable image;


    public HistoryPagerAdapter(Context context, ArrayList<HistoryInfo> historyList,
                               HashMap<Long, Bitmap> bitmapCache){
        this.context = context;
        this.historyList = historyList;
        this.bitmapCache = bitmapCache;
        inflater = LayoutInflater.from(this.context);

        scaleDetector = new ScaleGestureDetector(context, new HistoryScaleListener());
        gestureDetector = new GestureDetector(new HistoryGestureListener());
    }

    /**
     * 设置Matrix并添加观察者监听图片加载完毕
     */
    private void setupImageView()
    {
        // MATRIX scale type is required for the setImageMatrix calls to have any effect.
        dialogImage.setScaleType(ImageView.ScaleType.MATRIX);
        dialogImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so sizing runs once.
                dialogImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Width and height are read in the layout callback because before layout they are
                // still 0.
                viewWidth = dialogImage.getWidth();
                viewHeight = dialogImage.getHeight();
                image = dialogImage.getDrawable();
                // With no drawable, sizing and centering are skipped and the fit scale keeps its
                // previous value.
                if (image == null)
                    return;
                imageWidth = image.getIntrinsicWidth();
                imageHeight = image.getIntrinsicHeight();
                computeFitScale();
                centerImage();
            }
        });
    }

    /**
     * 图片居中放大显示
     */
    final void centerImage()
    {
        // The halves use integer division before being widened. Example: view 1080x1920 and image
        // 2000x1000 give offsets -460 and 460, so the image center lands on the view center.
        float scaledImageOffsetX = viewWidth / 2 - imageWidth / 2;
        float scaledImageOffsetY = viewHeight / 2 - imageHeight / 2;

        // A new matrix discards any zoom from an earlier showing.
        imageMatrix = new Matrix();
        imageMatrix.postTranslate(scaledImageOffsetX, scaledImageOffsetY);
        // Scaling about the view center after the translation keeps the image centered; with
        // fitScale 0.54 the 2000x1000 image ends up 1080x540 wide across the middle.
        imageMatrix.postScale(fitScale, fitScale, viewWidth / 2, viewHeight / 2);

        dialogImage.setImageMatrix(imageMatrix);
    }

    /**
     * 绑定图片Item的监听器
     * @param position
     */
    private void bindDialogImage(int position) {
        // Looks the ImageView up in the freshly inflated dialogView, so showImageDialog must set
        // dialogView first.
        dialogImage = (ImageView)dialogView.findViewById(R.id.iv_dialog_image);
        // Uses the same cache as the pages; a missing entry leaves the dialog image empty.
        dialogImage.setImageBitmap(bitmapCache.get(historyList.get(position).getTaskId()));
        dialogImage.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
        // The layout listener is attached before layout happens, so the first pass sizes and
        // centers this bitmap.
        setupImageView();
        dialogImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors get every event, and returning true keeps the following move and
                // up events coming to this listener.
                gestureDetector.onTouchEvent(event);
                scaleDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 显式图片对话框
     * @param position
     */
    final void showImageDialog(int position)
    {
        if(imageDialog == null)
        {
            imageDialog = new AlertDialog.Builder(context, R.style.Theme_Light_Dialog).create();
        }

        // A tap while the dialog is already showing does nothing.
        if(!imageDialog.isShowing())
        {
            // The dialog is shown before its content is set, so the inflated layout replaces the
            // content the dialog installs when it first shows.
            imageDialog.show();
            dialogView = View.inflate(context, R.layout.dialog_show_image, null);
            imageDialog.getWindow().setContentView(dialogView);
            // Widening the window to MATCH_PARENT in both directions makes the image view fill the
            // screen.
            WindowManager.LayoutParams lp = imageDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            imageDialog.getWindow().setAttributes(lp);
            // Binding happens after the view is attached, so the layout listener fires once the
            // window lays it out.
            bindDialogImage(position);
        }
    }

    @Override
    public int getCount() {
        // One page per list entry, including entries that are null.
        return historyList.size();
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        View container = (View)object;
        ((ViewPager) view).removeView(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.verbose("MapPagerAdapter", "instantiateItem position : "+position);
        if (historyList.size() == 0 && position >= historyList.size()) {
            return null;
        }
        // A null entry yields no page view.
        currentInfo = historyList.get(position);
        if (currentInfo == null) {
            Logger.info("MapPagerAdapter", "mCurrentInfo is null");
            return null;
        }
        // Inflated without a parent and attached to the pager below.
        RelativeLayout container2 = (RelativeLayout) inflater.inflate(R.layout.history_detail_item, null);
        detailImage = (ImageView)container2.findViewById(R.id.history_detail_image);
        timeText = (TextView)container2.findViewById(R.id.history_detail_time_text);
        timeText.setText(formatBeginTime(currentInfo));
        currentTaskId = currentInfo.getTaskId();
        currentBitmap = bitmapCache.get(currentTaskId);
        if (currentBitmap != null){
            detailImage.setImageBitmap(currentBitmap);
            // The position is copied into a final local so each click opens the dialog for its own
            // page rather than the last one built.
            final int page = position;
            detailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageDialog(page);
                }
            });
        }
        container.addView(container2);
        // The returned view doubles as the key object matched in isViewFromObject.
        return container2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the view itself.
        return view == object;
    }

    /**
     * This does nothing while image is null. If a side equals the view's side, the last branch
     * fits the image. Example: image 2000x1000 in view 1080x1920 gives 0.54, so max is 1.62 and
     * min is 0.27.
     */
    final void computeFitScale()
    {
        if (image == null)
        {
            return;
        }

        float scale = 1.0f;
        // The first three branches only shrink images larger than the view along at least one
        // side.
        if (imageWidth > viewWidth && imageHeight < viewHeight)
        {
            scale = viewWidth * 1.0f / imageWidth;
        }
        else if (imageHeight > viewHeight && imageWidth < viewWidth)
        {
            scale = viewHeight * 1.0f / imageHeight;
        }
        else if (imageHeight > viewHeight && imageWidth > viewWidth)
        {
            float scaleX = viewWidth * 1.0f / imageWidth;
            float scaleY = viewHeight * 1.0f / imageHeight;
            scale = Math.min(scaleX, scaleY);
        }
        else
        {
            // The final branch also enlarges small images: an image of 500x400 in a 1080x1920 view
            // gets min(2.16, 4.8) = 2.16, so it is scaled up to fill the width.
            float scaleX = viewWidth * 1.0f / imageWidth;
            float scaleY = viewHeight * 1.0f / imageHeight;
            scale = Math.min(scaleX, scaleY);
        }

        this.fitScale = scale;
        this.maxScale = 3 * fitScale;
        this.minScale = 0.5f * fitScale;
    }

    /**
     * 手势监听器
     */
    private class HistoryGestureListener implements GestureDetector.OnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            // A drag shifts the ImageView's scroll position by the finger's distance; the image
            // matrix is not changed.
            dialogImage.scrollBy((int)distanceX, (int)distanceY);//滚动ImageView
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {}

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {}

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // A single tap anywhere on the dialog image closes the dialog.
            if (imageDialog != null && imageDialog.isShowing()){
                imageDialog.dismiss();//隐藏对话框
            }

            return true;
        }
    }

    /**
     * 核心用来控制图片的缩放、滑动
     */
    private class HistoryScaleListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (dialogImage.getDrawable() == null)
            {
                return true;
            }

            // The factor is relative to the previous scale event, not to the start of the gesture.
            float scale = detector.getScaleFactor();
            //   当前ImageView对应的缩放倍数
            float current = getCurrentScale();
            // 根据缩放手势的大小设定缩放操作的大小
            float targetScale = scale * current;
            // 当前缩放大于最大值
            if (targetScale >= maxScale && scale > 1)
            {
                // This lands exactly on the limit. Example: current 1.5, max 1.62 and factor 1.2
                // give a target of 1.8, so the factor becomes 1.08.
                scale = maxScale / current;
            }
            // 当前缩放小于最小值
            if (targetScale <= minScale && scale < 1.0f)
            {
                // Likewise, a shrinking factor is cut so the result lands exactly on minScale.
                scale = minScale / current;
            }
            //根据scale scaleFocusX scaleFocusY 对当前的Matrix操作
            imageMatrix.postScale(scale, scale, detector.getFocusX(),
                    detector.getFocusY());
            // Bounds of the whole image in view coordinates after the new scale.
            RectF matrixRect = getMappedRect(imageMatrix);

            float targetX = 0.0f;
            float targetY = 0.0f;
            // 缩放时进行边界控制
            if (matrixRect.height() >= viewHeight)
            {
                if (matrixRect.top > 0)
                {
                    targetY = -matrixRect.top;
                }
                if (matrixRect.bottom < viewHeight)
                {
                    targetY = viewHeight - matrixRect.bottom;
                }
            }
            if (matrixRect.width() >= viewWidth)
            {
                if (matrixRect.left > 0)
                {
                    targetX = -matrixRect.left;
                }
                if (matrixRect.right < viewWidth)
                {
                    targetX = viewWidth - matrixRect.right;
                }
            }

            // 图片小于View时居中
            if (matrixRect.width() < viewWidth)
            {
                // Equals viewWidth / 2 minus the image center. Example: a 600-wide rect at left
                // 100 in a 1080 view has right 700, so the shift is 540 - 700 + 300 = 140.
                targetX = viewWidth / 2 - matrixRect.right
                        + matrixRect.width() / 2.0f;
            }
            if (matrixRect.height() < viewHeight)
            {
                targetY = viewHeight / 2 - matrixRect.bottom
                        + matrixRect.height() / 2.0f;
            }

            // 平移
            imageMatrix.postTranslate(targetX, targetY);

            // Translation is applied after scaling, so scaling and the edge correction show up in
            // one update.
            dialogImage.setImageMatrix(imageMatrix);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // 缩放结束时，如果当前的缩放小于fitScale,则调整其缩放不能小于fitScale
            float scale = getCurrentScale();
            // A pinch that ended below fitScale is scaled back up about the view center. Example:
            // scale 0.4 and fitScale 0.54 give a factor of 1.35.
            if (scale < fitScale)
            {
                imageMatrix.postScale(fitScale / scale, fitScale / scale,
                        viewWidth / 2, viewHeight / 2);
                dialogImage.setImageMatrix(imageMatrix);
            }
        }
    }

    /**
     * 获取当前的缩放值
     *
     * @return
     */
    private float getCurrentScale()
    {
        // Only equal X and Y scales are posted, so the X scale entry stands for both axes.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private String formatBeginTime(HistoryInfo historyInfo) {
        long timeStamp = historyInfo.getBeginTime();
        SimpleDateFormat sdf = new SimpleDateFormat ( "HH:mm:ss" );
        // The begin time is in seconds and is formatted as a 24-hour time in the device's default
        // time zone.
        String time = sdf.format(new Date(timeStamp * 1000));//秒to毫秒
        // The prefix label comes from a string resource.
        return context.getString(R.string.history_begin_time) + time;
    }

    /**
     * 根据一个Matrix获取一个图片变化后的图片位置矩形
     *
     * @param matrix
     * @return
     */
    private RectF getMappedRect(Matrix matrix)
    {
        // Maps the image's own bounds through the matrix to give its position in the view.
        RectF rect = new RectF();
        if (image == null)
        {
            return null;
        }

        rect.set(0, 0, imageWidth, imageHeight);
        matrix.mapRect(rect);
        return rect;
    }
}
