/*
 * Shows a web page in a fragment that has a toolbar and a pull-to-refresh layout, and hides a
 * loading spinner after a fixed wait. onCreateView inflates the layout first, because findViews
 * reads every view out of mLayoutView. Only then does it call setupUI with the page info and the
 * host activity's API helper and user. After the views are bound, init starts a two-second
 * background wait that ends with hideLoadingView on the UI thread. A refresh result from another
 * activity reloads the page, but only when the network is up.
 */
package com.velnovo.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovo.app.Constants;
import com.velnovo.app.R;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.common.BaseWebViewToolbarFragment;
import com.velnovo.app.common.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EFragment
public class WebViewFragment extends BaseWebViewToolbarFragment {

    private View mLayoutView;
    @FragmentArg("webPageInfo")
    WebPageInfo webPageInfo;
    // 错误信息
    @StringRes(R.string.error_no_internet)
    protected String strNoInternet;

    private AVLoadingIndicatorView mLoadingView;
    private RelativeLayout mRelativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mLayoutView = inflater.inflate(R.layout.frag_webview, container, false);
        // The host activity must be MainActivity_, or these casts throw ClassCastException.
        setupUI(webPageInfo, ((MainActivity_) getActivity()).getApiHelper(), ((MainActivity_) getActivity()).getCurrentUser());

        // 把mWebView设置给WebView容器
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // mLayoutWebView and mWebView must already be set when this line runs. The MATCH_PARENT
        // params make the web view fill its container in both directions.
        mLayoutWebView.addView(mWebView,params);
        return mLayoutView;
    }

    /**
     * Runs once the views are bound. It only starts the delayed hide and returns at once.
     */
    @AfterViews
    void init() {
        delayToHideLoadingView();
    }

    /**
     * Every lookup reads from mLayoutView, so calling this before the inflate in onCreateView
     * would throw NullPointerException.
     */
    @Override
    protected void findViews() {
        mToolbar = (Toolbar) mLayoutView.findViewById(R.id.frag_webview_toolbar);
        mToolbarTitle = (TextView) mLayoutView.findViewById(R.id.frag_webview_tv_toolbar_title);
        mToolbarBottomLine = mLayoutView.findViewById(R.id.frag_webview_view_toolbar_bottom_line);
        mRefreshLayout = (RefreshLayout) mLayoutView.findViewById(R.id.frag_webview_refresh_layout);
        mLayoutWebView = (LinearLayout) mLayoutView.findViewById(R.id.frag_webview_layout);
        mLoadingView = (AVLoadingIndicatorView) mLayoutView.findViewById(R.id.frag_webview_loading);
        mRelativeLayout = (RelativeLayout) mLayoutView.findViewById(R.id.frag_webview_rlayout);


    }

    /**
     * Only the resultCode is switched on, so a RESULT_REFRESH from any requestCode triggers a
     * reload. Any other resultCode goes straight to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Constants.ACTIVITY_CODE.RESULT_REFRESH:
                if (Utils.Network.isNetworkAvailable()) {
                    // With no network the page is not reloaded and a long toast is shown instead.
                    mWebViewManager.reload();
                } else {
                    Utils.UI.showToastLong(strNoInternet);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on a background thread 2000 ms after the call. It then posts hideLoadingView back to
     * the UI thread, because views may only be touched there.
     */
    @Background(delay = 2000)
    public void delayToHideLoadingView(){
        hideLoadingView();
    }

    @UiThread
    void hideLoadingView() {
        // Does nothing if either view was never found. For example, if findViews has not run, both
        // fields are still null.
        if (mRelativeLayout != null && mLoadingView != null) {
            // Shows the content container and removes the spinner from layout. GONE, unlike
            // INVISIBLE, frees the spinner's space.
            mRelativeLayout.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
