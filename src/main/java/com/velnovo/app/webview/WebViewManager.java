/*
 * Sets up one BridgeWebView for its owning activity or fragment, connects its JsBridge helper, and
 * passes lifecycle, navigation and load calls on to the view. Call a constructor, then
 * init(apiHelper, currentUser) (or init and initJsBridge) before setLocationClient or onWebShow,
 * because both use the helper. loadUrl installs a new GeneralWebViewClient for each URL, then
 * either loads the URL or, for taobao: URLs, opens an SDK page through TaobaoUtils. The settings
 * methods return this so they can be chained. destroy releases the view and helper and nulls the
 * fields, so calls that use the view fail after it.
 */
package com.velnovo.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.location.LocationClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.JsBridgeHelper;
import com.velnovo.app.common.ToolbarOwner;
import com.velnovo.app.common.Utils;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.util.TaobaoUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * WebView 管理类(WebView初始化、资源释放等等....)
 */
public class WebViewManager {

    private ToolbarOwner.IToolbar mToolbar = null;
    private Activity mActivity = null;
    private Fragment mFragment = null;
    private BridgeWebView mWebView = null;
    private WebSettings mWebSettings = null;
    /**
     * Set by initJsBridge and null until then; setLocationClient and onWebShow rely on it.
     */
    JsBridgeHelper mJsBridgeHelper = null;

    public WebViewManager(Activity activity, ToolbarOwner.IToolbar iToolbar, BridgeWebView webView) {
        mActivity = activity;
        mFragment = null;
        mToolbar = iToolbar;
        mWebView = webView;
        mWebSettings = mWebView.getSettings();
    }

    public WebViewManager(Fragment fragment, ToolbarOwner.IToolbar iToolbar, BridgeWebView webView) {
        mFragment = fragment;
        // init reads the application context and info from this activity, so the fragment must be
        // attached when init runs.
        mActivity = fragment.getActivity();
        mToolbar = iToolbar;
        mWebView = webView;
        mWebSettings = mWebView.getSettings();
    }

    public void init(ApiHelper apiHelper, CurrentUser currentUser) {
        init(); //初始化WebView
        initJsBridge(apiHelper, currentUser); //JsBridge
    }

    public void initJsBridge(ApiHelper apiHelper, CurrentUser currentUser) {
        // DefaultHandler takes bridge messages that name no registered handler.
        mWebView.setDefaultHandler(new DefaultHandler());

        mJsBridgeHelper = new JsBridgeHelper(mActivity, mToolbar, mWebView, apiHelper, currentUser);
    }

    public void init() {
        // Later setters can undo earlier ones. disableZoom turns the wide viewport off, then
        // enableAdaptive turns it back on, so the result is zoom off with the wide viewport on.
        enableJavaScript(); //启用JS
        enableJavaScriptOpenWindowsAutomatically(); //启用JS自动打开新窗口
        disableZoom(); //禁用缩放
        enableAdaptive(); //使用自适应方案
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true); //设置图片自动加载
        } else {
            mWebSettings.setLoadsImagesAutomatically(true); //设置图片自动加载
        }
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setPluginState(WebSettings.PluginState.ON); //设置插件的状态
        mWebSettings.setAllowFileAccess(true); //设置可以访问文件
        mWebSettings.setDefaultTextEncodingName("UTF-8"); //设置文件编码格式
        mWebSettings.setDomStorageEnabled(true); //设置DOM Storage
        // With LOAD_CACHE_ELSE_NETWORK, a cached copy is used even when expired, and the network
        // only when nothing is cached.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        mWebSettings.setDatabaseEnabled(true); //设置数据库缓存
        mWebSettings.setAppCacheEnabled(true); //启动应用缓存API
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //禁止https页面加载http混合内容
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // Third-party cookies are enabled for this web view only.
            CookieManager cookieManager = CookieManager.getInstance();
            //允许第三方携带cookie
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //禁止文件URL跨域访问
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        } else {
            // Before Jelly Bean the setter is found by reflection. Any failure only prints a stack
            // trace, and init goes on.
            try {
                Class clazz = mWebSettings.getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebSettings, false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        mWebSettings.setGeolocationEnabled(true); //启用地理定位
        // getDir creates the app-private "database" directory if it is missing, so the path exists
        // before it is used.
        String dir = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //定位数据库目录
        mWebSettings.setGeolocationDatabasePath(dir); //设置定位的数据库路径

        mWebView.clearHistory(); //清空访问历史
        mWebView.setHorizontalScrollBarEnabled(false); //水平不显示小横条
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小横条

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0)); //透明非黑色
        }

        //应用可调试时，开启 WebView 远程调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Only the chrome client is set here; loadUrl sets the web view client, once per URL.
        mWebView.setWebChromeClient(new CustomWebChromeClient(mActivity, mToolbar));
    }

    public void setLocationClient(LocationClient locationClient) {
        // Needs initJsBridge to have run first.
        mJsBridgeHelper.setLocationClient(locationClient);
    }

    /**
     * 启用自适应支持方案
     */
    public WebViewManager enableAdaptive() {
        mWebSettings.setUseWideViewPort(true); //适配分辨率
        mWebSettings.setLoadWithOverviewMode(true);
        return this;
    }

    /**
     * 禁用自适应支持方案
     */
    public WebViewManager disableAdaptive() {
        mWebSettings.setUseWideViewPort(false); //适配分辨率
        mWebSettings.setLoadWithOverviewMode(false);
        return this;
    }

    /**
     * 启用缩放
     */
    public WebViewManager enableZoom() {
        // 支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true); //适配分辨率
        // 设置内置的缩放控件
        mWebSettings.setBuiltInZoomControls(true);
        return this;
    }

    /**
     * 禁用缩放
     */
    public WebViewManager disableZoom() {
        // 不支持缩放
        mWebSettings.setSupportZoom(false);
        // Also turns the wide viewport off, so calling this after enableAdaptive undoes part of
        // it.
        mWebSettings.setUseWideViewPort(false);
        // 关闭内置的缩放控件
        mWebSettings.setBuiltInZoomControls(false);
        return this;
    }

    /**
     * 启用JS
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewManager enableJavaScript() {
        mWebSettings.setJavaScriptEnabled(true);
        return this;
    }

    /**
     * 禁用JS
     */
    public WebViewManager disableJavaScript() {
        mWebSettings.setJavaScriptEnabled(false);
        return this;
    }

    /**
     * 启用JS自动打开新窗口
     */
    public WebViewManager enableJavaScriptOpenWindowsAutomatically() {
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        return this;
    }

    /**
     * 禁用JS自动打开新窗口
     */
    public WebViewManager disableJavaScriptOpenWindowsAutomatically() {
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        return this;
    }

    public boolean goBack() {
        boolean result = false;
        // Clears all history if any back/forward entry fails isValidUrl, and again if the current
        // URL fails. Returns true only when a back step actually happened. For example, if one
        // entry is about:blank, the history is cleared, canGoBack is false and the result is
        // false.
        for (int i = 0; i < mWebView.copyBackForwardList().getSize(); i++) {
            if (!isValidUrl(mWebView.copyBackForwardList().getItemAtIndex(i).getUrl())) {
                mWebView.clearHistory();
            }
        }
        if (!isValidUrl(mWebView.getUrl())) {
            mWebView.clearHistory();
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        }
        return result;
    }

    public void reload() {
        // Nothing reloads when there is no network, so the current page stays as it is.
        if (Utils.Network.isNetworkAvailable() && mWebView != null) {
            mWebView.reload();
        }
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    /**
     * 判断链接是否有效
     */
    public boolean isValidUrl(String url) {
        // Any URL starting with "http" passes, including https. Null, file:, data:, about: and app
        // schemes fail.
        if (url == null || !url.startsWith("http")) {
            return false;
        }
        return true;
    }

    /**
     * 恢复
     */
    public void resume() {
        mWebView.onResume();
        // Turns JavaScript back on because stop() turns it off; pause() leaves it on.
        enableJavaScript();
    }

    /**
     * 开始
     */
    public void start() {
        resume();
    }

    /**
     * 暂停
     */
    public void pause() {
        mWebView.onPause();
    }

    /**
     * 停止
     */
    public void stop() {
        mWebView.stopLoading();
        disableJavaScript();
    }

    /**
     * 销毁
     */
    public void destroy() {
        // After this, init and the chained setters can no longer be used, since they go through
        // mWebSettings.
        mWebSettings = null;
        if (mWebView != null) {
            // These calls must come before destroy(), because a destroyed WebView must not be
            // used. clearCache(true) also deletes the disk cache.
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (mJsBridgeHelper != null) {
            mJsBridgeHelper.destroy();
        }
        mToolbar = null;
        mFragment = null;
        mActivity = null;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return mWebView.getTitle();
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    /**
     * 释放所有WebViewCallback 避免内存泄漏
     */
    public void releaseAllWebViewCallback() {
        // Clears a static callback inside WebView internals by reflection; the field path differs
        // by version. Any lookup or access failure is ignored, so on versions without these fields
        // nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    public void loadUrl(String urlStr) {

        // A new client for each call carries urlStr, so the error page uses the latest URL. The
        // fragment constructor is used when a fragment was given.
        if (mFragment != null) {
            mWebView.setWebViewClient(new GeneralWebViewClient(mFragment, mToolbar, urlStr, mWebView));
        } else {
            mWebView.setWebViewClient(new GeneralWebViewClient(mActivity, mToolbar, urlStr, mWebView));
        }

        // The prefix test is case-sensitive and needs a non-null urlStr, and replace removes every
        // "taobao:" in the string. For example, "taobao:pageId=productDetail&pageParam=123" gives
        // pageId "productDetail" and pageParam "123".
        if (urlStr.startsWith("taobao:")) {
            // 借助一个占位地址解析 taobao: 后的查询参数
            Uri uri = Uri.parse("https://app.shop.example/?" + urlStr.replace("taobao:", "").trim());
            String pageId = uri.getQueryParameter("pageId");
            String pageParam = uri.getQueryParameter("pageParam");
            TaobaoUtils.showTaobaoPage(pageId, pageParam, mActivity, mToolbar, mWebView);
        } else {
            mWebView.loadUrl(urlStr);
        }

    }

    public void onWebShow() {
        // Needs initJsBridge to have run first.
        mJsBridgeHelper.onWebShow();
    }

}
