/*
 * Routes link clicks and page loads for the app's web views. It sends QQ group and invite links to
 * app screens and blocks links that TaobaoUtils marks as invalid. On a GeneralWebViewActivity_ it
 * also keeps item sharing and the toolbar title in step with whether the page is an item-detail
 * page. After each finished page it injects a script tag. Title and sharing changes happen only
 * when the activity is a GeneralWebViewActivity_.
 */
package com.velnovo.app.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.common.ToolbarOwner;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.util.IntentUtils;
import com.velnovo.app.util.TaobaoUtils;

/**
 * WebView客户端
 */
public class GeneralWebViewClient extends BaseWebViewClient {

    private Activity mActivity = null;
    private Fragment mFragment = null;
    private ToolbarOwner.IToolbar mToolbar = null;
    private BridgeWebView mWebView = null;

    private String qqKey = "";

    public GeneralWebViewClient(Activity activity, ToolbarOwner.IToolbar iToolbar, String url, BridgeWebView webView) {
        super(webView, url);
        mActivity = activity;
        mToolbar = iToolbar;
        mFragment = null;
        mWebView = webView;
    }

    /**
     * The activity is read from the fragment once, here; a fragment that is not yet attached gives
     * null.
     */
    public GeneralWebViewClient(Fragment fragment, ToolbarOwner.IToolbar iToolbar, String url, BridgeWebView webView) {
        super(webView, url);
        mFragment = fragment;
        mToolbar = iToolbar;
        mActivity = fragment.getActivity();
        mWebView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
        // Starting at true means a null or empty URL is consumed and never loaded.
        boolean result = true;

        if (urlStr != null && !TextUtils.isEmpty(urlStr)) {
            String lowerCaseUrl = urlStr.toLowerCase().trim();

            // This branch does not return, so the same URL still passes through the checks below
            // and on to the base class.
            if (lowerCaseUrl.startsWith("mqqopensdkapi://")) { //QQ群
                String qq_qun_url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY";
                IntentUtils.toJoinQQGroupActivity(mActivity, qq_qun_url);
            }

            // Invite links open the main screen and are consumed: result stays true and nothing
            // loads.
            if (lowerCaseUrl.contains("/invite/app.html")) { //进入首页
                IntentUtils.toMainActivity(mActivity);
            } else {
                if (TaobaoUtils.isItemDetailsLink(lowerCaseUrl)) { //判断是否商品详情链接
                    // The id comes from the lower-cased URL, so an id containing letters arrives
                    // lower-cased.
                    String itemId = Uri.parse(lowerCaseUrl).getQueryParameter("id");
                    if (mActivity instanceof GeneralWebViewActivity_) {
                        mToolbar.setToolbarTitle("商品详情");
                        GeneralWebViewActivity_ activity = (GeneralWebViewActivity_) mActivity;
                        activity.enableItemSharing(itemId);
                    }
                } else if (TaobaoUtils.isInvalidLink(lowerCaseUrl)) { //拦截无效的链接
                    // Returning true stops the web view from loading the intercepted link.
                    return result;
                } else if ((lowerCaseUrl.startsWith("http://") || lowerCaseUrl.startsWith("https://")) && mActivity instanceof GeneralWebViewActivity_) {
                    GeneralWebViewActivity_ activity = (GeneralWebViewActivity_) mActivity;
                    activity.disableItemSharing();
                }
                // Item-detail links and ordinary links reach this line. The base class gets the
                // original, not the lower-cased, URL and decides the return value.
                result = super.shouldOverrideUrlLoading(webView, urlStr);
            }
        }

        return result;
    }

    @Override
    public void onPageFinished(WebView webView, String urlStr) {
        super.onPageFinished(webView, urlStr);

        // Repeats the detail and sharing check after each load. Pages that arrive without a link
        // click, such as the first load or a redirect, then also set the title and sharing.
        String lowerCaseUrl = urlStr.toLowerCase().trim();
        if (TaobaoUtils.isItemDetailsLink(lowerCaseUrl)) { //判断是否商品详情链接
            String itemId = Uri.parse(lowerCaseUrl).getQueryParameter("id");
            if (mActivity instanceof GeneralWebViewActivity_) {
                mToolbar.setToolbarTitle("商品详情");
                GeneralWebViewActivity_ activity = (GeneralWebViewActivity_) mActivity;
                activity.enableItemSharing(itemId);
            }
        } else if (lowerCaseUrl.startsWith("http://") || lowerCaseUrl.startsWith("https://")) {
            if (mActivity instanceof GeneralWebViewActivity_) {
                GeneralWebViewActivity_ activity = (GeneralWebViewActivity_) mActivity;
                activity.disableItemSharing();
            }
        }

        // 向页面注入插件脚本
        String js = "var newscript = document.createElement(\"script\");";
        js += "newscript.src=\"https://app.shop.example/App_Content/plugin/appjs.js\";";
        js += "document.body.appendChild(newscript);";

        // Runs after every finished page, adding a new script element each time.
        webView.loadUrl("javascript:" + js);

    }

}
