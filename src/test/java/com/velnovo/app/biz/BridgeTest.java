/*
 * Checks the APP.* handlers that stay within the app: opening, replacing and closing pages, the
 * store page handlers, the ticket and key-value storage, logout, third-party login, store account
 * answers, show notices and malformed messages. Each test opens a web screen through PageBridge,
 * sends messages with call and compares the string answer, the stored preferences, the web view's
 * URL or the next started screen. Handlers answer "true" or "false" as strings, and an unknown
 * handler answers an empty string. setUp starts the test server and tearDown runs the shared
 * cleanup.
 */
package com.velnovo.app.biz;

import static com.velnovo.app.TestSupport.app;
import static com.velnovo.app.biz.PageBridge.call;
import static com.velnovo.app.biz.PageBridge.lastMessage;
import static com.velnovo.app.biz.PageBridge.open;
import static com.velnovo.app.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.sharesdk.wechat.friends.Wechat;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.TestSupport;
import com.velnovo.app.sharesdk.ThirdPartyLoginApi;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.ui.main.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Page messages to the APP.* handlers of a web screen: pages, account, storage, Taobao. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Page that logout opens, double slash included.
     */
    private static final String LOGIN_URL = "https://app.vendor.example//app_content/views/user/reg.html";

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.cleanUp();
    }

    /**
     * Asserts that the intent starts a general web screen before reading its page URL, so a wrong
     * target fails here.
     */
    private static String urlOf(Intent intent) {
        assertEquals(GeneralWebViewActivity_.class.getName(), intent.getComponent().getClassName());
        return TestSupport.pageUrl(intent);
    }

    @Test
    public void pageHandlersOpenLoadInPlaceAndClose() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);

        // _blank starts a new screen; _self loads the page into the same web view.
        assertEquals("true", call(web, "APP.UrlCommon", "{\"url\":\"https://m.example/b.html\",\"target\":\"_blank\"}"));
        assertEquals("https://m.example/b.html", urlOf(TestSupport.nextStarted(screen)));
        assertEquals("true", call(web, "APP.UrlCommon", "{\"url\":\"https://m.example/c.html\",\"target\":\"_self\"}"));
        assertEquals("https://m.example/c.html", web.getUrl());
        // An empty url or an empty target answers false and starts nothing, which the null next
        // intent confirms.
        assertEquals("false", call(web, "APP.UrlCommon", "{\"url\":\"\",\"target\":\"_blank\"}"));
        assertEquals("false", call(web, "APP.UrlCommon", "{\"url\":\"https://m.example/d.html\",\"target\":\"\"}"));
        assertNull(TestSupport.nextStarted(screen));

        assertEquals("true", call(web, "APP.closePage", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void taobaoPagesShowInPlaceOrOnANewScreen() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);

        assertEquals("true", call(web, "APP.TaobaoUrlCommon", "{\"url\":\"https://m.example/tb.html\",\"target\":\"_self\"}"));
        assertEquals("https://m.example/tb.html", web.getUrl());
        // With _blank the pageId handler starts a screen whose URL is a scheme-prefixed query of
        // pageId and pageParam, here with an empty param.
        assertEquals("true", call(web, "APP.TaobaoUrl", "{\"pageId\":\"myCart\",\"pageParam\":\"\",\"target\":\"_blank\"}"));
        assertEquals("taobao:pageId=myCart&pageParam=", urlOf(TestSupport.nextStarted(screen)));
        // productDetail with _self loads the item page for the id given in pageParam, here 556.
        assertEquals("true", call(web, "APP.TaobaoUrl", "{\"pageId\":\"productDetail\",\"pageParam\":\"556\",\"target\":\"_self\"}"));
        assertEquals("https://item.taobao.com/item.htm?id=556", web.getUrl());
    }

    @Test
    public void ticketAndDataAreStoredAndLogoutOpensTheLoginPage() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

        // The ticket and data live in the default shared preferences, under ticket and under the
        // given key.
        assertEquals("true", call(web, "APP.setTicket", "{\"ticket\":\"T-42\"}"));
        assertEquals("T-42", prefs.getString("ticket", null));
        assertEquals("T-42", call(web, "APP.getTicket", null));
        assertEquals("true", call(web, "APP.setData", "{\"key\":\"city\",\"val\":\"杭州\"}"));
        assertEquals("杭州", prefs.getString("city", null));
        assertEquals("杭州", call(web, "APP.getData", "{\"key\":\"city\"}"));

        // Logout leaves an empty ticket rather than removing it, then opens the login page and
        // finishes the screen.
        assertEquals("true", call(web, "APP.logout", null));
        assertEquals("", prefs.getString("ticket", null));
        assertEquals(LOGIN_URL, urlOf(TestSupport.nextStarted(screen)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thirdLoginFailsWithoutWechat() {
        GeneralWebViewActivity_ screen = open("https://m.example/a.html");
        BridgeWebView web = webView(screen);

        // With no chat app installed the handler answers false and shows a toast; another platform
        // name also answers false.
        assertEquals("false", call(web, "APP.thirdLogin", "{\"platformName\":\"wechat\"}"));
        assertEquals("微信登录失败！\n目前您的微信版本过低或未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("false", call(web, "APP.thirdLogin", "{\"platformName\":\"qq\"}"));

        // The sign-in the handler would run reports its failure as a toast.
        ThirdPartyLoginApi login = new ThirdPartyLoginApi();
        login.setPlatform(Wechat.NAME);
        login.login(screen);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("登录操作失败: "));
    }

    @Test
    public void taobaoAccountIsNeverLoggedIn() {
        BridgeWebView web = webView(open("https://m.example/a.html"));

        // The store account handlers give fixed answers: not logged in, an empty name, failed
        // login, successful logout.
        assertEquals("false", call(web, "APP.isTaobaoLogin", null));
        assertEquals("", call(web, "APP.getTaobaoAccountName", null));
        assertEquals("false", call(web, "APP.loginTaobao", null));
        assertEquals("true", call(web, "APP.logoutTaobao", null));
    }

    @Test
    public void pageIsToldOnEveryResume() {
        ActivityController<GeneralWebViewActivity_> controller = PageBridge.build("https://m.example/a.html");
        BridgeWebView web = webView(controller.get());
        assertEquals("true", call(web, "APP.setData", "{\"key\":\"k\",\"val\":\"v\"}"));

        // Resuming sends WEB.onShow to the page, and lastMessage reads it from the latest
        // evaluated script.
        controller.pause().resume();
        assertEquals("WEB.onShow", lastMessage(web).optString("handlerName"));
    }

    @Test
    public void webTabOfTheMainScreenIsToldItShowsAndOpensPages() {
        TestSupport.login("tab-user");
        // With byLogin the splash stays hidden and the tabs are set up.
        Intent intent = new Intent(app(), MainActivity_.class).putExtra("byLogin", true);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        BridgeWebView web = PageBridge.tabWebView(main);
        // The web tab is told when it shows, so the latest message is already WEB.onShow.
        assertEquals("WEB.onShow", lastMessage(web).optString("handlerName"));

        assertEquals("true", call(web, "APP.UrlCommon", "{\"url\":\"https://m.example/b.html\",\"target\":\"_blank\"}"));
        assertEquals("https://m.example/b.html", urlOf(TestSupport.nextStarted(main)));
    }

    @Test
    public void malformedAndUnknownMessages() {
        BridgeWebView web = webView(open("https://m.example/a.html"));

        // Data that is not JSON answers false; a handler name with no handler answers an empty
        // string.
        assertEquals("false", call(web, "APP.UrlCommon", "not json"));
        assertEquals("false", call(web, "APP.setData", "not json"));
        assertEquals("", call(web, "APP.noSuchHandler", "{}"));
    }
}
