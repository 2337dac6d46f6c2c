/*
 * ViewPager that treats any BridgeWebView child as scrollable and reports move events as
 * unconsumed.
 */
package com.velnovo.app.ui.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class SlidingViewPager extends ViewPager {
    public SlidingViewPager(Context context) {
        super(context);
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still handles every event, so drags are processed; only the return value changes.
        // Moves return false and print super's result to standard output.
        boolean superRet = super.onTouchEvent(event);
        boolean ret;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            System.out.println("viewPager---" + superRet);
            ret = false;
        } else {
            ret = superRet;
        }
        return ret;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Saying a BridgeWebView can always scroll by dx keeps ViewPager from intercepting drags
        // over it; other views get the default check.
        if (v instanceof BridgeWebView) {
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
