/*
 * Drives the main screen from its start to its tabs: the splash path with its phone-state
 * permission and network check, the four bottom tabs and their icons, the home channels, the
 * hourly update check, a failing server, a web tab's load and reload, the home toolbar and the
 * double back press. Each test starts MainActivity_ through Robolectric, either with byLogin,
 * which keeps the splash hidden, or without it, which holds the screen on the splash until
 * permission and network allow. setUp logs a user in and tearDown runs the shared cleanup. Tests
 * that stop the server or change its version restore it in finally blocks.
 */
package com.velnovo.app.ui;

import static com.velnovo.app.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import com.velnovo.app.R;
import com.velnovo.app.TestSupport;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.ui.generalweb.NoRefreshWebViewActivity_;
import com.velnovo.app.ui.main.MainActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.parceler.Parcels;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() {
        TestSupport.login("main-user");
    }

    @After
    public void tearDown() {
        TestSupport.cleanUp();
    }

    /** The drawable shown above the tab's title. */
    private static int tabIcon(MainActivity_ main, String title) {
        // The title's parent is the tab cell; its first child is the icon, whose shadow tells
        // which drawable resource created it.
        ViewGroup tab = (ViewGroup) TestSupport.findText(main.findViewById(R.id.tab_layout), title).getParent();
        return shadowOf(((android.widget.ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static void skipHourlyVersionCheck() {
        // Stores now as the last check time, so a start sees a check within the hour and asks
        // nothing.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("checkUpdateTime", System.currentTimeMillis()).commit();
    }

    private MainActivity_ startMain(boolean byLogin) {
        Intent intent = new Intent(app(), MainActivity_.class);
        // byLogin is put only when true; without it the screen takes the splash path.
        if (byLogin) intent.putExtra("byLogin", true);
        return Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
    }

    @Test
    public void showsFourTabsAndSplashHidesWithStoredTicket() {
        // Phone state is granted first, so the splash path goes on to the tabs.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity_ main = startMain(false);
        View splash = main.findViewById(R.id.layout_splash);
        assertTrue(splash.isShown());
        for (String title : new String[]{"門客", "订单", "钱包", "我的"}) {
            assertNotNull(title, TestSupport.findText(main.findViewById(R.id.tab_layout), title));
        }
        // Selecting the wallet tab swaps icons: the wallet tab gets its selected drawable and the
        // home tab its unselected one.
        TestSupport.findText(main.findViewById(R.id.tab_layout), "钱包").performClick();
        assertEquals(R.drawable.ic_tab_wallet_selected, tabIcon(main, "钱包"));
        assertEquals(R.drawable.ic_tab_home_unselected, tabIcon(main, "門客"));
        // With the ticket stored by setUp the splash hides later, hence the wait.
        TestSupport.waitFor(() -> !splash.isShown());
        List<String> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only visible fragments in the content area count; exactly one, the wallet page, must
            // be visible.
            if (f.getId() == R.id.layout_content && f.isVisible()) {
                // Each tab's page URL is in its arguments, under webPageInfo, as a parceled
                // WebPageInfo.
                shown.add(((WebPageInfo) Parcels.unwrap(f.getArguments().getParcelable("webPageInfo"))).url);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("/wallet/"));
    }

    @Test
    public void splashPathAsksForPhoneStateAndChecksTheNetwork() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class,
                new Intent(app(), MainActivity_.class)).setup();
        MainActivity_ main = controller.get();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // Without the grant, the start requests phone state first.
        assertEquals(phone[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A denial brings up the phone-state dialog, and no tab fragments are added.
        main.onRequestPermissionsResult(100, phone, new int[]{-1});
        assertNotNull(TestSupport.findInLatestDialog("应用需要\"电话状态\"权限才能正常使用\n请在\"设置\"中开启权限"));
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
        // back from Settings with the permission granted, the start goes on
        shadowOf(app()).grantPermissions(phone);
        // Resuming checks the permission again; once it is granted the start adds the four tab
        // fragments.
        controller.pause().resume();
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        // Cleanup ends the first case; phone state is granted again before the offline one.
        TestSupport.cleanUp();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start shows the no-internet dialog and adds no tabs.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity_ offline = startMain(false);
        assertNotNull(TestSupport.findInLatestDialog(app().getString(R.string.error_no_internet)));
        assertTrue(offline.getSupportFragmentManager().getFragments().isEmpty());
        offline.onBackPressed(); // held on the splash, back leaves at once
        assertTrue(offline.isFinishing());
    }

    @Test
    public void homeTabShowsChannelsSortedBySortIndex() {
        // The channels come from the server, hence the wait for the last title.
        MainActivity_ main = startMain(true);
        SlidingTabLayout tabs = main.findViewById(R.id.frag_home_tab_layout);
        TestSupport.waitFor(() -> TestSupport.findText(tabs, "箱包") != null);
        ViewPager pager = main.findViewById(R.id.frag_home_tab_view_pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        assertEquals(Arrays.asList("首页", "女装", "鞋靴", "男装", "箱包"), titles);
        TestSupport.findText(tabs, "鞋靴").performClick();
        // Clicking the third title selects pager index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void hourlyVersionCheckOffersTheUpdateAndDownloadsIt() {
        // Storage is granted so the download can start without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity_ main = startMain(true);
        // With no check time stored the start runs the version check; the server's version 3 is
        // newer, so the dialog has both buttons.
        TestSupport.waitFor(() -> TestSupport.findInLatestDialog("下载更新") != null);
        assertNotNull(TestSupport.findInLatestDialog("以后再说"));
        TestSupport.findInLatestDialog("下载更新").performClick();
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download's id is kept in preferences under downloadApkRef, and the request under
        // that id carries the version 3 APK URL.
        long ref = PreferenceManager.getDefaultSharedPreferences(app()).getLong("downloadApkRef", -1);
        assertEquals("https://m.example/download/shop-3.apk", shadowOf(shadowOf(dm).getRequest(ref)).getUri().toString());

        // within the hour nothing is asked again; a forced update has the one download button
        TestSupport.cleanUp();
        // Version 4 with a forced update; the finally block restores version 3 for later tests.
        TestSupport.server().setLatestVersion(4, true);
        try {
            startMain(true);
            // The check time saved by the first start is still within the hour, so this start
            // offers no download; having no latest dialog passes too.
            assertNull(ShadowDialog.getLatestDialog() == null ? null : TestSupport.findInLatestDialog("下载更新"));
            // A zero check time makes the next start check again, and the forced update offers
            // only the download button.
            PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("checkUpdateTime", 0L).commit();
            startMain(true);
            TestSupport.waitFor(() -> TestSupport.findInLatestDialog("下载更新") != null);
            assertNull(TestSupport.findInLatestDialog("以后再说"));
        } finally {
            TestSupport.server().setLatestVersion(3, false);
        }
    }

    @Test
    public void failedConnectionShowsTheApiErrorToast() throws Exception {
        // With the server stopped the start's requests fail and show the API error toast; finally
        // starts it again for later tests.
        TestSupport.server().stop();
        try {
            startMain(true);
            TestSupport.waitFor(() -> app().getString(R.string.error_api).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server().start();
        }
    }

    @Test
    public void webTabLoadsItsPageHidesLoadingAndReloads() {
        MainActivity_ main = startMain(true);
        // The orders tab is a web tab; idling lets its fragment show.
        TestSupport.findText(main.findViewById(R.id.tab_layout), "订单").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_content && f.isVisible()) tab = f;
        }
        View root = tab.getView();
        BridgeWebView web = (BridgeWebView) ((ViewGroup) root.findViewById(R.id.frag_webview_layout)).getChildAt(0);
        // The tab loads its fixed page, and its toolbar stays hidden inside the main screen.
        assertEquals("https://app.example//App_Content/views/order/index.html", web.getUrl());
        assertFalse(root.findViewById(R.id.frag_webview_toolbar).isShown());
        // The loading view hides once the page has loaded, leaving the content layout shown.
        TestSupport.waitFor(() -> !root.findViewById(R.id.frag_webview_loading).isShown());
        assertTrue(root.findViewById(R.id.frag_webview_rlayout).isShown());

        // A pull-down refresh reloads the web view once.
        TestSupport.pullDown(root.findViewById(R.id.frag_webview_refresh_layout));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Result code 20000 reloads the tab again, but only while a network is active; offline it
        // shows a toast instead and the reload count stays at 2.
        tab.onActivityResult(1, 20000, null);
        assertEquals(2, shadowOf(web).getReloadInvocations());
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tab.onActivityResult(1, 20000, null);
        assertEquals(2, shadowOf(web).getReloadInvocations());
        TestSupport.waitFor(() -> app().getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeToolbarOpensSearchOnceAndCategoryScreens() {
        skipHourlyVersionCheck();
        MainActivity_ main = startMain(true);
        View search = main.findViewById(R.id.frag_home_toolbar_search);
        // Moves past the double-click guard so the first tap counts.
        TestSupport.pastDoubleClickGuard();
        search.performClick();
        search.performClick(); // a fast second tap opens nothing more
        Intent first = TestSupport.nextStarted(main);
        assertEquals(GeneralWebViewActivity_.class.getName(), first.getComponent().getClassName());
        assertTrue(TestSupport.pageUrl(first).endsWith("/home/search.html"));
        // The second tap started nothing.
        assertNull(TestSupport.nextStarted(main));
        TestSupport.pastDoubleClickGuard();
        // The category button opens a no-refresh web screen.
        main.findViewById(R.id.frag_home_toolbar_tag).performClick();
        Intent category = TestSupport.nextStarted(main);
        assertEquals(NoRefreshWebViewActivity_.class.getName(), category.getComponent().getClassName());
        assertTrue(TestSupport.pageUrl(category).endsWith("/product/cate.html"));
    }

    @Test
    public void backExitsOnlyOnSecondPress() {
        MainActivity_ main = startMain(true);
        assertFalse(main.findViewById(R.id.layout_splash).isShown());
        // The first back press only shows a toast; the second finishes the screen.
        main.onBackPressed();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
