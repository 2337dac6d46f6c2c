/*
 * Checks how the web view client installed by the general web screen handles special links,
 * finished pages, load errors and a pseudo-URL given as the page address. Each test opens a screen
 * through TestSupport, takes the client from the shadow web view and calls its callbacks directly.
 * It then reads what was started or loaded back from the shadows.
 */
package com.velnovo.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.TestSupport;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.ui.main.MainActivity_;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GeneralWebViewClient's rules, on a general web screen's web view. */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {

    @After
    public void tearDown() {
        TestSupport.cleanUp();
    }

    private static GeneralWebViewActivity_ open(String url) {
        return TestSupport.webScreen(new WebPageInfo("", url)).get();
    }

    /** A failed GET of url, for the page itself or for one of its parts. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary; the error test shows that the flag decides
        // whether the page is replaced.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void linksOpenQqGroupsTheMainScreenOrAreBlocked() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = TestSupport.webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A group-join link starts an activity whose data is that same URL.
        client.shouldOverrideUrlLoading(web, "mqqopensdkapi://bizAgent/qm/qr?url=x");
        assertTrue(TestSupport.nextStarted(screen).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));

        // The client returns true, meaning it handled the link, yet nothing is started, so such
        // links go nowhere.
        assertTrue(client.shouldOverrideUrlLoading(web, "tbopen://m.taobao.com/tbopen/index.html"));
        assertNull(TestSupport.nextStarted(screen));

        // This invite path closes the web screen and opens the main screen flagged byLogin.
        client.shouldOverrideUrlLoading(web, "https://m.example/Invite/App.html");
        Intent main = TestSupport.nextStarted(screen);
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("byLogin", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void finishedPagesGetThePluginAndBridgeScriptsAndErrorsTheRetryPage() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = TestSupport.webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A finished page makes the client load a javascript: URL that pulls in the plugin script,
        // and evaluate the script that sets up the bridge.
        client.onPageFinished(web, "https://m.example/a.html");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/App_Content/plugin/appjs.js"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "host lookup"; }
        };
        // A failed sub-resource leaves the page as it is.
        client.onReceivedError(web, request("https://img.example/x.png", false), error);
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        // A failed main-frame load replaces the page with local HTML whose retry link points back
        // to the failed URL.
        client.onReceivedError(web, request("https://m.example/a.html", true), error);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("href=\"https://m.example/a.html\""));
        assertTrue(page.contains("点击重新加载"));
    }

    @Test
    public void taobaoPseudoUrlShowsTheTaobaoPage() {
        // The pseudo-URL's pageParam becomes the id of an item page, so pageParam=123 gives
        // id=123.
        GeneralWebViewActivity_ screen = open("taobao:pageId=productDetail&pageParam=123");
        assertEquals("https://item.taobao.com/item.htm?id=123", TestSupport.webView(screen).getUrl());
    }
}
