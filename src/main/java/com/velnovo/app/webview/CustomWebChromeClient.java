package com.velnovo.app.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;

import com.velnovo.app.common.ToolbarOwner;

/**
 * The chrome client of the app's web views, tied to the screen and toolbar that host them.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private final Activity mActivity;
    private final ToolbarOwner.IToolbar mToolbar;

    public CustomWebChromeClient(Activity activity, ToolbarOwner.IToolbar toolbar) {
        mActivity = activity;
        mToolbar = toolbar;
    }
}
