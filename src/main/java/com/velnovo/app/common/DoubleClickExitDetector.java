package com.velnovo.app.common;

import android.content.Context;

import com.velnovo.app.R;

/**
 * Back-to-exit rule: the first press shows a hint, a second press within the interval exits.
 */
public class DoubleClickExitDetector {
    private static final long INTERVAL = 2000;

    private final String mHint;
    private long mLastClickTime = 0;

    public DoubleClickExitDetector(Context context) {
        mHint = context.getString(R.string.exit_hint);
    }

    /**
     * True when this press comes within the interval of the previous one.
     */
    public boolean click() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        Utils.UI.showToastShort(mHint);
        return false;
    }
}
