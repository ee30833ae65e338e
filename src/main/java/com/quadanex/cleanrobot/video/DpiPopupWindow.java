/*
 * Inflates the popwindow_dpi layout into a focusable popup with a transparent background, and
 * sends clicks on its three option labels to the caller's listener. That listener decides what
 * each label does, for example by checking the clicked view's id. A touch listener on the root
 * view dismisses the popup when a finger is lifted above the top edge of the pop_dpi_layout
 * container.
 */
package com.quadanex.cleanrobot.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

public class DpiPopupWindow extends PopupWindow {

    private static final String TAG = "DpiPopupWindow";
    private View mMenuView;
    private Context context;
    private TextView pop_dpi_tv_h;
    private TextView pop_dpi_tv_sd;
    private TextView pop_dpi_tv_smooth;

    /**
     * Width and height go straight to setWidth and setHeight, so they can be pixel sizes or the
     * usual layout-params constants.
     */
    public DpiPopupWindow(Activity context, View.OnClickListener listener, int width, int height) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's XML layout params, so the popup size comes
        // only from the width and height set below.
        mMenuView = inflater.inflate(R.layout.popwindow_dpi, null);
        pop_dpi_tv_h = (TextView) mMenuView.findViewById(R.id.pop_dpi_tv_h);
        pop_dpi_tv_sd = (TextView) mMenuView.findViewById(R.id.pop_dpi_tv_sd);
        pop_dpi_tv_smooth = (TextView) mMenuView.findViewById(R.id.pop_dpi_tv_smooth);
        pop_dpi_tv_h.setOnClickListener(listener);
        pop_dpi_tv_sd.setOnClickListener(listener);
        pop_dpi_tv_smooth.setOnClickListener(listener);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(width);
        //设置弹出窗体的高
        this.setHeight(height);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(-1);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is measured in mMenuView's coordinates, the same space as event.getY().
                // If the container starts at 400 and the finger lifts at y 150, the popup closes;
                // at y 500 nothing happens.
                int height = mMenuView.findViewById(R.id.pop_dpi_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every event is consumed, including ACTION_DOWN, which is needed for the matching
                // ACTION_UP to reach this listener.
                return true;
            }
        });
    }
}
