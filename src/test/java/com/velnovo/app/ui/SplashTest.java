/*
 * Drives the splash screen under Robolectric through its three exits. With the phone-state
 * permission granted and a network present, it finishes and starts the general web screen when no
 * ticket preference is stored, and the main screen once one is. With no active network, it shows a
 * dialog whose button finishes it without starting anything. When the permission is denied, it
 * shows a dialog whose button also finishes the other open screen. Each test ends with
 * TestSupport.cleanUp, so preferences and screens do not carry over to the next test.
 */
package com.velnovo.app.ui;

import static com.velnovo.app.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.velnovo.app.R;
import com.velnovo.app.TestSupport;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.ui.main.MainActivity_;
import com.velnovo.app.ui.splash.SplashActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void tearDown() {
        TestSupport.cleanUp();
    }

    /**
     * Builds the activity with an explicit intent and runs it through create, start and resume, so
     * whatever the splash does in those callbacks has already begun when this returns.
     */
    private SplashActivity_ startSplash() {
        return Robolectric.buildActivity(SplashActivity_.class, new Intent(app(), SplashActivity_.class)).setup().get();
    }

    @Test
    public void withPermissionAndNetworkGoesToLoginOrMainAfterTwoSeconds() {
        // Granted before the activity is built, so the check made while it starts up finds the
        // permission already held and takes the normal path.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity_ splash = startSplash();
        // The next screen is started only after a delay, so this polls until the splash finishes
        // instead of asserting at once.
        TestSupport.waitFor(() -> splash.isFinishing());
        Intent next = TestSupport.nextStarted(splash);
        assertEquals(GeneralWebViewActivity_.class.getName(), next.getComponent().getClassName());

        // Stores a non-empty ticket so the second run takes the other branch; commit writes
        // synchronously, so the new activity reads the value.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("ticket", "0123456789abcdef0123").commit();
        SplashActivity_ second = startSplash();
        TestSupport.waitFor(() -> second.isFinishing());
        assertEquals(MainActivity_.class.getName(), TestSupport.nextStarted(second).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkShowsTheNoInternetDialogWhoseButtonClosesTheApp() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity_ splash = startSplash();
        assertNotNull(TestSupport.findInLatestDialog(app().getString(R.string.error_no_internet)));
        TestSupport.findInLatestDialog(app().getString(R.string.btn_ok)).performClick();
        assertTrue(splash.isFinishing());
        // Null here shows that the button only closes the screen and starts no next activity.
        assertNull(TestSupport.nextStarted(splash));
    }

    @Test
    public void deniedPhoneStateShowsDialogWhoseButtonClosesTheApp() {
        // Logging in and opening the main screen first gives a second live screen, so the test can
        // show that the denial dialog closes more than the splash.
        TestSupport.login("splash-user");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class,
                new Intent(app(), MainActivity_.class).putExtra("byLogin", true)).setup().get();
        ActivityController<SplashActivity_> controller = Robolectric.buildActivity(SplashActivity_.class,
                new Intent(app(), SplashActivity_.class)).setup();
        SplashActivity_ splash = controller.get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow does not answer permission requests itself, so the denial is delivered by
        // hand.
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Clears earlier starts so the check below sees only what the resume itself starts.
        shadowOf(splash).clearNextStartedActivities();
        controller.pause().resume(); // asked once: a later resume does not ask again
        assertNull(TestSupport.nextStarted(splash));
        // The dialog's button is found by its literal text.
        TestSupport.findInLatestDialog("确定").performClick();
        assertTrue(splash.isFinishing());
        assertTrue(main.isFinishing());
    }
}
