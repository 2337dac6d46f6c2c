/*
 * Holds the current session: AppInfo from the server kept in memory, and a ticket persisted
 * through SharedPreferencesHelper. Until setAppInfo receives a non-null value, every AppInfo
 * getter returns false, 0 or an empty string. logout clears both the in-memory info and the stored
 * ticket.
 */
package com.velnovo.app.biz;

import com.velnovo.app.Constants;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.result.AppInfo;

public class CurrentUser {

    private AppInfo mAppInfo = null;

    private final SharedPreferencesHelper mSharedPrefHelper;

    public CurrentUser(SharedPreferencesHelper sharedPrefHelper) {
        mSharedPrefHelper = sharedPrefHelper;
    }

    public void setAppInfo(AppInfo appInfo) {
        mAppInfo = appInfo;
    }

    public boolean hasLoggedIn() {
        // The comparison ignores case, so a status of "Login" or "LOGIN" counts, while
        // "MultiLogin" is matched by hasMultiLoggedIn instead.
        return mAppInfo != null && "login".equals(mAppInfo.UserStatus.toLowerCase());
    }

    public int getLatestAppVersion() {
        return mAppInfo != null ? mAppInfo.AppVersion : 0;
    }

    public String getAppDownloadUrl() {
        return mAppInfo != null ? mAppInfo.AppUrl : "";
    }

    public boolean hasAppForcedUpdate() {
        return mAppInfo != null && mAppInfo.ForceUpdate;
    }

    public boolean hasMultiLoggedIn() {
        return mAppInfo != null && "multilogin".equals(mAppInfo.UserStatus.toLowerCase());
    }

    public void setSyncId(String ticket) {
        mSharedPrefHelper.setData(Constants.API.KEY_TICKET, ticket);
    }

    public String getSyncId() {
        return mSharedPrefHelper.getString(Constants.API.KEY_TICKET, "");
    }

    public void logout() {
        setAppInfo(null);
        // Stores an empty string rather than removing the key, so getSyncId returns "" afterwards.
        mSharedPrefHelper.setData(Constants.API.KEY_TICKET, "");
    }

}
