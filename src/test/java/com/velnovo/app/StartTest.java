/*
 * Robolectric tests of the start flow. On a first launch, the welcome pages lead to the main
 * screen, and then to the login web page once the shop server replacement reports a missing
 * ticket. The second test checks that the dots select pages and that a later launch skips the
 * welcome pages. After each test, cleanUp dismisses dialogs and finishes the tracked screens.
 */
package com.velnovo.app;

import static com.velnovo.app.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.ui.main.MainActivity_;
import com.velnovo.app.ui.welcome.WelcomeActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Dialogs and tracked screens from this test would otherwise remain for the next one.
        TestSupport.cleanUp();
    }

    @Test
    public void firstStartGoesFromTheWelcomePagesThroughMainToTheLoginPage() {
        // The server starts before launch so the endpoint property points at it.
        TestSupport.server();
        assertTrue(app() instanceof MyApp);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        WelcomeActivity_ welcome = TestSupport.start(launch);

        ViewPager pager = welcome.findViewById(R.id.viewpager_ad);
        // There are three welcome pages.
        assertEquals(3, pager.getAdapter().getCount());
        View next = welcome.findViewById(R.id.welcome_btn_next);
        // The next button stays hidden until the last page, index 2, is shown.
        assertFalse(next.isShown());

        pager.setCurrentItem(2);
        assertTrue(next.isShown());
        next.performClick();

        Intent toMain = TestSupport.nextStarted(welcome);
        assertEquals(MainActivity_.class.getName(), toMain.getComponent().getClassName());
        // The welcome screen finishes itself after starting the main screen.
        assertTrue(welcome.isFinishing());

        // A new user has no ticket: granting phone state lets the home tab ask for its channels,
        // whose 400001 answer leads to the login page.
        MainActivity_ main = TestSupport.start(toMain);
        // The main screen asks for READ_PHONE_STATE on start; the test grants it and delivers the
        // result with request code 100.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The main looper runs until the main screen finishes, which happens after the channel
        // request's answer is handled.
        TestSupport.waitFor(main::isFinishing);
        Intent login = TestSupport.nextStarted(main);
        assertEquals(GeneralWebViewActivity_.class.getName(), login.getComponent().getClassName());
        // The login page's URL ends in /user/reg.html, and the intent carries byWelcome as true.
        assertTrue(TestSupport.pageUrl(login).endsWith("/user/reg.html"));
        assertTrue(login.getBooleanExtra("byWelcome", false));
    }

    @Test
    public void dotsTurnThePagesAndALaterStartGoesStraightOn() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        WelcomeActivity_ welcome = TestSupport.start(launch);
        // Starting the welcome screen stores byWelcome as true in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("byWelcome", false));
        ViewPager pager = welcome.findViewById(R.id.viewpager_ad);
        View dot1 = welcome.findViewById(R.id.welcome_radio_dot_1);
        View dot3 = welcome.findViewById(R.id.welcome_radio_dot_3);
        dot3.performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected page's dot is disabled and the others are enabled, so dot 1 and dot 3 swap
        // states as the page changes.
        assertFalse(dot3.isEnabled());
        assertTrue(dot1.isEnabled());
        pager.setCurrentItem(0);
        assertFalse(dot1.isEnabled());
        assertTrue(dot3.isEnabled());

        // With the flag now stored, the same launch intent finishes the welcome screen at once and
        // starts the main screen.
        WelcomeActivity_ later = TestSupport.start(launch);
        assertTrue(later.isFinishing());
        assertEquals(MainActivity_.class.getName(), TestSupport.nextStarted(later).getComponent().getClassName());
    }
}
