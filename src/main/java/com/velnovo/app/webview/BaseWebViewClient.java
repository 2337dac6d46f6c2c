/*
 * A BridgeWebViewClient base that keeps the URL it was created with. When a load fails, it
 * replaces the page with HTML that WebViewLoadHelper builds from that URL. The newer error
 * callback forwards only main-frame failures to the older one. Any SSL error cancels the load.
 */
package com.velnovo.app.webview;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import myandroid.library.util.WebViewLoadHelper;

/**
 * WebView Client
 */
public class BaseWebViewClient extends BridgeWebViewClient {

    private String mLoadUrl = "";

    public BaseWebViewClient(BridgeWebView webView, String url) {
        super(webView);
        mLoadUrl = url;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Uses the URL stored at construction, not failingUrl; TaobaoUtils' page openers pass null
        // for it.
        String data = WebViewLoadHelper.getLoadErrorMessage(mLoadUrl);
        view.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only the page itself failing shows the retry page; a failed image or script leaves it.
        if (!request.isForMainFrame()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns the resource error into the legacy callback's arguments, so both callbacks
            // lead to the same error page.
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        } else {
            onReceivedError(view, 0, "低版本的设备调用了高版本的API", request.getUrl().toString()); // webview加载失败
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate problem stops the page from loading; this handler does not load an error
        // page.
        sslErrorHandler.cancel();//证书错误时取消加载
    }

}
