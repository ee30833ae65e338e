/*
 * Popup for steering the robot by hand. A ControlView reports a direction index, which is mapped
 * to one of the MANUAL_ codes and sent at once through NativeCaller.DeviceManualCtrl together with
 * AppState.cleanMode. mManualCurrent starts at MANUAL_STOP and holds the last code sent. Clicks on
 * home_spot_image go to the caller's listener. Lifting a finger above the pop_dpi_layout container
 * dismisses the popup and also sends DeviceAutoClean with MODE_CLEAN_STOP.
 */
package com.quadanex.cleanrobot.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.views.ControlView;

public class MovePopupWindow extends PopupWindow {

    private static final String TAG = "MovePopupWindow";
    /**
     * MODE_CLEAN_STOP is the second argument to DeviceAutoClean on an outside-tap dismiss; the
     * MANUAL_ codes are the second argument to DeviceManualCtrl.
     */
    private static final int MODE_CLEAN_STOP = 0;
    private static final int MANUAL_FORWARD = 1;  //前进
    private static final int MANUAL_LEFT = 2;     //左转
    private static final int MANUAL_RIGHT = 3;    //右转
    private static final int MANUAL_BACK = 4;     //后退
    private static final int MANUAL_STOP = 5;     //停止
    private static final int MANUAL_EXIT = 10;    //退出

    private View mMenuView;
    private Context context;
    private ControlView mControlView;
    private ImageView home_spot_image;
    private int mWorkMode;
    private int mManualCurrent;

    public MovePopupWindow(Activity context, View.OnClickListener listener, int width, int height) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_move, null);
        home_spot_image = (ImageView) mMenuView.findViewById(R.id.home_spot_image);
        home_spot_image.setOnClickListener(listener);
        // Set before any direction arrives, so the field never holds a code that was not chosen
        // here.
        mManualCurrent = MANUAL_STOP;
        mControlView = (ControlView) mMenuView.findViewById(R.id.control_view);
        mControlView.setControlViewClickListener(new ControlView.ControlViewClickListener() {
            // ControlView indices and device codes are numbered differently, so the mapping has to
            // stay an explicit table. For example, index 1 becomes MANUAL_RIGHT (3), and any index
            // outside 0 to 3, such as -1, becomes MANUAL_STOP (5).
            @Override
            public void OnClickListener(int direction) {
                // 0：上 1：右 2：下 3：左
                if(direction == 0){
                    mManualCurrent = MANUAL_FORWARD;
                } else if(direction == 1){
                    mManualCurrent = MANUAL_RIGHT;
                } else if(direction == 2){
                    mManualCurrent = MANUAL_BACK;
                } else if(direction == 3){
                    mManualCurrent = MANUAL_LEFT;
                } else{
                    mManualCurrent = MANUAL_STOP;              //其他情况都处于停止位置
                }

                // A command goes out on every callback, even when the code is the same as the last
                // one, so repeated reports of one direction resend it.
                NativeCaller.DeviceManualCtrl(AppState.cleanMode, mManualCurrent);           //实时发送手动控制方向
            }
        });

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
                // This is the same outside-tap test as the resolution popup: the lift position is
                // compared with the container's top in root-view coordinates.
                int height = mMenuView.findViewById(R.id.pop_dpi_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();

                        // The stop goes out only on this outside-tap path, after dismiss. If the
                        // caller closes the popup some other way, this class sends nothing.
                        NativeCaller.DeviceAutoClean(AppState.cleanMode, MODE_CLEAN_STOP);
                    }
                }
                // Consuming ACTION_DOWN is what lets ACTION_UP arrive here.
                return true;
            }
        });
    }
}
