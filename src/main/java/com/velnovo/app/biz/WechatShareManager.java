package com.velnovo.app.biz;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnovo.app.Constants;

/**
 * Holds the app's WeChat API registration, shared by the share panels.
 */
public class WechatShareManager {
    private final IWXAPI mWXApi;

    public WechatShareManager(Context context) {
        mWXApi = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID, false);
        mWXApi.registerApp(Constants.WECHAT_APP_ID);
    }
}
