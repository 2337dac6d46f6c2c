/*
 * Base fragment that builds a toolbar and a JS-bridge web view from a WebPageInfo, loads its url
 * and keeps the web view's manager in step with the fragment lifecycle. setupUI sets the toolbar
 * config, creates and initializes the manager with the API helper and current user, then loads the
 * page. It also supplies a location client, sharing MainActivity's when hosted there and building
 * its own otherwise. The lifecycle methods guard against a null manager, because setupUI may
 * return early and onDestroy clears it.
 */
package com.velnovo.app.common;

import android.os.Build;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.PageInfo;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.ui.main.MainActivity;
import com.velnovo.app.webview.WebViewManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWebViewToolbarFragment extends BaseToolbarFragment{
    private String mInitUrl;
    protected BridgeWebView mWebView;
    protected LinearLayout mLayoutWebView;
    protected WebViewManager mWebViewManager;

    /**
     * A null WebPageInfo returns before anything is created, which leaves mWebView and
     * mWebViewManager null.
     */
    protected void setupUI(WebPageInfo webPageInfo, ApiHelper apiHelper, CurrentUser currentUser) {
        if(webPageInfo==null)return;
        mWebView = new BridgeWebView(getActivity());
        List<ToolbarOwner.MenuAction> actionList = new ArrayList<>();
        PageInfo pageInfo;
        // A visible toolbar takes the page's title and colors, and otherwise the toolbar is
        // hidden; the menu list passed to the superclass is always empty.
        if(webPageInfo.toolbarVisible){
            pageInfo=new PageInfo(webPageInfo.toolbarTitle, true,webPageInfo.toolbarTitleColor,webPageInfo.toolbarBgColor);
        }else{
            pageInfo=new PageInfo(false);
        }
        super.setupUI(pageInfo, actionList);
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
        }
        mWebViewManager=new WebViewManager(this,this,mWebView);
        // The manager is initialized with the API helper and current user before the url is
        // loaded.
        mWebViewManager.init(apiHelper,currentUser);
        mWebViewManager.loadUrl(webPageInfo.url);
        // Hosted in MainActivity, the fragment reuses that activity's location client; under any
        // other activity it builds its own.
        if(getActivity() instanceof MainActivity){
            mWebViewManager.setLocationClient(((MainActivity)getActivity()).locationClient);
        }else{
            initLocationInfo();
        }
        mInitUrl=webPageInfo.url;
        // mRefreshLayout comes from the superclass. When it is present, pulling reloads the page,
        // and the indicator closes after 1000 ms.
        if(mRefreshLayout!=null) {
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshlayout.finishRefresh(1000);
                    mWebViewManager.reload();
                }
            });
        }
    }

    /**
     * Builds a Baidu location client in high-accuracy mode with bd09ll coordinates, address and
     * location description, then hands it to the manager without starting it here.
     */
    private void initLocationInfo() {
        LocationClient locationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single location fix rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);

        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(true);
        locationClient.setLocOption(option);
        mWebViewManager.setLocationClient(locationClient);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if(mWebViewManager!=null) {
            mWebViewManager.resume();
            // After resuming, the manager is also told that the page is shown again.
            mWebViewManager.onWebShow();
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        // Pause and stop reach the manager before the superclass.
        if(mWebViewManager!=null)mWebViewManager.pause();
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        if(mWebViewManager!=null)mWebViewManager.stop();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        //关于toolbar相关的引用
        mToolbar=null;
        mToolbarTitle=null;
        mToolbarOwner=null;
        //关于webview的销毁
        if(mLayoutWebView!=null)mLayoutWebView.removeAllViews();
        if(mWebViewManager!=null){mWebViewManager.destroy();mWebViewManager=null;}
        //关于菜单项相关的销毁
        if(mActionBarMenuActionList!=null)mActionBarMenuActionList.clear();
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again inside MainActivity, that activity recomputes
        // its current tab index.
        if(!hidden){
            if(getActivity() instanceof MainActivity)((MainActivity)getActivity()).refreshCurrentTabIndex();
            if(mWebView!=null && TextUtils.isEmpty(mWebView.getUrl())){
            }
        }
    }
}
