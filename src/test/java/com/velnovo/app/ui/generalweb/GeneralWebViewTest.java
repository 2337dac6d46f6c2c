package com.velnovo.app.ui.generalweb;

import static com.velnovo.app.TestSupport.app;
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

    /** Opens the screen the way the app does, from another screen, and starts it. */
    static GeneralWebViewActivity_ open(WebPageInfo info) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.toNewGeneralWebViewActivity(from, info);
        return TestSupport.start(TestSupport.nextStarted(from));
    }

    static BridgeWebView webView(Activity activity) {
        return (BridgeWebView) ((LinearLayout) activity.findViewById(R.id.activity_general_webview_layout_webview)).getChildAt(0);
    }

    @Test
    public void loadsThePageWithItsToolbarAndFollowsThePageTitle() {
        GeneralWebViewActivity_ screen = open(new WebPageInfo("标题", "https://m.example/a.html", true, "#FF0000", "#00FF00"));
        BridgeWebView web = webView(screen);
        assertEquals("https://m.example/a.html", web.getUrl());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        TextView title = screen.findViewById(R.id.toolbar_title);
        assertEquals(Color.parseColor("#FF0000"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#00FF00"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(web.getTitle(), title.getText().toString());
    }

    @Test
    public void byWelcomeShowsSplashUntilPermissionAndNetwork() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("byWelcome", true).commit();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.toNewLoginWebViewActivity(from, new WebPageInfo("https://m.example/login.html", false));
        GeneralWebViewActivity_ screen = TestSupport.start(TestSupport.nextStarted(from));
        assertTrue(screen.findViewById(R.id.activity_general_webview_layout_splash).isShown());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("https://m.example/login.html", shadowOf(webView(screen)).getLastLoadedUrl());
        TestSupport.waitFor(() -> !screen.findViewById(R.id.activity_general_webview_layout_splash).isShown());
    }
}
