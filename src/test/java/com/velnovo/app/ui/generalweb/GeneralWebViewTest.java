/*
 * Exercises the general web screen against the stub server that TestSupport.server starts. It
 * covers page loading and toolbar styling, back and pull-to-refresh handling, item pages that
 * fetch share information and reshape the toolbar, errors from that fetch, and the splash overlay
 * shown when the screen comes from the welcome flow. Screens are opened through
 * TestSupport.webScreen, and their BridgeWebView is reached with TestSupport.webView. Navigation
 * is simulated by calling the web view client's shouldOverrideUrlLoading directly, as a followed
 * link would. Login state, preferences and open screens are reset by cleanUp after each test.
 */
package com.velnovo.app.ui.generalweb;

import static com.velnovo.app.TestSupport.app;
import static com.velnovo.app.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.R;
import com.velnovo.app.TestSupport;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.util.IntentUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.cleanUp();
    }

    /**
     * Also used by other tests in this package; it returns the activity from the controller that
     * TestSupport builds.
     */
    static GeneralWebViewActivity_ open(WebPageInfo info) {
        return TestSupport.webScreen(info).get();
    }

    @Test
    public void loadsThePageWithItsToolbarAndFollowsThePageTitle() {
        // The assertions below show that the first colour goes to the title text and the second to
        // the toolbar background.
        GeneralWebViewActivity_ screen = open(new WebPageInfo("标题", "https://m.example/a.html", true, "#FF0000", "#00FF00"));
        BridgeWebView web = webView(screen);
        assertEquals("https://m.example/a.html", web.getUrl());
        // Mixed content is never allowed, so an https page will not load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        TextView title = screen.findViewById(R.id.toolbar_title);
        assertEquals(Color.parseColor("#FF0000"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#00FF00"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Advances the main looper by a second so the title the page reports has time to reach the
        // toolbar.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(web.getTitle(), title.getText().toString());
    }

    @Test
    public void backWalksTheWebHistoryThenLeavesAndPullRefreshes() {
        GeneralWebViewActivity_ screen = open(new WebPageInfo("", "https://m.example/a.html"));
        BridgeWebView web = webView(screen);
        // The shadow keeps its own history, so entries and canGoBack are set by hand to give back
        // something to go to.
        shadowOf(web).pushEntryToHistory("https://m.example/a.html");
        shadowOf(web).pushEntryToHistory("https://m.example/b.html");
        shadowOf(web).setCanGoBack(true);
        // Called before each back press so the screen's guard against rapid repeated clicks does
        // not drop it.
        TestSupport.pastDoubleClickGuard();
        // While the web view can go back, back steps through the page history and keeps the screen
        // open.
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        TestSupport.pastDoubleClickGuard();
        // With no history left, back closes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // The first pull reloads the page once.
        TestSupport.pullDown(screen.findViewById(R.id.activity_general_webview_refresh_layout));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Once this particular title is set, a pull no longer reloads: the reload count stays at
        // one.
        screen.updateToolbarTitle("确认订单");
        TestSupport.pullDown(screen.findViewById(R.id.activity_general_webview_refresh_layout));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** Navigates the screen's web view to url, as the page would. */
    static void navigate(GeneralWebViewActivity_ screen, String url) {
        BridgeWebView web = webView(screen);
        // Calls the client's hook directly, the same entry point the web view uses when a page
        // follows a link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void itemPageShowsPriceTitleAndShareButton() {
        // The item pages below are answered by the stub server; the expected titles and clipboard
        // text come from its replies.
        TestSupport.login("item-user");
        GeneralWebViewActivity_ screen = open(new WebPageInfo("", "https://m.example/list.html"));
        TextView title = screen.findViewById(R.id.toolbar_title);
        View share = screen.findViewById(R.id.iv_toolbar_menu_layout);
        navigate(screen, "https://m.example/item.html?id=1001");
        // The title changes as soon as the screen navigates, before the item fetch completes; the
        // share button appears only once the reply arrives, and the title then carries the price.
        assertEquals("商品详情", title.getText().toString());
        TestSupport.waitFor(() -> share.isShown());
        assertEquals("分享赚 ¥12.50", title.getText().toString());
        // Clicking share copies the item's text to the clipboard.
        share.performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("纯棉T恤 限时特价", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        navigate(screen, "https://m.example/other.html");
        // Moving to a non-item page hides the share button again.
        assertFalse(share.isShown());
        navigate(screen, "https://m.example/item.html?id=1002");
        TestSupport.waitFor(() -> share.isShown());
        // For id 1002, the title shows the plain share text with no price.
        assertEquals("分享商品", title.getText().toString());
        navigate(screen, "https://m.example/other.html");
        // A detail.htm URL with the id among other query parameters also changes the title, but
        // here the share button stays hidden.
        navigate(screen, "https://m.example/detail.htm?spm=a&id=1003");
        TestSupport.waitFor(() -> "分享商品".equals(title.getText().toString()));
        assertFalse(share.isShown());
    }

    @Test
    public void shareInfoErrorsToastOrOpenTheLoginPage() {
        TestSupport.login("error-user");
        Activity main = Robolectric.buildActivity(com.velnovo.app.ui.main.MainActivity_.class,
                new Intent(app(), com.velnovo.app.ui.main.MainActivity_.class).putExtra("byLogin", true)).setup().get();
        GeneralWebViewActivity_ screen = open(new WebPageInfo("", "https://m.example/list.html"));
        navigate(screen, "https://m.example/item.html?id=9999");
        // An unknown id ends in a toast that carries the id; the toast arrives later, hence the
        // poll.
        TestSupport.waitFor(() -> "商品不存在: 9999".equals(ShadowToast.getTextOfLatestToast()));

        // An empty ticket makes the next item fetch lead to the login page instead.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("ticket", "").commit();
        navigate(screen, "https://m.example/item.html?id=1001");
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(main.isFinishing()); // the way to login clears the tracked screens
        Intent login = TestSupport.nextStarted(screen);
        assertEquals(GeneralWebViewActivity_.class.getName(), login.getComponent().getClassName());
        // pageUrl reads the target URL from the intent; the login screen opens the registration
        // path.
        assertTrue(TestSupport.pageUrl(login).endsWith("/user/reg.html"));
    }

    @Test
    public void byWelcomeShowsSplashUntilPermissionAndNetwork() {
        // The byWelcome flag makes the login screen start behind the splash overlay.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("byWelcome", true).commit();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a plain activity and relaunching the captured intent with
        // TestSupport.start gives the screen exactly the extras that IntentUtils puts on it.
        IntentUtils.toNewLoginWebViewActivity(from, new WebPageInfo("https://m.example/login.html", false));
        GeneralWebViewActivity_ screen = TestSupport.start(TestSupport.nextStarted(from));
        assertTrue(screen.findViewById(R.id.activity_general_webview_layout_splash).isShown());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Request code 102 is delivered by hand after granting; only then is the page URL loaded.
        screen.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("https://m.example/login.html", shadowOf(webView(screen)).getLastLoadedUrl());
        // The overlay hides after a delay, so this polls.
        TestSupport.waitFor(() -> !screen.findViewById(R.id.activity_general_webview_layout_splash).isShown());
    }
}
