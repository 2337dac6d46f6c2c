/*
 * Wraps the Alibaba Baichuan trade SDK: it classifies URLs as item-detail pages or as links to
 * intercept, reads and drives the SDK login state, and opens the order, cart, item-detail or any
 * given page inside a supplied BridgeWebView. The static block builds one AlibcShowParams and one
 * extra-parameter map, and each page opener passes both to AlibcTrade.show. Each opener also
 * builds a GeneralWebViewClient and a CustomWebChromeClient for the same activity, toolbar and web
 * view. Links clicked inside those pages therefore return through GeneralWebViewClient, which
 * calls isItemDetailsLink and isInvalidLink from here.
 */
package com.velnovo.app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.common.ToolbarOwner;
import com.velnovo.app.common.Utils;
import com.velnovo.app.ui.VelnovoTradeCallback;
import com.velnovo.app.webview.CustomWebChromeClient;
import com.velnovo.app.webview.GeneralWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 淘宝工具类
 */

public class TaobaoUtils {

    /**
     * Assigned only in the static block, then shared by every AlibcTrade.show call below.
     */
    private static AlibcShowParams mAlibcShowParams = null;
    private static Map<String, String> mExParams = null;

    static {
        // OpenType.H5 asks the SDK to show pages as H5 in the given web view; the second argument
        // is passed as false.
        mAlibcShowParams = new AlibcShowParams(OpenType.H5, false);

        // One mutable map passed to every show call, so any entry put here goes out with all later
        // calls.
        mExParams = new HashMap<>();
        mExParams.put("isv_code", "appisvcode");
        mExParams.put("alibaba", "阿里巴巴");
    }

    /**
     * 判断是否商品详情地址
     */
    public static boolean isItemDetailsLink(String urlStr) {
        // Starts false, so null or empty input is not a detail link. Input is lower-cased and
        // trimmed first, so "Item.HTM?ID=5" matches. Each of the four page names is accepted
        // either with id as the first query parameter or with "&id=" anywhere in the string. For
        // example, ".../item.htm?spm=a&id=42" contains "item.htm" and "&id=", so the result is
        // true.
        boolean result = false;
        if (!TextUtils.isEmpty(urlStr)) {
            urlStr = urlStr.toLowerCase().trim();
            if (urlStr.contains("item.html?id=")
                    || (urlStr.contains("item.html") && urlStr.contains("&id="))

                    || urlStr.contains("item.htm?id=")
                    || (urlStr.contains("item.htm") && urlStr.contains("&id="))

                    || urlStr.contains("detail.html?id=")
                    || (urlStr.contains("detail.html") && urlStr.contains("&id="))

                    || urlStr.contains("detail.htm?id=")
                    || (urlStr.contains("detail.htm") && urlStr.contains("&id="))
                    ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否无效链接(拦截路径)，空链接也视为无效
     */
    public static boolean isInvalidLink(String urlStr) {
        boolean result = true;
        if (!TextUtils.isEmpty(urlStr)) {
            urlStr = urlStr.toLowerCase().trim();
            if (!(urlStr.startsWith("tbopen://")
                    || urlStr.startsWith("tmall://")
                    || urlStr.startsWith("taobao://")
                    || urlStr.startsWith("taobaotravel://")
                    || urlStr.startsWith("https://v.asczwa.com/goto")
                    || urlStr.startsWith("itms-apps://")
                    || urlStr.startsWith("about:blank")
                    || urlStr.contains("itunes.apple.com")
                    || urlStr.contains("downloadtaobao.html")
                    || urlStr.contains("ul_redirect=tmall")
                    )) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Receives the loginTaobao outcome: true on SDK success, false after the failure toast.
     */
    public interface TaobaoLoginCallback {

        void onResult(boolean result);

    }

    /**
     * Returns "" when nobody is logged in. When someone is logged in but the session nick is
     * empty, it returns a fixed placeholder name, so callers can tell "logged out" from "logged in
     * without a nick".
     */
    public static String getTaobaoAccountName() {
        String result = "";
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (alibcLogin.isLogin()) {
            result = alibcLogin.getSession().nick;
            if (TextUtils.isEmpty(result)) {
                result = "无名账户";
            }
        }
        return result;
    }

    public static boolean isTaobaoLogin() {
        boolean result = false;
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (alibcLogin.isLogin()) {
            result = true;
        }
        return result;
    }

    /**
     * Shows the SDK login UI and reports the result later through the callback. Both branches call
     * the callback, so it must not be null.
     */
    public static void loginTaobao(TaobaoLoginCallback taobaoLoginCallback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                taobaoLoginCallback.onResult(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                Utils.UI.showToastLong(msg);
                taobaoLoginCallback.onResult(false);
            }
        });
    }

    /**
     * A successful logout does nothing here; only a failure is shown, as a long toast of the SDK
     * message.
     */
    public static void logoutTaobao() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
                Utils.UI.showToastLong(msg);
            }
        });
    }

    /**
     * Dispatches on pageId. myOrder and myCart ignore pageParam, and productDetail uses it as the
     * item id. myFav, null and any other id open nothing. WebViewManager.loadUrl calls this with
     * values parsed from a taobao: URL.
     */
    public static void showTaobaoPage(String pageId, String pageParam, Activity mActivity, ToolbarOwner.IToolbar iToolbar, BridgeWebView webView) {
        if ("myOrder".equals(pageId)) {
            showOrder(mActivity, iToolbar, webView); //我的淘宝订单
        } else if ("myCart".equals(pageId)) {
            showCart(mActivity, iToolbar, webView); //我的购物车
        } else if ("myFav".equals(pageId)) {

        } else if ("productDetail".equals(pageId)) {
            showDetail(pageParam, mActivity, iToolbar, webView); //商品详情
        }
    }

    /**
     * 显示我的订单
     */
    private static void showOrder(final Activity mActivity, final ToolbarOwner.IToolbar iToolbar, BridgeWebView webView) {
        // The page is created even when the activity is null, but show is skipped then, so a null
        // activity opens nothing.
        AlibcBasePage alibcBasePage = new AlibcMyOrdersPage(0, true);
        if (mActivity != null) {
            AlibcTrade.show(mActivity, webView, new GeneralWebViewClient(mActivity, iToolbar, null, webView), new CustomWebChromeClient(mActivity, iToolbar), alibcBasePage, mAlibcShowParams, null, mExParams, new VelnovoTradeCallback());
        }
    }

    /**
     * 显示购物车
     */
    private static void showCart(Activity mActivity, final ToolbarOwner.IToolbar iToolbar, BridgeWebView webView) {
        AlibcBasePage alibcBasePage = new AlibcMyCartsPage();
        if (mActivity != null) {
            AlibcTrade.show(mActivity, webView, new GeneralWebViewClient(mActivity, iToolbar, null, webView), new CustomWebChromeClient(mActivity, iToolbar), alibcBasePage, mAlibcShowParams, null, mExParams, new VelnovoTradeCallback());
        }
    }

    /**
     * 显示商品详情
     */
    private static void showDetail(String itemID, Activity mActivity, final ToolbarOwner.IToolbar iToolbar, BridgeWebView webView) {
        // A null or empty item id opens nothing.
        if (!TextUtils.isEmpty(itemID)) {
            AlibcBasePage alibcBasePage = new AlibcDetailPage(itemID);
            if (mActivity != null) {
                AlibcTrade.show(mActivity, webView, new GeneralWebViewClient(mActivity, iToolbar, null, webView), new CustomWebChromeClient(mActivity, iToolbar), alibcBasePage, mAlibcShowParams, null, mExParams, new VelnovoTradeCallback());
            }
        }
    }

    /**
     * 显示普通的链接
     */
    public static void showUrl(final String urlStr, Activity mActivity, final ToolbarOwner.IToolbar iToolbar, BridgeWebView webView) {
        AlibcPage alibcPage = new AlibcPage(urlStr);
        if (mActivity != null) {
            // Unlike the other openers, this passes urlStr to GeneralWebViewClient, so
            // BaseWebViewClient builds its error page from that URL instead of from null.
            AlibcTrade.show(mActivity, webView, new GeneralWebViewClient(mActivity, iToolbar, urlStr, webView), new CustomWebChromeClient(mActivity, iToolbar), alibcPage, mAlibcShowParams, null, mExParams, new VelnovoTradeCallback());
        }
    }

}
