/*
 * Runs a third-party login through ShareSDK; setPlatform and setOnLoginListener must be called
 * before login, which requests the user's profile from the platform. The SDK callbacks become
 * messages on a main-looper Handler, so handleMessage, the toasts and the listener all run on the
 * main thread. A completed request passes the name, profile and token to the listener, while
 * cancel and error only show a toast.
 */
package com.velnovo.app.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.MobApplication;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * 第三方登录API
 */

public class ThirdPartyLoginApi implements Handler.Callback {

    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    private String mPlatform;
    private Context mContext;
    /**
     * Bound to the main looper with this class as its callback, so messages sent from whatever
     * thread the SDK uses are handled on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private OnLoginListener loginListener;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setOnLoginListener(OnLoginListener login) {
        this.loginListener = login;
    }

    /**
     * 第三方授权登录；已授权时先移除账号
     */
    public void login(Activity activity) {
        // Keeps the application context, not the activity, for the toasts that handleMessage shows
        // later.
        this.mContext = activity.getApplicationContext();
        // With no platform set, this returns without doing anything or notifying the listener.
        if (mPlatform == null) {
            return;
        }
        // Initialises MobSDK here only when the application is not a MobApplication.
        if (!(mContext instanceof MobApplication)) {
            MobSDK.init(mContext.getApplicationContext());
        }
        final Platform plat = ShareSDK.getPlatform(mPlatform);
        if (plat == null) {
            return;
        }
        // If the platform already holds a valid authorisation, this call only removes that account
        // and returns, so the caller must call login again to start a fresh authorisation.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
            return;
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // Only failures of the user-info action are forwarded; the stack trace is printed
                // for every action.
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_ERROR;
                    msg.arg2 = action;
                    msg.obj = t;
                    mHandler.sendMessage(msg);
                }
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.arg2 = action;
                    // Packs the platform name, profile map and stored token in the order
                    // handleMessage reads them back.
                    msg.obj = new Object[] {
                            plat.getName(), res , plat.getDb().getToken()
                    };
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_CANCEL;
                    msg.arg2 = action;
                    msg.obj = plat;
                    mHandler.sendMessage(msg);
                }
            }
        });
        // Starts the authorisation and user-info request whose outcome arrives in the listener
        // above.
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消登录
                Toast.makeText(mContext, "登录操作取消成功", Toast.LENGTH_LONG).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                // 登录失败
                Throwable t = (Throwable)msg.obj;
                String text = "登录操作失败: " + t.getMessage();
                Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 登录返回
                Object[] objs = (Object[])msg.obj;
                String plat = (String)objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>)objs[1];
                // Without a listener the profile is dropped; the listener's boolean result is not
                // used.
                if (null != loginListener) {
                    loginListener.onLogin(plat, res, (String)objs[2]);
                }
            }
            break;
        }
        // Returning false lets the Handler also call its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

}
