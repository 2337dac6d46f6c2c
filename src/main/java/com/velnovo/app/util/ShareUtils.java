/*
 * Opens the ShareSDK one-key share panel for a page and attaches the icon image only when its URL
 * answers. showSharePanel rewrites an https icon URL to http and probes it with checkURL on a new
 * background thread. It then returns to the UI thread to configure OnekeyShare and show it. The
 * share callbacks for completion, error and cancel each post a short toast back on the UI thread.
 */
package com.velnovo.app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.velnovo.app.R;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.rest.CustomTrust;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareUtils {
    /**
     * Returns at once. The panel appears only after the icon probe ends, which can take up to the
     * probe's 10 s connect and 30 s read timeouts. It does nothing for a null activity.
     */
    public static void showSharePanel(final Activity activity,
                               final WechatShareManager wechatShareManager,
                               final String title,
                               final String content,
                               final String shareUrl,
                               final String iconUrl)
    {
        if (activity != null) {
            final String httpIconUrl = !TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("https") ? iconUrl.replace("https://", "http://") : iconUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The probe runs on this background thread because OkHttp's execute blocks,
                    // and Android forbids network calls on the main thread.
                    boolean isImgUrlWork = checkURL(activity, httpIconUrl);
                    // OnekeyShare builds and shows UI, so its setup is moved back to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OnekeyShare oks = new OnekeyShare();
                            //关闭sso授权
                            oks.disableSSOWhenAuthorize();
                            // title标题
                            oks.setTitle(title);
                            // titleUrl是标题的网络链接
                            oks.setTitleUrl(shareUrl);
                            // text是分享文本
                            oks.setText(content);
                            // imageUrl是图片的网络路径，仅在图片地址可访问时设置
                            if (isImgUrlWork) oks.setImageUrl(httpIconUrl);
                            oks.setUrl(shareUrl);
                            // comment是我对这条分享的评论
                            oks.setComment(content);
                            // site是分享此内容的网站名称
                            oks.setSite(activity.getString(R.string.app_name));
                            // siteUrl是分享此内容的网站地址
                            oks.setSiteUrl(shareUrl);

                            // 设置自定义的外部回调
                            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                                // Nothing is changed per platform, so every platform receives the
                                // parameters set above.
                                @Override
                                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                }
                            });
                            // Each callback posts its toast through runOnUiThread, so the toast
                            // runs on the UI thread whichever thread the share library calls from.
                            oks.setCallback(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                            oks.show(activity);
                        }
                    });
                }
            }).start();

        }
    }

    //检查URL是否可用
    //使用OkHttp3
    private static boolean checkURL(final Activity activity, String url) {
        // Returns true only when the GET gets a 2xx response. An empty or null url, any
        // IOException, or a non-2xx status leaves it false.
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            CustomTrust customTrust = new CustomTrust(activity);
            OkHttpClient httpClient = null;
            try {
                OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                httpClientBuilder
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS);

                // The custom socket factory and trust manager from CustomTrust are used only for
                // https URLs. Plain http requests use OkHttp's defaults.
                if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
                    httpClientBuilder.sslSocketFactory(customTrust.sslSocketFactory, customTrust.trustManager);
                }

                httpClient = httpClientBuilder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // execute blocks the calling thread until the response headers arrive or a timeout
                // throws.
                Response response = httpClient.newCall(request).execute();

                result = response.isSuccessful();
                // Only the status matters. Closing the response releases its connection without
                // reading the body.
                response.close();
            } catch (IOException e) {
                // Network or timeout failures are only logged, and result stays false, so the
                // share goes ahead without an image.
                e.printStackTrace();
            }
        }
        return result;
    }
}
