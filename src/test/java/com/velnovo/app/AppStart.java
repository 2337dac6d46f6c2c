package com.velnovo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host: Robolectric creates the manifest's Application, the shop server
 * replacement runs with the endpoint pointing at it, and the launcher starts. Prints what each
 * screen shows (the activity, its visible views and texts, toasts) and follows the activity it
 * starts, a few screens deep. Run it with the README's start command; the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestSupport.server();
        System.out.println("Shop server replacement: " + System.getProperty("velnovo.api.endpoint"));
        Intent intent = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        for (int screen = 0; screen < 3 && intent != null; screen++) {
            Activity activity = TestSupport.start(intent);
            TestSupport.waitFor(() -> true);
            System.out.println("== Screen: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("  Next activity started: " + (intent == null ? "none" : intent.getComponent().getClassName()));
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        String state = view instanceof ViewPager
                ? " page " + (((ViewPager) view).getCurrentItem() + 1) + " of " + ((ViewPager) view).getAdapter().getCount()
                : view.isEnabled() ? "" : " (disabled)";
        boolean worth = !id.isEmpty() || !text.isEmpty();
        if (worth && !id.contains("android:") && view.getId() != android.R.id.content) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text + state);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), worth ? indent + "  " : indent);
            }
        }
    }
}
