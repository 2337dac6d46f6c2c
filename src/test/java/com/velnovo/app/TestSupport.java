package com.velnovo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.util.DialogUtils;
import com.velnovo.app.util.IntentUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import myandroid.library.util.ApplicationHelper;

import org.json.JSONObject;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/**
 * What the tests share: one shop server replacement per JVM (the app's endpoint is read once),
 * waiting for background work, and looking views up by their text.
 */
public final class TestSupport {
    private static ShopServer server;

    private TestSupport() {
    }

    /** Starts the server once, on the endpoint's port. */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                // The build reserves a free port and sets the endpoint to it; run alone, any free port.
                URI endpoint = URI.create(System.getProperty("velnovo.api.endpoint", "http://127.0.0.1:0/"));
                server = new ShopServer();
                System.setProperty("velnovo.api.endpoint", server.start(endpoint.getPort()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Logs openId in at the shop server and stores its ticket where the app keeps it. */
    public static String login(String openId) {
        try {
            server();
            URL url = new URL(System.getProperty("velnovo.api.endpoint") + "Api/User/ThirdLogin?AppOS=Android"
                    + "&PlatFrom=10&AccessToken=token&OpenId=" + openId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            try (InputStream in = connection.getInputStream()) {
                String ticket = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("Ticket");
                PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("ticket", ticket).commit();
                return ticket;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds of real time. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds, creates and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a general web screen on the page the way the app does, from another screen. */
    public static ActivityController<GeneralWebViewActivity_> webScreen(WebPageInfo page) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.toNewGeneralWebViewActivity(from, page);
        return Robolectric.buildActivity(GeneralWebViewActivity_.class, nextStarted(from)).setup();
    }

    /** The page URL that an intent to a web screen carries. */
    public static String pageUrl(Intent intent) {
        return ((WebPageInfo) Parcels.unwrap(intent.getParcelableExtra(WebPageInfo.EXTRA_NAME))).url;
    }

    /** The bridge web view of a general or no-refresh web screen. */
    public static BridgeWebView webView(Activity screen) {
        return (BridgeWebView) ((ViewGroup) screen.findViewById(R.id.activity_general_webview_layout_webview)).getChildAt(0);
    }

    /** The first shown view under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the latest dialog's window content holding the text, or null when none shows it. */
    public static TextView findInLatestDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    /** Waits out Utils.UI's double-click guard, which remembers the last tap in real time. */
    public static void pastDoubleClickGuard() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pulls the view down with a finger, as a user asks for a refresh. */
    public static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        // The spinner tells the listener when its view animation ends, which needs drawn frames:
        // end it as the next frame would.
        try {
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getAnimation() != null) end.invoke(((ViewGroup) view).getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Leaves no dialog or tracked screen behind for the next test. */
    public static void cleanUp() {
        DialogUtils.dismissAllDialog();
        ApplicationHelper.getInstance().exit();
        ShadowLooper.idleMainLooper();
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
