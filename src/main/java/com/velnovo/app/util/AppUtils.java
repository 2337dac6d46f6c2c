/*
 * Holds static helpers for a messaging-app check and for update prompts. Both update checks store
 * "checkUpdateTime" in SharedPreferencesHelper. routineCheckVersion compares against that stored
 * time to limit how often it looks, while manualCheckVersion always checks and refreshes it. A
 * dialog is shown when the given versionCode is above the installed app's version code.
 */
package com.velnovo.app.util;

import android.app.Activity;
import android.content.Context;

import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.common.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppUtils {

    public static boolean isWechatAppInstalledAndSupported(Context context) {
        // The API object is created and registered each time this is called. The result only
        // reports whether the app is installed, not which API level it supports.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled();
    }

    /**
     * 定期检查更新
     */
    public static void routineCheckVersion(Activity activity, int versionCode, String downloadUrl, boolean forceUpdate, SharedPreferencesHelper sharedPrefHelper) {
        // With no stored value the default is 0, so the first call always passes the interval
        // check.
        long lastCheckUpdateTime = sharedPrefHelper.getLong("checkUpdateTime", 0);
        // 43200000 ms is 12 × 3600 × 1000. Example: a last check at 1,000,000 lets a new check
        // through only once the current time is above 44,200,000.
        long currentCheckUpdateTime = System.currentTimeMillis();

        // at most once every 12 hours
        if (currentCheckUpdateTime - lastCheckUpdateTime > 43200000L) {
            // save current check update info
            sharedPrefHelper.setData("checkUpdateTime", currentCheckUpdateTime);
            // The timestamp is saved even when no update is found. This means the next routine
            // check waits another full interval either way.
            if (versionCode > Utils.App.getAppVersionCode()) {
                DialogUtils.showUpdateDialog(activity, downloadUrl, sharedPrefHelper, forceUpdate);
            }
        }
    }

    /**
     * 手动检查版本更新
     */
    public static boolean manualCheckVersion(Activity activity, int versionCode, String downloadUrl, boolean forceUpdate, SharedPreferencesHelper sharedPrefHelper) {
        // save current check update info
        sharedPrefHelper.setData("checkUpdateTime", System.currentTimeMillis());

        // True only when the given versionCode is strictly greater than the installed app's
        // version code. Equal versions count as already up to date.
        boolean hasNewVersion = false;
        if (versionCode > Utils.App.getAppVersionCode()) {
            hasNewVersion = true;
            DialogUtils.showUpdateDialog(activity, downloadUrl, sharedPrefHelper, forceUpdate);
        } else {
            // A manual check always shows one dialog, either the update prompt or this up-to-date
            // notice.
            DialogUtils.showAlreadyNewestVersionDialog(activity);
        }
        return hasNewVersion;
    }

}
