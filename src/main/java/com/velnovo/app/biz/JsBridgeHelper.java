/*
 * Connects the JavaScript in a BridgeWebView to native features of the hosting activity. The
 * constructor stores the activity, toolbar, web view, API helper and current user, then registers
 * one BridgeHandler under each "APP.*" name. Handlers that take arguments parse the JSON string
 * the page sends and answer through the CallBackFunction, mostly with "true" or "false" or a plain
 * string. Work that finishes later reports through the rx Subscriber inner classes (server
 * replies) or through MyLocationListener, which pushes a JSON location to the page's
 * "WEB.setLocation" handler. Location and update checks run only when the activity is a
 * BaseWebViewToolbarActivity, and may first wait on a runtime permission request.
 */
package com.velnovo.app.biz;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.velnovo.app.Constants;
import com.velnovo.app.R;
import com.velnovo.app.common.BaseWebViewToolbarActivity;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.common.ToolbarOwner;
import com.velnovo.app.common.Utils;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.result.ApiResult;
import com.velnovo.app.rest.result.AppInfo;
import com.velnovo.app.rest.result.LoginResult;
import com.velnovo.app.sharesdk.OnLoginListener;
import com.velnovo.app.sharesdk.ThirdPartyLoginApi;
import com.velnovo.app.sharesdk.UserInfo;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivity;
import com.velnovo.app.util.AppUtils;
import com.velnovo.app.util.IntentUtils;
import com.velnovo.app.util.ShareUtils;
import com.velnovo.app.util.TaobaoUtils;

import java.util.HashMap;

import myandroid.library.util.ApplicationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Holds no static state, so each activity with its own web view gets its own instance, and every
 * handler acts on that instance's mActivity and mWebView.
 */
public class JsBridgeHelper {
    /**
     * Request code for the location permission request; checkLocationPermission passes it both to
     * setOnRequestPermissionListener and to requestPermissions, which ties the listener to that
     * request. APP_UPDATE does the same for the storage request in checkUpdatePermission.
     */
    private static final int BAIDU_LOCATION = 100;
    private static final int APP_UPDATE = 110;

    private Activity mActivity;
    private ToolbarOwner.IToolbar mToolbar;
    private BridgeWebView mWebView;
    private ApiHelper mApiHelper;
    private CurrentUser mCurrentUser;

    /**
     * Stays null until setLocationClient gets a non-null client; while it is null, initLocation
     * does nothing and a location request from the page has no effect.
     */
    private LocationClient mLocationClient;

    /**
     * Loaded once in initAll and shown by every subscriber's onError, and by the subscribers whose
     * checkState call fails.
     */
    private String mStrErrorApi;

    /**
     * The anonymous handler fields are instance initializers, so they are built before this body
     * runs and are already non-null when initAll registers them.
     */
    public JsBridgeHelper(Activity activity, ToolbarOwner.IToolbar toolbar, BridgeWebView webView, ApiHelper apiHelper, CurrentUser currentUser) {
        this.mActivity = activity;
        this.mToolbar = toolbar;
        this.mWebView = webView;
        this.mApiHelper = apiHelper;
        this.mCurrentUser = currentUser;
        initAll();
    }

    private void initAll() {
        // Needs a live activity, so mActivity must not be null here, even though several handlers
        // below check it for null.
        mStrErrorApi = mActivity.getString(R.string.error_api);

        // These names are what the page's JavaScript passes to the bridge; renaming one here
        // without changing the page leaves that page call with no native handler.
        mWebView.registerHandler("APP.closePage", mHandlerClosePage);
        mWebView.registerHandler("APP.thirdLogin", mHandlerThirdLogin);
        mWebView.registerHandler("APP.logout", mHandlerLogout);
        mWebView.registerHandler("APP.UrlCommon", mHandlerCommonUrl);
        mWebView.registerHandler("APP.TaobaoUrlCommon", mHandlerTaobaoCommonUrl);
        mWebView.registerHandler("APP.TaobaoUrl", mHandlerTaobaoUrl);
        mWebView.registerHandler("APP.loginTaobao", mHandlerLoginTaobao);
        mWebView.registerHandler("APP.logoutTaobao", mHandlerLogoutTaobao);
        mWebView.registerHandler("APP.isTaobaoLogin", mHandlerIsTaobaoLogin);
        mWebView.registerHandler("APP.getTaobaoAccountName", mHandlerGetTaobaoAccountName);
        mWebView.registerHandler("APP.setTicket", mHandlerSetTicket);
        mWebView.registerHandler("APP.getTicket", mHandlerGetTicket);
        mWebView.registerHandler("APP.setData", mHandlerSetData);
        mWebView.registerHandler("APP.getData", mHandlerGetData);
        mWebView.registerHandler("APP.saveOrder", mHandlerSaveOrder);
        mWebView.registerHandler("APP.requestLocation", mHandlerRequestLocation);
        mWebView.registerHandler("APP.checkAppUpdate", mHandlerCheckAppUpdate);
        mWebView.registerHandler("APP.makeCall", mHandlerMakeCall);
        mWebView.registerHandler("APP.showShareMenu", mHandlerShowShareMenu);
        mWebView.registerHandler("APP.upload", mHandlerUpload);
    }

    /**
     * A null argument is ignored and any earlier client is kept. Each non-null call adds another
     * MyLocationListener, so one fix reaches the page once per registration made on that client.
     */
    public void setLocationClient(LocationClient locationClient) {
        if (locationClient != null) {
            this.mLocationClient = locationClient;
            mLocationClient.registerLocationListener(new MyLocationListener());
        }
    }

    public void destroy() {
    }

    /**
     * Calls the page's "WEB.onShow" handler with no data and no response callback, so the page's
     * reply is not read.
     */
    public void onWebShow() {
        mWebView.callHandler("WEB.onShow", null, null);
    }

    private BridgeHandler mHandlerClosePage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The reply goes out first, then the activity is finished and passed to
            // ApplicationHelper.removeActivity.
            function.onCallBack("true");
            mActivity.finish();
            ApplicationHelper.getInstance().removeActivity(mActivity);
        }
    };

    /**
     * 微信第三方登录
     */
    private BridgeHandler mHandlerThirdLogin = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Expects data such as {"platformName":"wechat"}; a missing activity or missing data
            // answers "false" at once.
            if (mActivity == null || data == null) {
                function.onCallBack("false");
                return;
            }

            // Stays empty when the JSON is bad or has no "platformName", and an empty name falls
            // through to the final "false" reply.
            String platformName = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                platformName = jsonObject.getString("platformName");
            } catch (JSONException e) {

            }
            // The match ignores case, so "WeChat" and "WECHAT" are accepted as well.
            if ("wechat".equalsIgnoreCase(platformName)) {
                if (AppUtils.isWechatAppInstalledAndSupported(mActivity)) {
                    ThirdPartyLoginApi thirdPartyLoginApi = new ThirdPartyLoginApi();
                    thirdPartyLoginApi.setPlatform(Wechat.NAME);
                    thirdPartyLoginApi.setOnLoginListener(new OnLoginListener() {
                        @Override
                        public boolean onLogin(String platform, HashMap<String, Object> res, String accessToken) {
                            String openId = (String) res.get("openid");
                            String nickName = (String) res.get("nickname");
                            String photo = (String) res.get("headimgurl");
                            String platformCode = Constants.PLATFORM.WECHAT;

                            // Asynchronous; the server's answer goes to ThirdLoginSubscriber, not
                            // to the page's callback.
                            mApiHelper.thirdLogin(new ThirdLoginSubscriber(), openId, platformCode, accessToken, nickName, photo, "");
                            return false;
                        }

                        @Override
                        public boolean onRegister(UserInfo umidUser) {
                            return true;
                        }
                    });

                    // The toast and login start before the reply, and "true" only means the login
                    // flow was launched, not that it succeeded.
                    Utils.UI.showToastLong("登录操作后台进行中,请稍候...");
                    thirdPartyLoginApi.login(mActivity);
                    function.onCallBack("true");
                } else {
                    Utils.UI.showToastLong("微信登录失败！\n目前您的微信版本过低或未安装微信");
                    function.onCallBack("false");
                }
            } else {
                function.onCallBack("false");
            }
        }
    };

    private BridgeHandler mHandlerLogout = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Clears the local user and the TaobaoUtils session before answering, then sends the
            // user to the login screen.
            mCurrentUser.logout();
            TaobaoUtils.logoutTaobao();
            function.onCallBack("true");
            IntentUtils.toLogin(mActivity);
        }
    };

    private BridgeHandler mHandlerCommonUrl = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.getString("url");
                String target = jsonObject.getString("target");
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(target)) {
                    if (target.equals("_blank")) {
                        if (mActivity != null) {
                            // The new page gets an empty title and the given URL, and opens in a
                            // fresh GeneralWebViewActivity.
                            WebPageInfo webPageInfo = new WebPageInfo("", url);
                            IntentUtils.toNewGeneralWebViewActivity(mActivity, webPageInfo);
                            function.onCallBack("true");
                        } else {
                            function.onCallBack("false");
                        }
                    } else if (target.equals("_self")) {
                        mWebView.loadUrl(url);
                        function.onCallBack("true");
                    } else {
                        function.onCallBack("false");
                    }
                } else {
                    function.onCallBack("false");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    /**
     * Takes the same JSON and follows the same rules as the "APP.UrlCommon" handler; only the
     * "_self" branch differs, handing the URL to TaobaoUtils.showUrl together with the toolbar and
     * this web view.
     */
    private BridgeHandler mHandlerTaobaoCommonUrl = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.getString("url");
                String target = jsonObject.getString("target");
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(target)) {
                    if (target.equals("_blank")) {
                        if (mActivity != null) {
                            WebPageInfo webPageInfo = new WebPageInfo("", url);
                            IntentUtils.toNewGeneralWebViewActivity(mActivity, webPageInfo);
                            function.onCallBack("true");
                        } else {
                            function.onCallBack("false");
                        }
                    } else if (target.equals("_self")) {
                        TaobaoUtils.showUrl(url, mActivity, mToolbar, mWebView);
                        function.onCallBack("true");
                    } else {
                        function.onCallBack("false");
                    }
                } else {
                    function.onCallBack("false");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    private BridgeHandler mHandlerTaobaoUrl = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            String pageId;
            String pageParam;
            String target;
            // All three keys must be present or JSONException answers "false"; only target is
            // checked for emptiness, so empty pageId or pageParam values pass through.
            try {
                JSONObject jsonObject = new JSONObject(data);
                pageId = jsonObject.getString("pageId");
                pageParam = jsonObject.getString("pageParam");
                target = jsonObject.getString("target");
                if (!TextUtils.isEmpty(target)) {
                    if (target.equals("_blank")) {
                        // Packs the two values into a pseudo URL for the new page: pageId "p1"
                        // with pageParam "x" gives "taobao:pageId=p1&pageParam=x".
                        WebPageInfo webPageInfo = new WebPageInfo("", "taobao:pageId=" + pageId + "&pageParam=" + pageParam);
                        IntentUtils.toNewGeneralWebViewActivity(mActivity, webPageInfo);
                        function.onCallBack("true");
                    } else if (target.equals("_self")) {
                        if (mActivity != null) {
                            TaobaoUtils.showTaobaoPage(pageId, pageParam, mActivity, mToolbar, mWebView);
                            function.onCallBack("true");
                        } else {
                            function.onCallBack("false");
                        }
                    } else {
                        function.onCallBack("false");
                    }
                } else {
                    function.onCallBack("false");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    private BridgeHandler mHandlerLoginTaobao = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The reply is held until TaobaoUtils calls back, then sent as "true" or "false" from
            // the boolean.
            TaobaoUtils.loginTaobao(new TaobaoUtils.TaobaoLoginCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    function.onCallBack(String.valueOf(isSuccess));
                }
            });
        }
    };

    private BridgeHandler mHandlerLogoutTaobao = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            TaobaoUtils.logoutTaobao();
            function.onCallBack("true");
        }
    };

    private BridgeHandler mHandlerIsTaobaoLogin = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // String.valueOf turns the boolean into the text "true" or "false" for the page.
            function.onCallBack(String.valueOf(TaobaoUtils.isTaobaoLogin()));
        }
    };

    private BridgeHandler mHandlerGetTaobaoAccountName = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Passes on whatever name TaobaoUtils returns, with no check for null or empty.
            function.onCallBack(TaobaoUtils.getTaobaoAccountName());
        }
    };

    private BridgeHandler mHandlerSetTicket = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (mActivity == null || data == null) {
                function.onCallBack("false");
                return;
            }
            try {
                // Expects {"ticket":"..."}; the value is stored as the current user's sync id,
                // which the "APP.getTicket" handler returns later.
                JSONObject jsonObject = new JSONObject(data);
                String ticket = jsonObject.getString("ticket");
                mCurrentUser.setSyncId(ticket);
                function.onCallBack("true");
            } catch (JSONException e) {
                function.onCallBack("false");
            }
        }
    };

    private BridgeHandler mHandlerGetTicket = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The default of "" is returned when the activity or current user is missing, so the
            // page cannot tell "no user" from an empty stored id.
            String syncId = "";
            if (mActivity != null && mCurrentUser != null) {
                syncId = mCurrentUser.getSyncId();
            }
            function.onCallBack(syncId);
        }
    };

    private BridgeHandler mHandlerSetData = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                // Expects {"key":...,"val":...}; getString never returns null, so in practice only
                // an empty key is rejected. The value goes to the default SharedPreferences, the
                // same store ThirdLoginSubscriber writes its "ticket" key into, so a page write to
                // key "ticket" replaces that value.
                JSONObject jsonObject = new JSONObject(data);
                String key = jsonObject.getString("key");
                String val = jsonObject.getString("val");
                if (!TextUtils.isEmpty(key) && val != null) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    // commit writes synchronously on the calling thread, so the value is on disk
                    // before "true" is sent.
                    sharedPreferences.edit().putString(key, val).commit();
                    function.onCallBack("true");
                } else {
                    function.onCallBack("false");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    private BridgeHandler mHandlerGetData = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String key = jsonObject.getString("key");
                if (!TextUtils.isEmpty(key) && mActivity != null) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    // A missing key and a key stored as "" both come back as "", so the page
                    // cannot tell them apart.
                    String value = sharedPreferences.getString(key, "");
                    function.onCallBack(value);
                } else {
                    function.onCallBack("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("");
            }
        }
    };

    private BridgeHandler mHandlerSaveOrder = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The raw JSON text is forwarded to createOrder without parsing; "true" means the
            // request was sent, and a server failure only shows a toast through
            // CreateOrderSubscriber.
            if (mActivity == null || data == null || mApiHelper == null) {
                function.onCallBack("false");
                return;
            }
            mApiHelper.createOrder(new CreateOrderSubscriber(), data);
            function.onCallBack("true");
        }
    };

    private BridgeHandler mHandlerRequestLocation = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The page's data is not read and function is not called here; the position reaches
            // the page later through "WEB.setLocation" once MyLocationListener receives a usable
            // fix.
            checkLocationPermission();
        }
    };

    private BridgeHandler mHandlerMakeCall = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                // Expects {"tel":"..."}; the number is appended after "tel:" as given, so "10086"
                // becomes the URI tel:10086.
                JSONObject jsonObject = new JSONObject(data);
                String tel = jsonObject.getString("tel");
                if (!TextUtils.isEmpty(tel) && mActivity != null) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("tel:" + tel));
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user, so no call permission is needed.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                    function.onCallBack("true");
                } else {
                    function.onCallBack("false");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    private BridgeHandler mHandlerShowShareMenu = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            try {
                // All four keys must be present or JSONException answers "false", even though only
                // shareUrl is checked for emptiness; note that the image URL comes from the
                // "iconUrl" key.
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.getString("title");
                String shareUrl = jsonObject.getString("shareUrl");
                String imgUrl = jsonObject.getString("iconUrl");
                String content = jsonObject.getString("content");
                if (!TextUtils.isEmpty(shareUrl) && mActivity != null) {
                    // The share panel receives a WechatShareManager built on the application
                    // context rather than the activity.
                    ShareUtils.showSharePanel(mActivity, new WechatShareManager(mActivity.getApplicationContext()), title, content, shareUrl, imgUrl);

                    ClipboardManager clipboard =
                            (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Besides showing the panel, the share text is copied to the clipboard as
                    // plain text with a null label, and a toast tells the user so.
                    ClipData clipData = ClipData.newPlainText(null, content);
                    clipboard.setPrimaryClip(clipData);
                    Utils.UI.showToastLong("内容已复制到剪贴板\n长按即可粘贴获取");

                    function.onCallBack("true");
                } else {
                    function.onCallBack("false");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    private BridgeHandler mHandlerCheckAppUpdate = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Answers "" when the activity or API helper is missing; otherwise the update check
            // runs on its own and the reply is sent at once.
            if (mActivity == null || mApiHelper == null) {
                function.onCallBack("");
                return;
            }
            checkUpdatePermission();
            // The reply is the installed app's version code as a string, for example "42", not the
            // result of the server check.
            function.onCallBack(String.valueOf(Utils.App.getAppVersionCode()));
        }
    };

    private BridgeHandler mHandlerUpload = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Only a GeneralWebViewActivity can upload; for any other activity nothing runs and
            // function is not called.
            if (mActivity instanceof GeneralWebViewActivity) {
                ((GeneralWebViewActivity) mActivity).setOnUploadImgListener(new GeneralWebViewActivity.OnUploadImgListener() {
                    @Override
                    public void onFinish(String imgUrlJson) {
                        // The reply is held until the activity reports the uploaded image URLs as
                        // a JSON string.
                        function.onCallBack(imgUrlJson);
                    }
                });
                ((GeneralWebViewActivity) mActivity).showTakePhotoDialog();
            }
        }
    };

    /**
     * Runs only for a BaseWebViewToolbarActivity. From Android 6.0 (API 23) the storage read and
     * write permissions must both be granted at runtime before the app info is fetched; below that
     * level they are granted at install, so the fetch starts at once.
     */
    private void checkUpdatePermission() {
        if (mActivity instanceof BaseWebViewToolbarActivity) {
            final BaseWebViewToolbarActivity activity = (BaseWebViewToolbarActivity) mActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    mApiHelper.getAppInfo(new GetAppInfoSubscriber());
                } else {
                    // The listener and its denial message are set before requestPermissions so the
                    // listener is in place when the result comes back under APP_UPDATE.
                    activity.setOnRequestPermissionListener(new BaseWebViewToolbarActivity.OnRequestPermissionListener() {
                        @Override
                        public void onSuccess() {
                            mApiHelper.getAppInfo(new GetAppInfoSubscriber());
                        }
                    }, "应用升级功能无法使用!\n请在\"设置\"中开启存储卡权限", APP_UPDATE);
                    activity.requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, APP_UPDATE);
                }
            } else {
                mApiHelper.getAppInfo(new GetAppInfoSubscriber());
            }
        }
    }

    /**
     * Receives the server's app info for the update check started by checkUpdatePermission.
     */
    private class GetAppInfoSubscriber extends Subscriber<AppInfo> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Utils.UI.showToastShort(mStrErrorApi);
        }

        @Override
        public void onNext(AppInfo appInfo) {
            // checkState receives the activity and decides whether the result counts as a success;
            // only then is the info stored on the user and its version, download URL and force
            // flag handed to AppUtils.manualCheckVersion.
            if (appInfo.checkState(mActivity)) {
                mCurrentUser.setAppInfo(appInfo);
                AppUtils.manualCheckVersion(mActivity, appInfo.AppVersion, appInfo.AppUrl, appInfo.ForceUpdate,
                        new SharedPreferencesHelper(mActivity));
            } else {
                Utils.UI.showToastShort(mStrErrorApi);
            }
        }
    }

    /**
     * Handles the server reply to the third-party login started in the "APP.thirdLogin" handler.
     */
    private class ThirdLoginSubscriber extends Subscriber<LoginResult> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Utils.UI.showToastShort(mStrErrorApi);
        }

        @Override
        public void onNext(LoginResult loginResult) {
            // Success needs both a passing checkState and a non-empty Ticket; any other result
            // shows a long toast and leaves the user where they are.
            if (loginResult.checkState(mActivity) && !TextUtils.isEmpty(loginResult.Ticket)) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mActivity);
                // apply writes in the background, and the main screen is opened right after
                // without waiting for the write to finish.
                sharedPref.edit().putString("ticket", loginResult.Ticket).apply();
                IntentUtils.toMainActivity(mActivity);
            } else {
                Utils.UI.showToastLong("未绑定账户");
            }
        }
    }

    /**
     * Receives the result of the order sent by the "APP.saveOrder" handler; a successful result is
     * silent, and only errors and failed checkState calls show the error toast.
     */
    private class CreateOrderSubscriber extends Subscriber<ApiResult> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Utils.UI.showToastShort(mStrErrorApi);
        }

        @Override
        public void onNext(ApiResult apiResult) {
            if (!apiResult.checkState(mActivity)) {
                Utils.UI.showToastShort(mStrErrorApi);
            }
        }
    }

    /**
     * Follows the same pattern as checkUpdatePermission, with coarse and fine location instead of
     * storage and the BAIDU_LOCATION request code.
     */
    private void checkLocationPermission() {
        if (mActivity instanceof BaseWebViewToolbarActivity) {
            final BaseWebViewToolbarActivity activity = (BaseWebViewToolbarActivity) mActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
                // A disabled GPS provider only shows a warning; the permission check and location
                // start still go ahead.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Utils.UI.showToastLong("未打开位置开关，可能导致定位失败或定位不准");
                }

                // Both location permissions must be granted; if either is missing, both are
                // requested together.
                if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                } else {
                    activity.setOnRequestPermissionListener(new BaseWebViewToolbarActivity.OnRequestPermissionListener() {
                        @Override
                        public void onSuccess() {
                            initLocation();
                        }
                    }, "应用无法根据您的位置提供更精准的优惠商品\n请在\"设置\"中开启定位权限", BAIDU_LOCATION);
                    activity.requestPermissions(new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, BAIDU_LOCATION);
                }
            } else {
                initLocation();
            }
        }
    }

    /**
     * Starting the client makes it deliver fixes to the listeners registered through
     * setLocationClient.
     */
    private void initLocation() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    /**
     * Copies province, city, street, district, latitude and longitude from the fix into a
     * LocationInfo, then sends it to the page as JSON.
     */
    private void fetchAreaFromAddr(BDLocation bdLocation) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.provice = bdLocation.getProvince();
        locationInfo.city = bdLocation.getCity();
        locationInfo.street = bdLocation.getStreet();
        locationInfo.district = bdLocation.getDistrict();
        locationInfo.lat = bdLocation.getLatitude();
        locationInfo.lng = bdLocation.getLongitude();

        // Gson takes the JSON keys from LocationInfo's field names, so the page sees "provice"
        // spelled as the field is; the null callback means no answer from the page is read.
        mWebView.callHandler("WEB.setLocation", new Gson().toJson(locationInfo), null);
    }

    /**
     * Turns location results from the LocationClient into a page update or a toast.
     */
    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Types 61, 161 and 66 forward the fix to the page, while 167, 63 and 62 each show
            // their own short toast; any other type is dropped without a message.
            if (location.getLocType() == 61) {
                // GPS定位结果
                fetchAreaFromAddr(location);
            } else if (location.getLocType() == 161) {
                // 网络定位结果
                fetchAreaFromAddr(location);
            } else if (location.getLocType() == 66) {
                // Handled in the same way as the two branches above it.
                fetchAreaFromAddr(location);
            } else if (location.getLocType() == 167) {
                Utils.UI.showToastShort("定位失败！请稍候再试");
            } else if (location.getLocType() == 63) {
                Utils.UI.showToastShort("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == 62) {
                Utils.UI.showToastShort("无法获取有效定位依据导致定位失败，请关闭飞行模式或重启手机");
            }

        }

        /**
         * Each of diagnosticType 1, 2, 3, 5, 6 and 7 shows its own short hint; any other type
         * shows nothing, and the page is not told in any of these cases.
         */
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // 以下只列举部分判断条件
            if (diagnosticType == 1) {
                Utils.UI.showToastShort("建议打开GPS");
            } else if (diagnosticType == 2) {
                Utils.UI.showToastShort("建议打开wifi，不必连接，这样有助于提高网络定位精度！");
            } else if (diagnosticType == 5) {
                Utils.UI.showToastShort("无法获取有效定位依据，建议打开手机设置里的定位开关后重试！");
            } else if (diagnosticType == 6) {
                Utils.UI.showToastShort("无法获取任何定位依据，建议打开wifi或者插入sim卡重试！");
            } else if (diagnosticType == 7) {
                Utils.UI.showToastShort("手机飞行模式造成定位失败，建议关闭飞行模式后再重试定位！");
            } else if (diagnosticType == 3) {
                Utils.UI.showToastShort("网络异常造成定位失败，建议确认网络状态是否异常！");
            }
        }

    }
}
