package com.velnovo.app.biz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.R;
import com.velnovo.app.TestSupport;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.ui.main.MainActivity_;
import com.velnovo.app.ui.main.WebViewFragment_;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.android.controller.ActivityController;

/** Plays the page's side of the JS bridge against the app's web screens. */
final class PageBridge {
    private static int ids;

    private PageBridge() {
    }

    /** Opens a general web screen on the URL the way the app does, from another screen. */
    static GeneralWebViewActivity_ open(String url) {
        return build(url).get();
    }

    /** As open, keeping the controller that drives the screen's lifecycle. */
    static ActivityController<GeneralWebViewActivity_> build(String url) {
        return TestSupport.webScreen(new WebPageInfo("", url));
    }

    /** The web view of the main screen's first web tab. */
    static BridgeWebView tabWebView(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment_) {
                return (BridgeWebView) ((LinearLayout) f.getView().findViewById(R.id.frag_webview_layout)).getChildAt(0);
            }
        }
        throw new AssertionError("no web tab");
    }

    /** Sends a page message, runs the main looper and returns the answer to it, or null. */
    static String call(BridgeWebView web, String handler, String data) {
        String id = send(web, handler, data);
        shadowOf(Looper.getMainLooper()).idle();
        return answer(web, id);
    }

    /** Sends a page message the way the page does, as a navigation the web view client takes. */
    static String send(BridgeWebView web, String handler, String data) {
        String id = "cb_" + (++ids);
        try {
            JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", id);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jsbridge://message/" + Uri.encode(message.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** The responseData of the latest message to the page when it answers callbackId, else null. */
    static String answer(BridgeWebView web, String callbackId) {
        JSONObject message = lastMessage(web);
        return message != null && callbackId.equals(message.optString("responseId")) ? message.optString("responseData", null) : null;
    }

    /** The latest message native code sent to the page, or null. */
    static JSONObject lastMessage(BridgeWebView web) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        if (js == null || !js.startsWith(prefix)) return null;
        try {
            String json = (String) new JSONTokener(js.substring(prefix.length(), js.lastIndexOf(')'))).nextValue();
            return new JSONObject(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
