/*
 * Static helpers grouped in nested classes, sharing one application context stored by init. The
 * toasts in UI, and the Network and App helpers, read that context, so init must run before them.
 * Device takes its own context argument, and Color and isFastDoubleClick need no context. The
 * state in UI (the last tap time and the main-thread handler) is static, so it is shared across
 * the whole process.
 */
package com.velnovo.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.UUID;

/**
 * App-wide helpers. The Application gives Utils its context with init before anything else runs.
 */
public class Utils {

    private static Context sContext;

    public static void init(Context context) {
        // The application context is stored so this static field never holds an activity alive.
        sContext = context.getApplicationContext();
    }

    public static class UI {
        private static final long DOUBLE_CLICK_INTERVAL = 500;
        private static long sLastClickTime = 0;
        /**
         * The handler is bound to the main looper once, when UI is first loaded.
         */
        private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

        public static void showToastShort(String msg) {
            showToast(msg, Toast.LENGTH_SHORT);
        }

        public static void showToastLong(String msg) {
            showToast(msg, Toast.LENGTH_LONG);
        }

        // Callers run on Rx and SDK threads too, so every toast is posted to the main thread.
        private static void showToast(final String msg, final int duration) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs later on the main thread, so the toast appears only once the main
                    // looper processes it.
                    Toast.makeText(sContext, msg, duration).show();
                }
            });
        }

        /**
         * True when called again within 500 ms of the previous call.
         */
        public static synchronized boolean isFastDoubleClick() {
            long now = System.currentTimeMillis();
            // For calls at 1000 and 1400 ms the gap is 400 < 500, so the result is true. The first
            // call compares against 0 and gives false. Every call updates the time, even a fast
            // one, so taps spaced 400 ms apart all count as fast after the first.
            boolean fast = now - sLastClickTime < DOUBLE_CLICK_INTERVAL;
            sLastClickTime = now;
            return fast;
        }
    }

    public static class Network {
        public static boolean isNetworkAvailable() {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager, or no active network, counts as not connected.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public static class App {
        public static int getAppVersionCode() {
            PackageInfo info = getPackageInfo();
            // 0 for the version code, and "" for the version name, are returned when the package
            // info cannot be read.
            return info == null ? 0 : info.versionCode;
        }

        public static String getAppVersionName() {
            PackageInfo info = getPackageInfo();
            return info == null ? "" : info.versionName;
        }

        private static PackageInfo getPackageInfo() {
            try {
                return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    public static class Device {
        private static final String KEY_DEVICE_ID = "deviceId";

        /**
         * The Android id, or where the device has none a random id kept in the default preferences.
         */
        public static String getDeviceUniqueId(Context ctx) {
            String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty Android id falls through to the stored random id.
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            id = sp.getString(KEY_DEVICE_ID, "");
            // The UUID is created and saved only once; later calls read it back, so the id stays
            // the same until the preferences are cleared.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            return id;
        }
    }

    public static class Color {
        /**
         * Normalises a hex colour for android.graphics.Color.parseColor: "ff5000" or "#FF5000" give
         * "#FF5000"; an empty or malformed value gives "".
         */
        public static String getColorString(String hex) {
            if (TextUtils.isEmpty(hex)) {
                return "";
            }
            // The value is trimmed before the prefix is added: " ff5000 " becomes "#ff5000", which
            // matches and is returned as "#FF5000".
            String color = hex.trim();
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            // Only 6 or 8 hex digits pass; "#abc" or "##ff5000" give "".
            return color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})") ? color.toUpperCase() : "";
        }
    }
}
