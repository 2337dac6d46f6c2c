/*
 * Shows the app's modal prompts: the update offer, the already-latest notice, the permission
 * requests, the permission-denied and no-network notices, and a blocking progress dialog, all
 * built with the flyco NormalDialog builder. The static field sDialog holds the current custom
 * prompt. Each show method except the content-taking showNoPermissionDialog overload builds a new
 * prompt only when sDialog is null or no longer showing, so a call made while one is visible does
 * nothing. Buttons and cancel or dismiss listeners lead back to dismissCustomDialog or
 * dismissAllDialog, which dismiss the prompt and null the field so the next show call can build a
 * fresh one. The update flow hands the APK download to the system DownloadManager and stores the
 * returned id in shared preferences.
 */
package com.velnovo.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.velnovo.app.R;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.common.Utils;

import java.io.File;

import myandroid.library.util.ApplicationHelper;

public class DialogUtils {
    /**
     * Set only by showProgressDialog and cleared only by dismissAllDialog, so after the update
     * download starts it stays non-null and on screen until dismissAllDialog is called.
     */
    private static Dialog mProgressDialog;
    /**
     * The one custom prompt this class currently owns. Show methods replace it only when it is
     * null or not showing, and dismissCustomDialog nulls it.
     */
    private static NormalDialog sDialog;
    
    /**
     * Does nothing when activity is null or url is empty. forceUpdate true gives one
     * non-cancelable download button, so downloading is the only way out. false gives a "later"
     * button that just closes the prompt, plus the download button.
     */
    public static void showUpdateDialog(Activity activity, String url, SharedPreferencesHelper sharedPrefHelper, boolean forceUpdate) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            BaseAnimatorSet bas_in = new FadeEnter();
            BaseAnimatorSet bas_out = new FadeExit();

            String title = "当前已有新的版本，请更新应用";
            // A prompt that is already visible is left alone, and this call shows nothing.
            if (sDialog == null || !sDialog.isShowing()) {
                // 自定义弹窗
                OnBtnClickL downloadBtnClickL = new OnBtnClickL() {//下载apk
                    @Override
                    public void onBtnClick() {
                        // The prompt is closed before the progress dialog opens, so the two never
                        // stack. The progress dialog is non-cancelable and stays up while the
                        // system downloads in the background.
                        dismissCustomDialog();
                        showProgressDialog(activity, "下载更新包中…");

                        // 1.删除旧的文件
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + activity.getResources().getString(R.string.app_name) + ".apk");
                        // This is the same Downloads/<app_name>.apk path the request below writes
                        // to, so a package left from an earlier download is removed first.
                        if (file.exists()) {
                            file.delete();
                        }
                        // 2.通过系统DownloadManager 下载apk更新包
                        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(url));
                        // The APK MIME type makes the finished file open as an installable
                        // package.
                        request.setMimeType("application/vnd.android.package-archive");
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.getResources().getString(R.string.app_name) + ".apk");
                        // Lets the media scanner index the downloaded file.
                        request.allowScanningByMediaScanner();  // 让多媒体扫描仪
                        request.setVisibleInDownloadsUi(true);
                        // enqueue returns at once with the download id. The transfer itself runs
                        // in the system download service, not in this handler.
                        long reference = dm.enqueue(request);
                        // The id is saved under "downloadApkRef" so the download can be looked up
                        // again by id after this method has returned.
                        sharedPrefHelper.setData("downloadApkRef", reference);
                    }
                };
                sDialog = new NormalDialog(activity);
                sDialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#FFFFFF"))
                        .cornerRadius(5)
                        .content(title)
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#333333"))
                        .dividerColor(Color.parseColor("#CCCCCC"))
                        .widthScale(0.7f)
                        .showAnim(bas_in)
                        .dismissAnim(bas_out);
                // With setCancelable(false) and no outside-touch cancel, the back key and outside
                // taps are ignored, so the download button is the only exit.
                if (forceUpdate) {
                    sDialog.btnNum(1).btnText("下载更新").btnTextSize(15.5f)
                            .btnTextColor(Color.parseColor("#0092FF"));
                    sDialog.setCanceledOnTouchOutside(false);
                    sDialog.setCancelable(false);
                    sDialog.setOnBtnClickL(downloadBtnClickL);
                } else {
                    sDialog.btnNum(2).btnText("以后再说", "下载更新")
                            .btnTextSize(15.5f, 15.5f)
                            .btnTextColor(Color.parseColor("#333333"), Color.parseColor("#0092FF"));
                    // Back press or an outside tap cancels the prompt. This resets sDialog so the
                    // guard in later show calls does not keep seeing the old prompt.
                    sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dismissCustomDialog();
                        }
                    });

                    // The dismiss listener is registered only from API 17 upward. On older
                    // versions the buttons and the cancel listener are the only paths that reset
                    // sDialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dismissCustomDialog();
                            }
                        });
                    }

                    // The first listener belongs to the left "later" button and the second to the
                    // right download button, matching the order of btnText.
                    sDialog.setOnBtnClickL(
                            new OnBtnClickL() {//取消
                                @Override
                                public void onBtnClick() {
                                    dismissCustomDialog();
                                }
                            },
                            downloadBtnClickL);
                }


                sDialog.show();
            }
        }
    }

    /**
     * A one-button notice showing the installed version name. OK, cancel and dismiss all reset
     * sDialog through dismissCustomDialog. It does nothing for a null activity or while another
     * prompt is showing.
     */
    public static void showAlreadyNewestVersionDialog(Activity activity) {
        if (activity != null) {
            BaseAnimatorSet bas_in = new FadeEnter();
            BaseAnimatorSet bas_out = new FadeExit();

            // The text shows two lines: the already-latest message, then the version name from
            // Utils.App.getAppVersionName().
            String content = "当前已是最新版本" + "\n版本号：" + Utils.App.getAppVersionName();

            if (sDialog == null || !sDialog.isShowing()) {
                // 自定义弹窗

                sDialog = new NormalDialog(activity);
                sDialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#FFFFFF"))
                        .cornerRadius(5)
                        .content(content)
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#333333"))
                        .dividerColor(Color.parseColor("#CCCCCC"))
                        .widthScale(0.7f)
                        .showAnim(bas_in)
                        .dismissAnim(bas_out)
                        .btnNum(1).btnText("确定").btnTextSize(15.5f)
                        .btnTextColor(Color.parseColor("#0092FF"));

                sDialog.setOnBtnClickL(
                        new OnBtnClickL() {//确定
                            @Override
                            public void onBtnClick() {
                                dismissCustomDialog();
                            }
                        });
                sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissCustomDialog();
                    }
                });

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismissCustomDialog();
                        }
                    });
                }


                sDialog.show();
            }
        }
    }

    /**
     * ProgressDialog.show already displays the dialog before it is stored. Any exception while
     * showing it is printed and swallowed, so the caller (the download button) still goes on to
     * queue the download.
     */
    private static void showProgressDialog(Activity activity, String msg) {

        try {
            if (activity != null) {
                // If a progress dialog is already up, no second one is created.
                if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                    ProgressDialog dialog = ProgressDialog.show(activity, "", msg);
                    dialog.setCanceledOnTouchOutside(false); // 设置是否可以通过点击对话框外区域进行取消
                    dialog.setCancelable(false);
                    mProgressDialog = dialog;
                    mProgressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button request. "Deny" closes everything and shows the exit notice. "Allow" runs the
     * caller's listener as given, and this class does not dismiss the prompt for that button.
     */
    public static void showRequestBasicPermissionsDialog(Activity activity, OnBtnClickL onBtnClickLRequestPermissions) {
        if (activity != null) {
            BaseAnimatorSet bas_in = new FadeEnter();
            BaseAnimatorSet bas_out = new FadeExit();

            // The title is a tab followed by the app name in quotes and the request text.
            String title = "\t\""+ activity.getString(R.string.app_name) + "\"想获取您的移动设备状态:";
            String content = "\"状态\"包括联网方式、设备ID、SD存储卡等。这些可在\"设置\"中配置。";

            if (sDialog == null || !sDialog.isShowing()) {
                // 自定义弹窗
                sDialog = new NormalDialog(activity);
                sDialog.isTitleShow(true)
                        .title(title)
                        .titleTextColor(Color.parseColor("#000000"))
                        .titleTextSize(16)
                        .btnNum(2)
                        .style(NormalDialog.STYLE_TWO)
                        .cornerRadius(5)
                        .content(content)
                        .contentGravity(Gravity.CENTER)
                        .contentTextSize(13)
                        .contentTextColor(Color.parseColor("#333333"))
                        .dividerColor(Color.parseColor("#CCCCCC"))
                        .btnText("不允许", "允许")
                        .btnTextSize(15.5f, 15.5f)
                        .btnTextColor(Color.parseColor("#333333"), Color.parseColor("#41ACFD"))
                        .widthScale(0.8f)
                        .showAnim(bas_in)
                        .dismissAnim(bas_out);

                sDialog.setOnBtnClickL(
                        new OnBtnClickL() {//不允许
                            @Override
                            public void onBtnClick() {
                                // sDialog must be cleared first. Otherwise the still-showing
                                // prompt would make the guard in showNoPermissionDialog skip the
                                // notice.
                                dismissAllDialog();
                                showNoPermissionDialog(activity);
                            }
                        },
                        onBtnClickLRequestPermissions);

                sDialog.show();
            }
        }
    }

    /**
     * Same flow and layout as showRequestBasicPermissionsDialog. Only the title and content text
     * differ.
     */
    public static void showRequestPrivatePermissionsDialog(Activity activity, OnBtnClickL onBtnClickLRequestPermissions) {
        if (activity != null) {
            BaseAnimatorSet bas_in = new FadeEnter();
            BaseAnimatorSet bas_out = new FadeExit();

            String title = "\t\""+ activity.getString(R.string.app_name) + "\"想获取您的隐私信息:";
            String content = "\"隐私\"包括地理位置或摄像头或相册等。这些可在\"设置\"中配置。";

            if (sDialog == null || !sDialog.isShowing()) {
                // 自定义弹窗
                sDialog = new NormalDialog(activity);
                sDialog.isTitleShow(true)
                        .title(title)
                        .titleTextColor(Color.parseColor("#000000"))
                        .titleTextSize(16)
                        .btnNum(2)
                        .style(NormalDialog.STYLE_TWO)
                        .cornerRadius(5)
                        .content(content)
                        .contentGravity(Gravity.CENTER)
                        .contentTextSize(13)
                        .contentTextColor(Color.parseColor("#333333"))
                        .dividerColor(Color.parseColor("#CCCCCC"))
                        .btnText("不允许", "允许")
                        .btnTextSize(15.5f, 15.5f)
                        .btnTextColor(Color.parseColor("#333333"), Color.parseColor("#41ACFD"))
                        .widthScale(0.8f)
                        .showAnim(bas_in)
                        .dismissAnim(bas_out);

                sDialog.setOnBtnClickL(
                        new OnBtnClickL() {//不允许
                            @Override
                            public void onBtnClick() {
                                dismissAllDialog();
                                showNoPermissionDialog(activity);
                            }
                        },
                        onBtnClickLRequestPermissions);

                sDialog.show();
            }
        }
    }

    /**
     * Uses its own local dialog and never touches sDialog. So it can appear on top of another
     * prompt, dismissAllDialog does not close it, and its button closes only itself.
     */
    public static void showNoPermissionDialog(Activity activity, String content) {

        final NormalDialog dialog = new NormalDialog(activity);
        dialog.isTitleShow(false)
                .btnNum(1).bgColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(5)
                .content(content)
                .contentGravity(Gravity.CENTER)
                .contentTextSize(13)
                .contentTextColor(Color.parseColor("#333333"))
                .dividerColor(Color.parseColor("#CCCCCC"))
                .btnText("确定")
                .btnTextSize(15.5f)
                .btnTextColor(Color.parseColor("#0092FF"))
                .widthScale(0.7f);

        dialog.show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {//确定
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * A notice whose single button ends the app: it closes all dialogs, finishes the activity,
     * then calls ApplicationHelper's exit. It does nothing for a null activity or while another
     * prompt is showing.
     */
    public static void showNoPermissionDialog(Activity activity) {
        if (activity != null) {
            BaseAnimatorSet bas_in = new FadeEnter();
            BaseAnimatorSet bas_out = new FadeExit();

            String strNoPermission = activity.getString(R.string.error_no_permission);
            String strBtnOk = activity.getString(R.string.btn_ok);

            if (sDialog == null || !sDialog.isShowing()) {
                // 自定义弹窗
                sDialog = new NormalDialog(activity);
                sDialog.isTitleShow(false)
                        .btnNum(1).bgColor(Color.parseColor("#FFFFFF"))
                        .cornerRadius(5)
                        .content(strNoPermission)
                        .contentGravity(Gravity.CENTER)
                        .contentTextSize(13)
                        .contentTextColor(Color.parseColor("#333333"))
                        .dividerColor(Color.parseColor("#CCCCCC"))
                        .btnText(strBtnOk)
                        .btnTextSize(15.5f, 15.5f)
                        .btnTextColor(Color.parseColor("#0092FF"))
                        .widthScale(0.7f)
                        .showAnim(bas_in)
                        .dismissAnim(bas_out)
                        .show();

                sDialog.setOnBtnClickL(
                        new OnBtnClickL() {//确定
                            @Override
                            public void onBtnClick() {
                                // Dialogs are dismissed before the activity finishes, so they do
                                // not outlive the activity window they were attached to.
                                dismissAllDialog();
                                activity.finish();
                                ApplicationHelper.getInstance().exit();
                            }
                        });

                sDialog.show();
            }
        }
    }

    /**
     * Same layout as the no-permission notice but without animations. Its button finishes the
     * activity and exits the app without calling dismissAllDialog first.
     */
    public static void showNoInternetDialog(Activity activity) {
        if (activity != null) {
            String strNoPermission = activity.getString(R.string.error_no_internet);
            String strBtnOk = activity.getString(R.string.btn_ok);

            if (sDialog == null || !sDialog.isShowing()) {
                // 自定义弹窗
                sDialog = new NormalDialog(activity);
                sDialog.isTitleShow(false)
                        .btnNum(1).bgColor(Color.parseColor("#FFFFFF"))
                        .cornerRadius(5)
                        .content(strNoPermission)
                        .contentGravity(Gravity.CENTER)
                        .contentTextSize(13)
                        .contentTextColor(Color.parseColor("#333333"))
                        .dividerColor(Color.parseColor("#CCCCCC"))
                        .btnText(strBtnOk)
                        .btnTextSize(15.5f, 15.5f)
                        .btnTextColor(Color.parseColor("#0092FF"))
                        .widthScale(0.7f)
                        .show();

                sDialog.setOnBtnClickL(
                        new OnBtnClickL() {//确定
                            @Override
                            public void onBtnClick() {
                                activity.finish();
                                ApplicationHelper.getInstance().exit();
                            }
                        });

                sDialog.show();
            }
        }
    }

    /**
     * The null check makes repeat calls harmless, for example when a button handler and the
     * dismiss listener both reach here. superDismiss closes the underlying Dialog directly.
     */
    private static void dismissCustomDialog() {
        if (sDialog != null) {
            sDialog.superDismiss();
            // Nulling the field lets the guard in the next show call build a new prompt.
            sDialog = null;
        }
    }

    /**
     * The only place that clears mProgressDialog, so this call is what closes the update
     * download's progress dialog.
     */
    public static void dismissAllDialog() {
        dismissCustomDialog();
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
