/*
 * LinearLayout that handles touches itself rather than passing them to its children; dispatch is
 * left to the default, interception is claimed for every event, and onTouchEvent logs before
 * deferring to the LinearLayout default.
 */
package com.quadanex.cleanrobot.ui.security;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SecurityTouchLayout extends LinearLayout {


    public SecurityTouchLayout(Context context) {
        super(context);
    }

    public SecurityTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // Always intercepts, so child views never receive touch events
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("demo", "onInterceptTouchEvent: 拦截事件   action "+ ev.getActionMasked() );

        return true;
    }


    /**
     * The default handling returns false unless the layout is clickable, in which case later
     * events of the same gesture are not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("demo", "onTouchEvent:   事件");
        return super.onTouchEvent(event);

    }
}
