/*
 * Hosts a web page described by a WebPageInfo extra in a WebView screen with a toolbar, optionally
 * behind a splash layout that first needs the phone-state permission and a network check. Setup
 * runs in two steps: initDI reads the byWelcome flag, then initData either loads the page at once
 * or goes through checkPhoneState, the permission callback and checkNetwork before injecting
 * dependencies and calling initWeb. While the screen is resumed, a Handler polls the WebView title
 * every second and copies it into the toolbar. Share info reaches updateToolbar from the
 * presenter, and image picking goes through an action sheet, runtime permissions and a TakePhoto
 * proxy whose result the presenter uploads.
 */
package com.velnovo.app.ui.generalweb;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.LocationClient;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.velnovo.app.R;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.common.BaseWebViewToolbarActivity;
import com.velnovo.app.common.ToolbarOwner;
import com.velnovo.app.common.Utils;
import com.velnovo.app.di.DaggerScope;
import com.velnovo.app.di.Injector;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.result.ShareInfo;
import com.velnovo.app.util.DialogUtils;
import com.velnovo.app.util.ShareUtils;
import com.velnovo.app.util.TaobaoUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import myandroid.library.util.ApplicationHelper;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.parceler.Parcels;

@EActivity(R.layout.activity_general_webview)
@DaggerScope(GeneralWebViewActivity.class)
public class GeneralWebViewActivity extends BaseWebViewToolbarActivity<GeneralWebViewView, GeneralWebViewPresenter> implements GeneralWebViewView, TakePhoto.TakeResultListener, InvokeListener {

    @Inject
    ApiHelper mApiHelper;
    @Inject
    CurrentUser mCurrentUser;
    @Inject
    WechatShareManager mWechatShareManager;

    @StringRes(R.string.error_no_internet)
    String strErrNoInternet;
    @StringRes(R.string.error_api)
    String strErrorApi;
    @StringRes(R.string.error_no_permission)
    String strErrNoPermission;

    @ViewById(R.id.activity_general_webview_layout_main)
    LinearLayout mMainLayout;
    @ViewById(R.id.activity_general_webview_layout_splash)
    RelativeLayout mSplashLayout;

    /**
     * Set to true by reloadWebView once a reload is requested; nothing shown here sets it back to
     * false.
     */
    boolean mReloaded = false;
    String lastValidUrl = "";

    /**
     * The only message code the title Handler acts on; it is sent, removed and checked under this
     * one value.
     */
    private final int UPDATE_TOOLBAR_TITLE_CODE = 666;
    /**
     * Request codes that route onRequestPermissionsResult: 102 for the phone-state request, 101
     * for the storage and camera request.
     */
    private final int APP_PERMISSION = 102;
    private final int CAMERA_AND_PIC = 101;

    private ActionSheetDialog mDialog;
    /**
     * Row picked in the photo action sheet, 0 for camera and 1 for gallery; getPic reads it,
     * possibly only after a permission round trip.
     */
    private int mCurrentPosition = 0;
    private TakePhoto mTakePhoto;

    /**
     * Stored by invoke when TakePhoto has to wait for a permission, then handed back to TakePhoto
     * in onRequestPermissionsResult.
     */
    private InvokeParam mInvokeParam;
    private Bundle mSavedInstanceState;

    /**
     * True only when the starting intent carries byWelcome; it selects the splash path in
     * initData.
     */
    private boolean intentByWelcome = false;
    /**
     * Gates the phone-state request in checkPhoneState; nothing shown here changes it from true.
     */
    private boolean phonePermissionTip = true;
    private boolean splashShow = true;

    private NormalDialog mPhonePermissionDialog;
    private NormalDialog mNoPermissionDialog;

    /**
     * Runs before the views are bound, so intentByWelcome is set before initData reads it. A
     * missing byWelcome extra counts as false. The preference of the same name is reset to false
     * on every start, with commit writing it synchronously.
     */
    @AfterInject
    protected void initDI() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            intentByWelcome = intent.getBooleanExtra("byWelcome", false);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this); //将byWelcome重置为false
        sp.edit().putBoolean("byWelcome", false).commit();
    }

    /**
     * Runs once the layout's views are bound. TakePhoto gets the state that onCreate kept, so a
     * pick in progress survives recreation. Without byWelcome the splash is hidden and the page
     * loads at once; with it, loading waits for the phone-state permission and the network check.
     */
    @AfterViews
    protected void initData() {
        ApplicationHelper.getInstance().addActivity(this);
        //拍照
        getTakePhoto().onCreate(mSavedInstanceState);
        if (!intentByWelcome) {
            splashShow = false;
            mSplashLayout.setVisibility(View.GONE);
            Injector.initGeneralWebViewActivityComponent().inject(this);
            initWeb();
        } else {
            checkPhoneState();
        }
    }

    /**
     * Returns early when the intent has no WebPageInfo, leaving the toolbar and WebView unset. The
     * toolbar is hidden only when the page asks for it and an action bar exists; otherwise it gets
     * the title, up button and colours with an empty menu list. The JS bridge takes the injected
     * ApiHelper and CurrentUser, so injection must come first, as both callers ensure. The first
     * title update is scheduled 1000 ms later.
     */
    private void initWeb() {
        WebPageInfo webPageInfo = Parcels.unwrap(getIntent().getParcelableExtra(WebPageInfo.EXTRA_NAME));
        if (webPageInfo == null) {
            return;
        }
        setupUI(this);
        initCustomUI();
        if (!webPageInfo.toolbarVisible && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        } else {
            List<ToolbarOwner.MenuAction> menuActionList = new ArrayList<>();
            ToolbarOwner.Config config = new ToolbarOwner.Config(webPageInfo.toolbarTitle, webPageInfo.toolbarUpButtonEnabled, menuActionList, webPageInfo.toolbarTitleColor, webPageInfo.toolbarBgColor);
            mToolbarOwner.setConfig(config);
        }
        mWebViewManager.initJsBridge(mApiHelper, mCurrentUser);
        mWebViewManager.setLocationClient(new LocationClient(this));
        mWebViewManager.loadUrl(webPageInfo.url);

        handler.sendEmptyMessageDelayed(UPDATE_TOOLBAR_TITLE_CODE, 1000);
    }

    /**
     * Below API 23 permissions come with the install, so it goes straight to checkNetwork. On API
     * 23 and later, a missing READ_PHONE_STATE is requested under APP_PERMISSION, and the flow
     * continues in onRequestPermissionsResult.
     */
    private void checkPhoneState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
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
     * With no network, only the no-internet dialog is shown; the page stays unloaded and the
     * splash stays up. Otherwise it injects, loads the page and schedules the splash to hide.
     */
    void checkNetwork() {
        if (!Utils.Network.isNetworkAvailable()) {
            DialogUtils.showNoInternetDialog(this);
        } else {
            Injector.initGeneralWebViewActivityComponent().inject(this);
            initWeb();
            delayToNextAction();
        }
    }

    /**
     * Runs on a background thread 2000 ms after the call. The splash is hidden through
     * runOnUiThread because views may only be changed on the main thread.
     */
    @Background(delay = 2000)
    void delayToNextAction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSplashLayout.setVisibility(View.GONE);
            }
        });
    }

    @NonNull
    @Override
    public GeneralWebViewPresenter createPresenter() {
        return new GeneralWebViewPresenter(this);
    }

    /**
     * Sends an immediate title update, which restarts the polling loop that onPause stopped.
     */
    @Override
    public void onResume() {
        if (mWebViewManager != null) mWebViewManager.onWebShow();
        handler.sendEmptyMessage(UPDATE_TOOLBAR_TITLE_CODE);
        super.onResume();
    }

    /**
     * Removes pending title messages so no update runs on a destroyed screen. Closes each of the
     * three dialogs that is still set and drops its reference.
     */
    @Override
    public void onDestroy() {
        ApplicationHelper.getInstance().removeActivity(this);
        handler.removeMessages(UPDATE_TOOLBAR_TITLE_CODE);
        if (mNoPermissionDialog != null) {
            mNoPermissionDialog.superDismiss();
            mNoPermissionDialog = null;
        }
        if (mPhonePermissionDialog != null) {
            mPhonePermissionDialog.superDismiss();
            mPhonePermissionDialog = null;
        }
        if (mDialog != null) {
            mDialog.superDismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        handler.removeMessages(UPDATE_TOOLBAR_TITLE_CODE);
        super.onPause();
    }

    /**
     * The back key goes to onBackPressed and is consumed, so the default key handling never sees
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * A press inside Utils.UI's fast double-click window is ignored. When there is no manager or
     * the WebView has no page to go back to, the activity is removed through ApplicationHelper;
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (Utils.UI.isFastDoubleClick()) {
            return;
        }
        // 点击返回的时候，必须先通知WebView先返回
        if (mWebViewManager == null || !mWebViewManager.goBack()) {
            ApplicationHelper.getInstance().removeActivity(this);
        }
    }

    /**
     * TakePhoto sees every result first, so results from camera and gallery reach its listener
     * callbacks below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept for initData, which runs later from setContentView, so TakePhoto gets back the
        // state saved before the system recreated this screen.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    /**
     * TakePhoto writes its state into outState, which comes back through onCreate and initData
     * after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on the UI thread, so any thread may call it; it does nothing while the manager is null.
     */
    @UiThread
    protected void reloadWebView() {
        if (mWebViewManager != null) {
            mWebViewManager.reload();
            mReloaded = true;
        }
    }

    public void loadUrl(String url) {
        mWebViewManager.loadUrl(url);
    }

    /**
     * 获取商品的分享信息
     */
    public void enableItemSharing(String itemId) {
        presenter.getShareInfo(itemId);
    }

    /**
     * 隐藏分享按钮
     */
    public void disableItemSharing() {
        // Hides the menu layout that updateToolbar shows when ShowShare is true.
        LinearLayout layout = (LinearLayout) findViewById(R.id.iv_toolbar_menu_layout);
        layout.setVisibility(View.GONE);
    }

    /**
     * Title poller on the main thread. For each UPDATE_TOOLBAR_TITLE_CODE message it copies a
     * non-empty page title into the toolbar, unless TaobaoUtils.isItemDetailsLink accepts the
     * current URL. It then queues the next poll; the loop runs until onPause or onDestroy removes
     * the pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_TOOLBAR_TITLE_CODE) {
                if (mWebViewManager != null && !TextUtils.isEmpty(mWebViewManager.getTitle()) && !TaobaoUtils.isItemDetailsLink(mWebViewManager.getUrl())) {
                    updateToolbarTitle(mWebViewManager.getTitle());
                }
                // Queued even when no title was set, so polling goes on for as long as the screen
                // is resumed.
                handler.sendEmptyMessageDelayed(UPDATE_TOOLBAR_TITLE_CODE, 1000);
            }
        }
    };

    /**
     * Runs on every poll. A page titled "确认订单" turns pull-to-refresh off; any other title turns it
     * on with a fresh listener that reloads the WebView and ends the refresh animation after 1000
     * ms.
     */
    void updateToolbarTitle(String title) {
        mToolbarTitle.setText(title);
        if (title.equals("确认订单")) {
            mRefreshLayout.setEnableRefresh(false);
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshlayout.finishRefresh(1000);
                    mWebViewManager.reload(); //刷新
                }
            });
        }
    }

    /**
     * Runs on the UI thread. A non-empty Price must parse as a float: "12.5" shows
     * share_text_money with 12.5, while "0", "-1" or an empty Price show share_text_no_money.
     * Pull-to-refresh is turned on whatever the title.
     */
    @UiThread
    @Override
    public void updateToolbar(final ShareInfo shareInfo) {
        if (!TextUtils.isEmpty(shareInfo.Price) && Float.valueOf(shareInfo.Price) > 0) {
            mToolbarTitle.setText(getString(R.string.share_text_money, shareInfo.Price));
        } else {
            mToolbarTitle.setText(R.string.share_text_no_money);
        }
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
                mWebViewManager.reload();
            }
        });
        // With ShowShare false, the menu layout keeps whatever visibility and listener it had
        // before.
        if (shareInfo.ShowShare) {
            ImageView shareImg = (ImageView) findViewById(R.id.iv_toolbar_menu);
            shareImg.setImageResource(R.drawable.ic_share);
            LinearLayout menuLayout = (LinearLayout) findViewById(R.id.iv_toolbar_menu_layout);
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ShareText is used as both the title and the description of the share. The
                    // same text is then copied to the clipboard with a null label.
                    ShareUtils.showSharePanel(GeneralWebViewActivity.this, mWechatShareManager, shareInfo.ShareText, shareInfo.ShareText, shareInfo.ShareUrl, shareInfo.ShareIcon);
                    //复制分享文字到剪贴板
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText(null, shareInfo.ShareText));
                    Utils.UI.showToastLong("内容已复制到剪贴板\n长按即可粘贴获取");
                }
            });
        }
    }

    /**
     * Shows the settings hint only on API 23 and later while READ_PHONE_STATE is still denied,
     * returning true then and false otherwise. The button only dismisses the dialog; nothing
     * retries, so the page stays unloaded.
     */
    private boolean showPhonePermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                BaseAnimatorSet bas_in = new FadeEnter();
                BaseAnimatorSet bas_out = new FadeExit();

                mPhonePermissionDialog = new NormalDialog(this);
                mPhonePermissionDialog.isTitleShow(false)
                        .btnNum(1)
                        .bgColor(Color.parseColor("#FFFFFF"))
                        .cornerRadius(5)
                        .content("应用需要\"电话状态\"权限才能正常使用\n" +
                                "请在\"设置\"中开启权限")
                        .contentGravity(Gravity.CENTER)
                        .contentTextSize(13)
                        .contentTextColor(Color.parseColor("#333333"))
                        .dividerColor(Color.parseColor("#CCCCCC"))
                        .btnText("确定")
                        .btnTextSize(15.5f)
                        .btnTextColor(Color.parseColor("#0092FF"))
                        .widthScale(0.7f)
                        .showAnim(bas_in)
                        .dismissAnim(bas_out)
                        .show();
                mPhonePermissionDialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mPhonePermissionDialog.dismiss();
                    }
                });
                return true;
            }
        }
        return false;
    }

    //    =====================================拍照=============================================================================
    public void showTakePhotoDialog() {
        // Row order matters, because getPic maps position 0 to camera capture and 1 to the
        // gallery.
        final String[] stringItems = {"拍照", "从系统相册选择"};
        mDialog = new ActionSheetDialog(this, stringItems, null);
        mDialog.isTitleShow(false).show();
        mDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentPosition = position;
                checkAllPermission();
            }
        });
    }

    /**
     * Read storage, write storage and camera must all be granted. If any one is missing, all three
     * are requested together under CAMERA_AND_PIC, and getPic waits for the result.
     */
    private void checkAllPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, CAMERA_AND_PIC);
            } else {
                getPic();
            }
        } else {
            getPic();
        }
    }

    /**
     * Writes the picked image to menke/avatar.jpg under external storage, creating the folder
     * first. The crop is fixed at 1:1 with TakePhoto's own cropper, and compression is limited to
     * a size of 50 * 1024 = 51200 and 800 pixels. mDialog must already exist, which
     * showTakePhotoDialog ensures on both paths here; it is dismissed even when the position is
     * neither 0 nor 1.
     */
    private void getPic() {
        File file = new File(Environment.getExternalStorageDirectory(), "/menke/avatar.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        TakePhoto takePhoto = getTakePhoto();
        takePhoto.onEnableCompress(compressConfig, false);
        switch (mCurrentPosition) {
            case 0:
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                break;
            case 1:
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                break;
        }
        mDialog.dismiss();
    }

    /**
     * Created once, on first use. The proxy is bound with this activity as its InvokeListener, so
     * invoke below receives its permission checks.
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    /**
     * Hands the image's original path to the presenter for upload. Failure and cancel do nothing.
     */
    @Override
    public void takeSuccess(TResult result) {
        presenter.uploadImg(result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * For a WAIT result, the pending call is kept in mInvokeParam so it can resume once the user
     * answers the permission prompt.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    /**
     * TakePhoto's permission handling runs first for every request code, then this activity's own
     * codes are matched. Any other code falls through the switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this);
        switch (requestCode) {
            case APP_PERMISSION:
                // An empty grantResults array, from an interrupted request, counts as denied.
                boolean phone = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        phone = false;
                        break;
                    }
                }
                // Granted continues the splash path to checkNetwork. Denied shows the settings
                // hint and stops.
                if (phone) {
                    checkNetwork();
                } else {
                    showPhonePermissionDialog();
                }
                break;

            case CAMERA_AND_PIC:
                // As above, an empty grantResults array counts as denied.
                boolean cameraAndPic = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        cameraAndPic = false;
                        break;
                    }
                }
                if (cameraAndPic) {
                    getPic();
                } else {
                    showDisablePermissionDialog();
                }
                break;
        }
    }

    /**
     * Same look as the phone dialog but without animations. It only explains the problem; the
     * picture is not fetched.
     */
    private void showDisablePermissionDialog() {
        mNoPermissionDialog = new NormalDialog(this);
        mNoPermissionDialog.isTitleShow(false)
                .btnNum(1)
                .bgColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(5)
                .content("无法上传头像图片\n请在\"设置\"中开启存储卡和相机权限")
                .contentGravity(Gravity.CENTER)
                .contentTextSize(13)
                .contentTextColor(Color.parseColor("#333333"))
                .dividerColor(Color.parseColor("#CCCCCC"))
                .btnText("确定")
                .btnTextSize(15.5f)
                .btnTextColor(Color.parseColor("#0092FF"))
                .widthScale(0.7f)
                .show();
        mNoPermissionDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mNoPermissionDialog.dismiss();
            }
        });
    }

    /**
     * Receives the upload's result string; setOnUploadImgListener passes it straight to the
     * presenter.
     */
    public interface OnUploadImgListener {
        void onFinish(String result);
    }

    public void setOnUploadImgListener(OnUploadImgListener onUploadImgListener) {
        presenter.setOnUploadImgListener(onUploadImgListener);
    }
}
