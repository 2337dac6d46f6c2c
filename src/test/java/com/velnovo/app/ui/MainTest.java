package com.velnovo.app.ui;

import static com.velnovo.app.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velnovo.app.R;
import com.velnovo.app.TestSupport;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.ui.main.MainActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.parceler.Parcels;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.cleanUp();
    }

    private MainActivity_ startMain(boolean byLogin) {
        Intent intent = new Intent(app(), MainActivity_.class);
        if (byLogin) intent.putExtra("byLogin", true);
        return Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
    }

    @Test
    public void showsFourTabsAndSplashHidesWithStoredTicket() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("ticket", "0123456789abcdef0123").commit();
        MainActivity_ main = startMain(false);
        View splash = main.findViewById(R.id.layout_splash);
        assertTrue(splash.isShown());
        for (String title : new String[]{"門客", "订单", "钱包", "我的"}) {
            assertNotNull(title, TestSupport.findText(main.findViewById(R.id.tab_layout), title));
        }
        TestSupport.findText(main.findViewById(R.id.tab_layout), "钱包").performClick();
        TestSupport.waitFor(() -> !splash.isShown());
        List<String> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_content && f.isVisible()) {
                shown.add(((WebPageInfo) Parcels.unwrap(f.getArguments().getParcelable("webPageInfo"))).url);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("/wallet/"));
    }

    @Test
    public void backExitsOnlyOnSecondPress() {
        MainActivity_ main = startMain(true);
        assertFalse(main.findViewById(R.id.layout_splash).isShown());
        main.onBackPressed();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
