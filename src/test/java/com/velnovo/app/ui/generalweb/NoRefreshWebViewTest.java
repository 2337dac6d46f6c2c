/*
 * Opens the no-refresh web screen from a fragment through IntentUtils. It checks that the screen
 * loads the given URL and title with no pull-to-refresh layout, and that back steps through the
 * web history. It also checks that a denied location permission closes the screen and shows the
 * no-permission toast.
 */
package com.velnovo.app.ui.generalweb;

import static com.velnovo.app.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.R;
import com.velnovo.app.TestSupport;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.util.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoRefreshWebViewTest {

    @After
    public void tearDown() {
        TestSupport.cleanUp();
    }

    @Test
    public void loadsWithoutRefreshWalksBackAndADeniedPermissionCloses() {
        android.support.v4.app.FragmentActivity from = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        android.support.v4.app.Fragment fragment = new android.support.v4.app.Fragment();
        // commitNow attaches the fragment at once, so IntentUtils can start an activity through
        // it.
        from.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        IntentUtils.toNewNoRefreshWebViewActivity(fragment, new WebPageInfo("分类", "https://m.example/cate.html"));
        NoRefreshWebViewActivity_ screen = TestSupport.start(TestSupport.nextStarted(from));

        // No helper is used here: the web view is taken as the first child of its container.
        BridgeWebView web = (BridgeWebView) ((LinearLayout) screen.findViewById(R.id.activity_general_webview_layout_webview)).getChildAt(0);
        assertEquals("https://m.example/cate.html", web.getUrl());
        assertEquals("分类", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // Null confirms that this layout has no refresh container.
        assertNull(screen.findViewById(R.id.activity_general_webview_refresh_layout));
        shadowOf(web).setCanGoBack(true);
        // Keeps the screen's guard against rapid clicks from dropping the back press.
        TestSupport.pastDoubleClickGuard();
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // A denial with code 100 finishes the screen at once; the toast is posted later, hence the
        // poll below.
        screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        TestSupport.waitFor(() -> app().getString(R.string.error_no_permission).equals(ShadowToast.getTextOfLatestToast()));
    }
}
