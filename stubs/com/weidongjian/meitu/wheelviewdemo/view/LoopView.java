// Stand-in for the wheel-view library's LoopView (com.weidongjian.meitu.wheelviewdemo, not served on
// Maven Central): a vertical wheel of text items that scrolls by dragging, settles on one item in the
// middle and tells its listener (d) the index. Only the members the app calls.
package com.weidongjian.meitu.wheelviewdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;
    private int selectedIndex;
    private float scrollOffset;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        invalidate();
    }

    public void setInitPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
        } else {
            selectedIndex = 0;
        }
        scrollOffset = 0;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px * 0.85f);
        requestLayout();
        invalidate();
    }

    /** Padding around the wheel (left, top, right, bottom). */
    public void setViewPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /** Settles the wheel on an item and tells the listener. */
    private void settle(int position) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = ((position % items.size()) + items.size()) % items.size();
        scrollOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, View.resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int n = items.size();
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = (((selectedIndex + k) % n) + n) % n;
            float y = centerY + k * h - scrollOffset;
            Paint paint = k == 0 ? centerPaint : outerPaint;
            canvas.drawText(items.get(index), centerX, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                float h = itemHeight();
                while (scrollOffset > h / 2) {
                    scrollOffset -= h;
                    selectedIndex = (selectedIndex + 1) % items.size();
                }
                while (scrollOffset < -h / 2) {
                    scrollOffset += h;
                    selectedIndex = (selectedIndex - 1 + items.size()) % items.size();
                }
                invalidate();
                return true;
            // Lifting or cancelling the touch snaps the wheel at once to the middle item and
            // reports it. There is no fling or animated settle here, unlike the library, whose
            // wheel keeps turning with the finger's speed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(selectedIndex);
                return true;
            default:
                return true;
        }
    }
}
