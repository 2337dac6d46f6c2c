/*
 * Starts the app's screens. Login and general pages open in a web-view activity, with a
 * WebPageInfo wrapped by Parceler under WebPageInfo.EXTRA_NAME. The main screen opens in a fresh
 * task, and an external link goes to whatever app handles its URI. Web launches from an Activity
 * use request code Constants.ACTIVITY_CODE.REQUEST_NEW and those from a Fragment use 1, and
 * results come back to the caller with those codes.
 */
package com.velnovo.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.velnovo.app.Constants;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.common.Utils;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity_;
import com.velnovo.app.ui.generalweb.NoRefreshWebViewActivity_;
import com.velnovo.app.ui.main.MainActivity_;

import myandroid.library.util.ApplicationHelper;

import org.parceler.Parcels;

public class IntentUtils {
    /**
     * Opens the fixed registration page in the web-view activity, then finishes the caller and
     * clears the activities that ApplicationHelper tracks.
     */
    public static void toLogin(Activity activity) {
        if (activity != null) {
            String loginUrl = "https://app.vendor.example//app_content/views/user/reg.html";

            WebPageInfo webPageInfo = new WebPageInfo(loginUrl, false);
            toNewLoginWebViewActivity(activity, webPageInfo);
            // These calls run after the launch, so the new login screen is the one left on screen.
            activity.finish();
            ApplicationHelper.getInstance().clearActivity();
        }
    }

    public static void toMainActivity(Activity context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity_.class);
            // CLEAR_TASK with NEW_TASK removes every activity already in the task, so pressing
            // back on the main screen cannot return to login. finish() also closes the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("byLogin", true);
            context.startActivity(intent);
            context.finish();
        }
    }

    public static void toNewLoginWebViewActivity(Activity activity, WebPageInfo webPageInfo) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, GeneralWebViewActivity_.class);
            intent.putExtra(WebPageInfo.EXTRA_NAME, Parcels.wrap(webPageInfo));

            // Forwards the "byWelcome" flag from the default SharedPreferences, false when it is
            // unset, to the web-view activity.
            boolean byWelcome = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("byWelcome", false);
            intent.putExtra("byWelcome", byWelcome);
            activity.startActivityForResult(intent, Constants.ACTIVITY_CODE.REQUEST_NEW);
        }
    }

    public static void toNewGeneralWebViewActivity(Activity activity, WebPageInfo webPageInfo) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, GeneralWebViewActivity_.class);
            intent.putExtra(WebPageInfo.EXTRA_NAME, Parcels.wrap(webPageInfo));
            activity.startActivityForResult(intent, Constants.ACTIVITY_CODE.REQUEST_NEW);
        }
    }

    public static void toNewGeneralWebViewActivity(Fragment fragment, WebPageInfo webPageInfo) {
        if (fragment != null) {
            Intent intent = new Intent();
            // The fragment must be attached, because getActivity() supplies the package context
            // for the component.
            intent.setClass(fragment.getActivity(), GeneralWebViewActivity_.class);
            intent.putExtra(WebPageInfo.EXTRA_NAME, Parcels.wrap(webPageInfo));
            // Request code 1 here instead of REQUEST_NEW, and the result goes to the fragment
            // rather than its activity.
            fragment.startActivityForResult(intent, 1);
        }
    }

    public static void toNewNoRefreshWebViewActivity(Fragment fragment, WebPageInfo webPageInfo) {
        if (fragment != null) {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), NoRefreshWebViewActivity_.class);
            intent.putExtra(WebPageInfo.EXTRA_NAME, Parcels.wrap(webPageInfo));
            fragment.startActivityForResult(intent, 1);
        }
    }

    /**
     * Opens the URI with whatever app handles it. If the launch throws, for example because no app
     * matches, the exception is caught and only a toast is shown.
     */
    public static void toJoinQQGroupActivity(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        // NEW_TASK makes the external app run in its own task, not on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Utils.UI.showToastShort("唤起手机QQ失败");
        }
    }
}
