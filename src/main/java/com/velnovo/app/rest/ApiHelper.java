package com.velnovo.app.rest;

import com.velnovo.app.Constants;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.result.ApiResult;
import com.velnovo.app.rest.result.AppInfo;
import com.velnovo.app.rest.result.ChannelInfo;
import com.velnovo.app.rest.result.LoginResult;
import com.velnovo.app.rest.result.ShareInfo;
import com.velnovo.app.rest.result.UploadResult;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fills in what every Api call needs (the stored ticket, the OS, the device id and the version
 * code), runs the call in the background and delivers its result on the main thread.
 */
public class ApiHelper {
    public static final String APP_OS = "Android";

    private final Api mApi;
    private final SharedPreferencesHelper mSharedPrefHelper;
    private final String mDeviceId;
    private final int mVersionCode;

    public ApiHelper(Api api, SharedPreferencesHelper sharedPrefHelper, String deviceId, int versionCode) {
        mApi = api;
        mSharedPrefHelper = sharedPrefHelper;
        mDeviceId = deviceId;
        mVersionCode = versionCode;
    }

    // Read on every call: the ticket changes with login and logout while this helper lives on.
    private String ticket() {
        return mSharedPrefHelper.getString(Constants.API.KEY_TICKET, "");
    }

    private <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAppInfo(Subscriber<AppInfo> subscriber) {
        subscribe(mApi.getAppInfo(ticket(), APP_OS, mDeviceId, mVersionCode), subscriber);
    }

    public void getAllChannel(Subscriber<ChannelInfo> subscriber) {
        subscribe(mApi.getAllChannel(ticket()), subscriber);
    }

    public void getShareInfo(Subscriber<ShareInfo> subscriber, String itemId) {
        subscribe(mApi.getShareInfo(ticket(), itemId), subscriber);
    }

    public void uploadImg(Subscriber<UploadResult> subscriber, Map<String, RequestBody> map, String fileName) {
        subscribe(mApi.uploadImg(ticket(), fileName, map), subscriber);
    }

    public void thirdLogin(Subscriber<LoginResult> subscriber, String openId, String platform, String accessToken,
                           String nickName, String avatar, String extend) {
        subscribe(mApi.thirdLogin(ticket(), APP_OS, mDeviceId, openId, platform, accessToken, nickName, avatar, extend),
                subscriber);
    }

    /**
     * data is the page's order message; its "orderId" is the order to create. A message that is
     * not such JSON is taken as the id itself.
     */
    public void createOrder(Subscriber<ApiResult> subscriber, String data) {
        String orderId = data;
        try {
            orderId = new JSONObject(data).optString("orderId", data);
        } catch (JSONException e) {
            // not JSON: the message is the id
        }
        subscribe(mApi.createOrder(ticket(), orderId), subscriber);
    }
}
