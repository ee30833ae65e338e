/*
 * Pages through cleaning history records in a ViewPager. Each page shows the record's start time
 * and the bitmap cached under its task id. Tapping an image opens a full-screen dialog. In the
 * dialog, ImageLayoutListener measures the view and image, computeScale picks a fitting base scale
 * and centerImage builds the matrix. Touches then go through ImageTouchListener to a pinch
 * detector, which zooms within 0.5x to 3x the base scale and keeps the image centred or
 * edge-aligned, and to a gesture detector, which scrolls and closes the dialog on a single tap.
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
 * 历史记录图片显示适配器
 *
 */
public class HistoryImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * These page fields keep only the most recently instantiated page. The ViewPager creates
     * neighbouring pages ahead of time, so they do not necessarily describe the visible page.
     */
    private HistoryInfo currentInfo;
    private ArrayList<HistoryInfo> historyList;
    private ImageView detailImage;
    private Bitmap currentBitmap;
    private long taskId;
    private TextView timeText;
    private HashMap<Long, Bitmap> bitmapCache;
    private Dialog dialog;
    private View dialogView;
    /**
     * These fields are package-private so the helper listeners in this package can read and write
     * them.
     */
    ImageView dialogImage;
    ScaleGestureDetector scaleDetector;
    private Matrix imageMatrix;
    private float minScale;
    private float maxScale;
    GestureDetector gestureDetector;
    int viewWidth;
    int viewHeight;
    int imageWidth;
    int imageHeight;
    Drawable drawable;
    private float baseScale;

    public HistoryImagePagerAdapter(Context context, ArrayList<HistoryInfo> historyList, HashMap<Long, Bitmap> bitmapCache) {
        this.context = context;
        this.historyList = historyList;
        this.bitmapCache = bitmapCache;
        inflater = LayoutInflater.from(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(new GestureListener());
    }

    private void setupImageView() {
        // MATRIX scale type makes the view draw the image with the matrix set in centerImage and
        // onScale.
        dialogImage.setScaleType(ImageView.ScaleType.MATRIX);
        // Sizes are not known until layout, so measuring and centring happen in
        // ImageLayoutListener once the view has been laid out.
        dialogImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
    }

    /**
     * Moves the image centre onto the view centre, then scales by baseScale around that centre.
     * Example: a 1080×1920 view and a 540×960 image translate by (270, 480); with a base scale of
     * 2, the image then covers 0..1080 by 0..1920. The divisions are integer divisions, so odd
     * sizes lose half a pixel.
     */
    final void centerImage() {
        float three;
        float four;
        four = viewWidth / 2 - imageWidth / 2;
        three = viewHeight / 2 - imageHeight / 2;
        imageMatrix = new Matrix();
        imageMatrix.postTranslate(four, three);
        imageMatrix.postScale(baseScale, baseScale, viewWidth / 2, viewHeight / 2);
        dialogImage.setImageMatrix(imageMatrix);
    }

    private void bindDialogImage(int position) {
        dialogImage = (ImageView) dialogView.findViewById(R.id.iv_dialog_image);
        // The bitmap is looked up by the record's task id; if nothing is cached for it, the view
        // gets no image and the layout listener stops before scaling.
        dialogImage.setImageBitmap(bitmapCache.get(historyList.get(position).getTaskId()));
        setupImageView();
        dialogImage.setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * The dialog is created once and reused. The content view is inflated again each time the
     * dialog is shown, and a click while it is already showing does nothing.
     */
    final void showDialog(int position) {
        int width;
        int height;
        if (null == dialog) {
            dialog = new AlertDialog.Builder(context, R.style.Theme_Light_Dialog).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
            dialogView = View.inflate(context, R.layout.dialog_show_image, null);
            dialog.getWindow().setContentView(dialogView);
            WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
            width = WindowManager.LayoutParams.MATCH_PARENT;
            height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogParams.width = width;
            dialogParams.height = height;
            dialog.getWindow().setAttributes(dialogParams);

            bindDialogImage(position);
        }
    }

    /**
     * Picks the largest scale that fits the whole image inside the view. Example: a 2000×1000
     * image in a 1000×2000 view is wider only, so the scale is 1000/2000 = 0.5. When a side
     * exactly equals the view's side, no branch matches and the scale stays 1. Zoom limits are set
     * from the result: 3× and 0.5× of it.
     */
    final void computeScale() {
        float scale;
        if (drawable == null) {
            return;
        }
        if (imageWidth > viewWidth && imageHeight < viewHeight) {
            scale = 1.0f * viewWidth / imageWidth;
        } else if (imageHeight > viewHeight && imageWidth < viewWidth) {
            scale = 1.0f * viewHeight / imageHeight;
        } else if (imageHeight > viewHeight && imageWidth > viewWidth) {
            float scaleWidth = 1.0f * viewWidth / imageWidth;
            float scaleHeight = 1.0f * viewHeight / imageHeight;
            scale = Math.min(scaleHeight, scaleWidth);
        } else if (imageHeight < viewHeight && imageWidth < viewWidth) {
            float scaleWidth = 1.0f * viewWidth / imageWidth;
            float scaleHeight = 1.0f * viewHeight / imageHeight;
            scale = Math.min(scaleHeight, scaleWidth);
        } else {
            scale = 1.0f;
        }
        baseScale = scale;
        maxScale = 3 * baseScale;
        minScale = 0.5f * baseScale;
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("MapPagerAdapter", "instantiateItem position : " + position);
        // Both conditions must hold, so this exits only when the list is empty.
        if (historyList.size() == 0 && position >= historyList.size()) {
            return null;
        }
        currentInfo = historyList.get(position);
        if (currentInfo == null) {
            Logger.info("MapPagerAdapter", "mCurrentInfo is null");
            return null;
        }
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.history_detail_item2, null);
        detailImage = (ImageView) view.findViewById(R.id.history_detail_image);
        timeText = (TextView) view.findViewById(R.id.history_detail_time_text);
        timeText.setText(formatBeginTime(currentInfo));
        taskId = currentInfo.getTaskId();
        currentBitmap = bitmapCache.get(taskId);
        if (currentBitmap != null) {
            detailImage.setImageBitmap(currentBitmap);
            // Only pages with a cached bitmap open the dialog on click.
            detailImage.setOnClickListener(new ImageClickListener(this, position));
        }
        container.addView(view);
        return view;
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        public boolean onScale(ScaleGestureDetector detector) {
            if (dialogImage.getDrawable() == null) {
                return true;
            }

            float previousScale;
            float scale = detector.getScaleFactor();
            // Derives the accumulated scale from the matrix. The factor is clamped so the total
            // stays within minScale..maxScale. Example: at 2.8 with max 3, a factor of 1.2 would
            // give 3.36, so the factor becomes 3/2.8 ≈ 1.07.
            previousScale = getCurrentScale();

            float currentScale = previousScale * scale;
            if (currentScale >= maxScale && scale > 1.0f) {
                scale = maxScale / previousScale;
            }
            if (currentScale <= minScale && scale < 1.0f) {
                scale = minScale / previousScale;
            }
            imageMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
            float deltaY = 0;
            float deltaX = 0;
            RectF rect = getImageRect(imageMatrix);
            // On an axis where the image is at least as large as the view, any gap at an edge is
            // removed by shifting the image back to that edge.
            if (rect.height() >= viewHeight) {
                if (rect.top > 0) {
                    deltaY = -rect.top;
                }
                if (rect.bottom < viewHeight) {
                    deltaY = viewHeight - rect.bottom;
                }
            }
            if (rect.width() >= viewWidth) {
                if (rect.left > 0) {
                    deltaX = -rect.left;
                }
                if (rect.right < viewWidth) {
                    deltaX = viewWidth - rect.right;
                }
            }

            // On an axis where the image is smaller than the view, the image is centred instead;
            // the shift moves the image's midpoint, right minus half the width, to half the view
            // width.
            if (rect.width() < viewWidth) {
                deltaX = viewWidth / 2 - rect.right;
                deltaX += rect.width() / 2;
            }

            if (rect.height() < viewHeight) {
                deltaY = viewHeight / 2 - rect.bottom;
                deltaY += rect.height() / 2;
            }

            imageMatrix.postTranslate(deltaX, deltaY);
            dialogImage.setImageMatrix(imageMatrix);
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * If a pinch ends below the base scale, the image grows back to exactly the base scale
         * around the view centre.
         */
        public void onScaleEnd(ScaleGestureDetector detector) {
            float scale = getCurrentScale();
            if (scale < baseScale) {
                imageMatrix.postScale(baseScale / scale, baseScale / scale, viewWidth / 2, viewHeight / 2);
                dialogImage.setImageMatrix(imageMatrix);
            }
        }
    }

    ;

    private class GestureListener implements GestureDetector.OnGestureListener {

        public void onShowPress(MotionEvent e) {
        }

        /**
         * Any single tap on the dialog image closes the dialog.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolling moves the view's content offset, not the image matrix, so onScale's edge
            // checks do not take the scroll into account.
            dialogImage.scrollBy((int) distanceX, (int) distanceY);
            return true;
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }
    }

    ;

    /**
     * Reads the matrix set up by centerImage. Every scale call here uses equal x and y factors and
     * there is no rotation, so the X scale entry is the zoom level.
     */
    private float getCurrentScale() {
        float imgValues[] = new float[9];
        imageMatrix.getValues(imgValues);
        return imgValues[Matrix.MSCALE_X];
    }

    private String formatBeginTime(HistoryInfo info) {
        long time = info.getBeginTime();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // The begin time is stored in seconds and converted to milliseconds. Only the time of day
        // is shown, in the device zone; for example, 3600 on a UTC device gives 01:00:00.
        time = time * 1000;
        String time_str = format.format(new Date(time));
        return context.getString(R.string.history_begin_time) + time_str;
    }

    /**
     * Maps the image's intrinsic bounds through the matrix to get where it is drawn on screen.
     * Returns null when no drawable is set.
     */
    private RectF getImageRect(Matrix matrix) {
        RectF rect = new RectF();
        if (drawable == null) {
            return null;
        }
        rect.set(0, 0, imageWidth, imageHeight);
        matrix.mapRect(rect);
        return rect;
    }
}
