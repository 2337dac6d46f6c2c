/*
 * Runs the app's main screen with four tabs and controls how it starts up. When launched with the
 * "byLogin" extra, it hides the splash, injects its fields, checks for updates and builds the
 * tabs. Otherwise it keeps the splash up and needs phone-state permission and a network. It then
 * injects, builds the tabs, and after a 3-second background delay may hide the splash and check
 * for updates. Both permission requests share one request code, so the result handler uses
 * splashShow to tell them apart. Update checks go through ApiHelper and GetAppInfoSubscriber at
 * most once an hour, and onResume repeats the pending check on every resume after the first.
 */
package com.velnovo.app.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.velnovo.app.R;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.common.DoubleClickExitDetector;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.common.Utils;
import com.velnovo.app.di.DaggerScope;
import com.velnovo.app.di.Injector;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.result.AppInfo;
import com.velnovo.app.util.DialogUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import myandroid.library.util.ApplicationHelper;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscriber;

@DaggerScope(MainActivity.class)
@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    /**
     * One request code for both the phone-state and the storage requests;
     * onRequestPermissionsResult tells them apart by splashShow, not by code.
     */
    private static final int APP_PERMISSION = 100;

    /**
     * These four stay null until Injector.initMainActivityComponent().inject(this) runs, in the
     * login branch of initData or in checkNetwork; routineCheckVersion and the subscriber need
     * them set first.
     */
    @Inject ApiHelper mApiHelper;
    @Inject CurrentUser mCurrentUser;
    @Inject SharedPreferencesHelper mSharedPreferencesHelper;
    @Inject DoubleClickExitDetector mDoubleClickExitDetector;

    @ViewById(R.id.layout_main) LinearLayout mMainLayout;

    @ViewById(R.id.layout_splash) RelativeLayout mSplashLayout;
    /**
     * Each tip flag allows an automatic permission request only until that request's first result.
     * The result handler clears phonePermissionTip while the splash shows and updatePermissionTip
     * otherwise, so later checks do not prompt again.
     */
    private boolean updatePermissionTip = true;
    private boolean phonePermissionTip = true;

    /**
     * Index i of this list, mTitles and both icon arrays form one tab. initFragments walks them
     * together up to mTitles.length, so all four must stay the same length.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private String[] mTitles = {"門客", "订单", "钱包", "我的"};
    private int[] mIconUnselectedIds = {
            R.drawable.ic_tab_home_unselected, R.drawable.ic_tab_order_unselected,
            R.drawable.ic_tab_wallet_unselected, R.drawable.ic_tab_mine_unselected};
    private int[] mIconSelectedIds = {
            R.drawable.ic_tab_home_selected, R.drawable.ic_tab_order_selected,
            R.drawable.ic_tab_wallet_selected, R.drawable.ic_tab_mine_selected};
    @ViewById(R.id.tab_layout) CommonTabLayout mTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * True while the splash is up. It chooses the branch in onResume and
     * onRequestPermissionsResult, and is set false once the splash is hidden.
     */
    private boolean splashShow = true;
    @StringRes(R.string.error_api) String mStrErrorApi;
    /**
     * Read only once, from the launch intent in initDI; when true, the splash and the phone-state
     * and network checks are skipped.
     */
    private boolean intentByLogin = false;
    /**
     * Lets onResume skip its checks on the first resume, because initData has already started
     * them.
     */
    private boolean firstStart = true;

    /**
     * Runs before views are bound; with no extras bundle the flag stays false.
     */
    @AfterInject
    void initDI() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            intentByLogin = intent.getBooleanExtra("byLogin", false);
        }
    }

    @AfterViews
    void initData() {
        // Injection must come before routineCheckVersion, which reads mSharedPreferencesHelper and
        // mApiHelper.
        if (intentByLogin) {  // 由登录页面跳转过来
            splashShow = false;
            mSplashLayout.setVisibility(View.GONE);
            Injector.initMainActivityComponent().inject(this);
            routineCheckVersion();
            initFragments();
        } else {
            // check phone permission
            checkPhoneState();
        }

        // Both start paths reach these two steps.
        initLocationInfo();
        ApplicationHelper.getInstance().addActivity(this);
    }

    private void initFragments() {
        // The four tabs are built once; a repeated call, from a later resume, keeps them.
        if (mFragmentList.isEmpty()) {
            WebPageInfo webPageInfoOrder = new WebPageInfo("https://app.example//App_Content/views/order/index.html",
                    false);
            WebPageInfo webPageInfoWallet = new WebPageInfo("https://app.example//App_Content/views/wallet/index.html",
                    false);
            WebPageInfo webPageInfoMine = new WebPageInfo("https://app.example//App_Content/views/mind/index.html",
                    false);
            mFragmentList.add(HomeFragment_.builder().build());
            mFragmentList.add(WebViewFragment_.builder().webPageInfo(webPageInfoOrder).build());
            mFragmentList.add(WebViewFragment_.builder().webPageInfo(webPageInfoWallet).build());
            mFragmentList.add(WebViewFragment_.builder().webPageInfo(webPageInfoMine).build());

            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectedIds[i], mIconUnselectedIds[i]));
            }

            // Tab i gets mTitles[i] and the icons at i, and setTabData binds it to the fragment at
            // the same index, shown inside R.id.layout_content.
            mTabLayout.setTabData(mTabEntities, this, R.id.layout_content, mFragmentList);
        }
    }

    // 百度定位参数配置
    private void initLocationInfo() {
        // Each call replaces locationClient with a new client; the options below only configure it
        // and do not start it.
        locationClient = new LocationClient(this);
        LocationClientOption locOption = new LocationClientOption();
        locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locOption.setCoorType("bd09ll");
        locOption.setScanSpan(0);
        locOption.setIsNeedAddress(true);
        locOption.setOpenGps(true);
        locOption.setLocationNotify(true);
        locOption.setIsNeedLocationDescribe(true);
        locOption.setIsNeedLocationPoiList(false);
        locOption.setIgnoreKillProcess(false);
        locOption.SetIgnoreCacheException(false);
        locOption.setEnableSimulateGps(true);
        locationClient.setLocOption(locOption);
    }


    /**
     * Public, and reassigned by initLocationInfo on every initData.
     */
    public LocationClient locationClient;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) and routed to onBackPressed, so its exit rule also applies to
        // the key; other keys get default handling.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // Exits only when the detector's click() returns true; otherwise the press does nothing.
        // Before injection, on a splash held by a denial or no network, one press exits.
        if (mDoubleClickExitDetector == null || mDoubleClickExitDetector.click()) {
            ApplicationHelper.getInstance().exit();
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Keeps getIntent current; intentByLogin is read only in initDI, so a new intent does not
     * change the start path.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override public void onResume() {
        super.onResume();
        // On later resumes, a splash still up on the non-login path retries the phone-state and
        // network chain; otherwise the hourly update check runs again.
        if (!firstStart) {
            if (splashShow && !intentByLogin) {  //启动界面
                checkPhoneState();
            } else {
                routineCheckVersion();
            }
        }
        firstStart = false;
    }

    @Override
    protected void onDestroy() {
        // Dismiss the storage-permission dialog if one was shown, then drop the reference.
        if (mDownloadPermissionDialog != null) {
            mDownloadPermissionDialog.superDismiss();
            mDownloadPermissionDialog = null;
        }

        super.onDestroy();
    }

    private void routineCheckVersion() {
        // Example: a check recorded at 10:00 and a resume at 10:30 gives 1,800,000 ms, which is
        // not over 3,600,000, so nothing runs; at 11:01 it passes. A missing key reads as 0, which
        // passes.
        long lastCheck = mSharedPreferencesHelper.getLong("checkUpdateTime", 0L);
        long now = System.currentTimeMillis();
        if (now - lastCheck > 1 * 60 * 60 * 1000) {
            // The time is saved before the permission check, so a denied request still uses up
            // this hour's check.
            mSharedPreferencesHelper.setData("checkUpdateTime", now);
            // From Android 6.0, both storage permissions are needed before fetching; if one is
            // missing it requests them while updatePermissionTip allows, and a grant fetches from
            // the result handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
                    mApiHelper.getAppInfo(new GetAppInfoSubscriber());
                } else {
                    if (updatePermissionTip) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE}, APP_PERMISSION);
                    }
                }
            } else {
                mApiHelper.getAppInfo(new GetAppInfoSubscriber());
            }
        }
    }

    /**
     * When READ_PHONE_STATE is missing, it is requested at most once (phonePermissionTip), and a
     * grant continues to checkNetwork from onRequestPermissionsResult; in every other case
     * checkNetwork is called directly.
     */
    private void checkPhoneState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager
                    .PERMISSION_GRANTED) {
                if (phonePermissionTip) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, APP_PERMISSION);
                }
            } else {
                checkNetwork();
            }
        } else {
            checkNetwork();
        }
    }

    /**
     * With no network it shows a dialog and leaves the splash up, and onResume retries through
     * checkPhoneState. With a network it injects, builds the tabs once and schedules the delayed
     * step. A later call injects again, replacing the fields.
     */
    void checkNetwork() {
        if (!Utils.Network.isNetworkAvailable()) {
            DialogUtils.showNoInternetDialog(this);
        } else {
            Injector.initMainActivityComponent().inject(this);
            initFragments();
            delayToNextAction();
        }
    }

    /**
     * Runs on a background thread 3000 ms after the call. Only a stored string of at least 20
     * characters hides the splash, which is posted to the UI thread, and starts the update check.
     * A 19-character or missing value leaves the splash up.
     */
    @Background(delay = 3000)
    void delayToNextAction() {
        String ticket = mSharedPreferencesHelper.getString("ticket", "");
        if (!TextUtils.isEmpty(ticket) && ticket.length() >= 20) {  //已登录
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSplashLayout.setVisibility(View.GONE);
                }
            });
            splashShow = false;
            routineCheckVersion();
        }
    }

    /**
     * Kept so onDestroy can dismiss it; each call to showDownloadPermissionDialog replaces it.
     */
    private NormalDialog mDownloadPermissionDialog;

    /**
     * Returns true after showing a one-button notice, but only on Android 6.0+ with either storage
     * permission missing. GetAppInfoSubscriber uses true to skip the update dialog.
     */
    private boolean showDownloadPermissionDialog() {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((checkSelfPermission(Manifest
                .permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager
                        .PERMISSION_GRANTED))) {
            BaseAnimatorSet bas_in = new FadeEnter();
            BaseAnimatorSet bas_out = new FadeExit();

            mDownloadPermissionDialog = new NormalDialog(this);
            mDownloadPermissionDialog.isTitleShow(false)//
                    .btnNum(1)
                    .bgColor(Color.parseColor("#FFFFFF"))//
                    .cornerRadius(5)//
                    .content("应用自动升级功能无法使用!\n请在\"设置\"中开启存储卡权限")//
                    .contentGravity(Gravity.CENTER)
                    .contentTextSize(13)
                    .contentTextColor(Color.parseColor("#333333"))//
                    .dividerColor(Color.parseColor("#CCCCCC"))//
                    .btnText("确定")//
                    .btnTextSize(15.5f)//
                    .btnTextColor(Color.parseColor("#0092FF"))//
                    .widthScale(0.7f)//
                    .showAnim(bas_in)//
                    .dismissAnim(bas_out)//
                    .show();
            // The single button just closes this dialog.
            mDownloadPermissionDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    mDownloadPermissionDialog.dismiss();
                }
            });
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private NormalDialog mPhonePermissionDialog;

    /**
     * Same pattern for READ_PHONE_STATE: a notice and true only on Android 6.0+ while that
     * permission is missing.
     */
    private boolean showPhonePermissionDialog() {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest
                .permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            BaseAnimatorSet bas_in = new FadeEnter();
            BaseAnimatorSet bas_out = new FadeExit();

            mPhonePermissionDialog = new NormalDialog(this);
            mPhonePermissionDialog.isTitleShow(false)//
                    .btnNum(1)
                    .bgColor(Color.parseColor("#FFFFFF"))//
                    .cornerRadius(5)//
                    .content("应用需要\"电话状态\"权限才能正常使用\n请在\"设置\"中开启权限")//
                    .contentGravity(Gravity.CENTER)
                    .contentTextSize(13)
                    .contentTextColor(Color.parseColor("#333333"))//
                    .dividerColor(Color.parseColor("#CCCCCC"))//
                    .btnText("确定")//
                    .btnTextSize(15.5f)//
                    .btnTextColor(Color.parseColor("#0092FF"))//
                    .widthScale(0.7f)//
                    .showAnim(bas_in)//
                    .dismissAnim(bas_out)//
                    .show();
            mPhonePermissionDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    mPhonePermissionDialog.dismiss();
                }
            });
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip flag of the request that just answered is cleared whatever the result, so a
        // denial is not asked again automatically.
        if (splashShow) {
            phonePermissionTip = false;
        } else {
            updatePermissionTip = false;
        }
        switch (requestCode) {
            case APP_PERMISSION: {
                // An empty grantResults, which Android delivers when the request is interrupted,
                // counts as denied.
                boolean success = grantResults.length > 0;
                // One denial is enough; for example, storage results {GRANTED, DENIED} show the
                // storage notice and stop.
                for (int permitResult : grantResults) {
                    if (permitResult != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }

                if (!success) {
                    if (splashShow) {  //启动页面弹Dialog叫用户打开电话状态权限
                        showPhonePermissionDialog();
                        return;
                    } else {
                        showDownloadPermissionDialog();
                        return;
                    }
                }

                // On a full grant, the splash path continues startup through checkNetwork;
                // otherwise storage was just granted, so app info is fetched directly, since
                // routineCheckVersion already saved this hour's timestamp.
                if (splashShow) {
                    checkNetwork();
                } else {
                    mApiHelper.getAppInfo(new GetAppInfoSubscriber());
                }
            }
            break;
        }
    }

    public void refreshCurrentTabIndex() {

    }

    /**
     * Package-private accessors; they return null until injection.
     */
    ApiHelper getApiHelper() {
        return mApiHelper;
    }

    CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Receives the getAppInfo result. A call error and a failed checkState both show the error_api
     * string as a short toast.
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
            if (!appInfo.checkState(MainActivity.this)) {
                Utils.UI.showToastShort(mStrErrorApi);
            } else {
                mCurrentUser.setAppInfo(appInfo);
                // The AppInfo is stored before this test. The update path runs only when
                // AppVersion is higher than the installed version code: server 12 vs installed 11
                // proceeds, 11 vs 11 does not.
                if (appInfo.AppVersion > Utils.App.getAppVersionCode()) {
                    // With storage permission missing, the notice is shown instead and the update
                    // dialog is skipped.
                    if (showDownloadPermissionDialog()) {
                        return;
                    }
                    // The URL and ForceUpdate are passed through unchanged to DialogUtils, which
                    // decides how they are used.
                    DialogUtils.showUpdateDialog(MainActivity.this, appInfo.AppUrl,
                            mSharedPreferencesHelper, appInfo.ForceUpdate);
                }
            }
        }
    }

    //处理上传图片
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageAbove5;
    private Uri mImageUri;

    /**
     * Each setter replaces the stored reference with the argument as given, null included.
     */
    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.mUploadMessage = uploadMessage;
    }

    public void setUploadMessageAbove5(ValueCallback<Uri[]> uploadMessageAbove5) {
        this.mUploadMessageAbove5 = uploadMessageAbove5;
    }

    public void setImageUri(Uri imageUri) {
        this.mImageUri = imageUri;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
        }

        return super.onTouchEvent(event);
    }

}
