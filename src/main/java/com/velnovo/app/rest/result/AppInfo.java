/*
 * Response of the app-info call, adding version, download URL, cookie name, forced-update flag and
 * user status to the error fields.
 */
package com.velnovo.app.rest.result;

public class AppInfo extends ApiResult {
    public int AppVersion;
    public String AppUrl;
    public String CookieName;
    public boolean ForceUpdate;
    public String UserStatus;

    /**
     * Lists every field except the inherited error code and message.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "AppVersion=" + AppVersion +
                ", AppUrl='" + AppUrl + '\'' +
                ", CookieName='" + CookieName + '\'' +
                ", ForceUpdate='" + ForceUpdate + '\'' +
                ", UserStatus='" + UserStatus + '\'' +
                '}';
    }
}
