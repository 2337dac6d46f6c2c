/*
 * Startup screen. On Android M and later it requires READ_PHONE_STATE before going on. Once the
 * permission is granted, or on older versions, each resume injects the dependencies, checks the
 * network and, two seconds later, opens either login or the main screen depending on a stored
 * ticket. A denied request shows a one-button dialog that finishes the activity and exits the app.
 * onPause cancels the pending navigation, and onDestroy releases the subscriber and any dialogs;
 * the back key is ignored.
 */
package com.velnovo.app.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.velnovo.app.R;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.common.Utils;
import com.velnovo.app.di.DaggerScope;
import com.velnovo.app.di.Injector;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.result.AppInfo;
import com.velnovo.app.util.DialogUtils;
import com.velnovo.app.util.IntentUtils;

import javax.inject.Inject;

import myandroid.library.util.ApplicationHelper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;

import rx.Subscriber;

@DaggerScope(SplashActivity.class)
@EActivity(R.layout.activity_splash)
@Fullscreen
public class SplashActivity extends Activity {

    /**
     * These three fields stay null until onResume injects them, and delayToNextPage reads
     * mSharedPreferencesHelper, so injection must come first.
     */
    @Inject
    SharedPreferencesHelper mSharedPreferencesHelper;
    @Inject
    ApiHelper mApiHelper;
    @Inject
    CurrentUser mCurrentUser;

    // 基本错误信息
    @StringRes(R.string.error_api)
    String strErrorApi;

    @StringRes(R.string.error_no_internet)
    String strNoInternet;

    /**
     * Kept as a field so that onDestroy can dismiss it if the activity dies while it is showing.
     */
    NormalDialog mPermissionDialog;

    private Subscriber<AppInfo> mAppInfoSubscriber;

    /** 申请权限 ID */
    private static final int APP_PERMISSION = 100;

    /** 记录用户首次点击READ_PHONE_STATE权限拒绝的标志位 */
    private boolean permissionTip = true;

    @Override
    public void onResume(){
        super.onResume();
        // This runs on every resume, so coming back with the permission granted lets startup
        // continue. Each resume that gets past the check injects again and schedules
        // delayToNextPage, which a pause cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Without the permission, a request is made only while permissionTip is true. After
            // the first result callback it is false, so later resumes without the permission
            // neither ask again nor go on.
            if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                if(permissionTip){//不是首次拒绝并选择不提示，供用户再次点击允许时可以正常弹窗。
                    requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE}, APP_PERMISSION);
                }
            }else{
                // Injection comes before getAppInfo because the delayed navigation needs the
                // injected preferences helper.
                Injector.initSplashActivityComponent().inject(this);
                getAppInfo();
            }
        }else{
            Injector.initSplashActivityComponent().inject(this);
            getAppInfo();
        }
    }

    @Override
    protected void onPause() {
        // The next page waits for this screen to show again; onResume schedules it anew.
        BackgroundExecutor.cancelAll("delayToNextPage", false);
        super.onPause();
    }

    /**
     * Unsubscribes and dismisses before super, so no callback or dialog outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if(mAppInfoSubscriber != null){
            mAppInfoSubscriber.unsubscribe();
            mAppInfoSubscriber = null;
        }
        if(mPermissionDialog != null){
          mPermissionDialog.superDismiss();
          mPermissionDialog = null;
        }
        DialogUtils.dismissAllDialog();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared on any result. The resume that follows the system permission dialog therefore
        // does not ask again; if the permission was granted, that same resume goes on with
        // startup.
        permissionTip = false;
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                return false;
            }
        });
        // Only APP_PERMISSION is handled, and other request codes are ignored. A granted result
        // needs no action here, because the next onResume continues.
        switch (requestCode) {
            case APP_PERMISSION: {
                // 如果请求被取消，返回的数组为空
                // An empty grantResults, as from a cancelled request, counts as denied.
                boolean hasPermission = grantResults.length > 0;
                // Stops at the first denied entry. For example, results {GRANTED, DENIED} leave
                // hasPermission false.
                for (int grantResult : grantResults) {
                    // 任何权限拒绝都返回false
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        break;
                    }
                }
                // On denial the only way forward is the single button, which finishes the activity
                // and exits the whole app through ApplicationHelper.
                if (!hasPermission) {
                    mPermissionDialog = new NormalDialog(this);
                    mPermissionDialog.isTitleShow(false).btnNum(1).bgColor(Color.parseColor("#FFFFFF")).cornerRadius(5)
                            .content("应用需要\"电话状态\"权限才能正常使用\n请在\"设置\"中开启权限")
                            .contentGravity(Gravity.CENTER)
                            .contentTextSize(13).contentTextColor(Color.parseColor("#333333"))
                            .dividerColor(Color.parseColor("#CCCCCC")).btnText("确定").btnTextSize(15.5f)
                            .btnTextColor(Color.parseColor("#0092FF")).widthScale(0.7f).show();
                    mPermissionDialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            mPermissionDialog.dismiss();
                            finish();
                            ApplicationHelper.getInstance().exit();
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

    @Background(delay = 3000)
    void delayToFinishApp() {
        finish();
        ApplicationHelper.getInstance().exit();
    }

    /**
     * The id "delayToNextPage" is what onPause cancels. The task runs on a background thread 2000
     * ms after being scheduled.
     */
    @Background(id = "delayToNextPage", delay = 2000)
    void delayToNextPage() {
        String ticket = mSharedPreferencesHelper.getString("ticket", "");
        // A missing ticket defaults to "", which goes to login. A ticket of 19 characters also
        // goes to login, while one of 20 or more goes to the main screen.
        if (TextUtils.isEmpty(ticket) || ticket.length() < 20) {
            IntentUtils.toLogin(this);
        } else {
            IntentUtils.toMainActivity(this);
        }
        // Finishing after starting the next page keeps the splash screen out of the back stack.
        finish();
    }

    /**
     * With no network it shows a dialog and schedules no navigation, so the app only moves on
     * after a later resume that finds the network up.
     */
    void getAppInfo() {
        if (!Utils.Network.isNetworkAvailable()) {
            DialogUtils.showNoInternetDialog(this);
        } else {
            delayToNextPage();
        }
    }
}
