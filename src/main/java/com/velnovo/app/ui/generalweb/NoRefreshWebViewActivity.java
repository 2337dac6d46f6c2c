/*
 * Activity that shows one web page described by a WebPageInfo in its intent, with an optional
 * toolbar and a JavaScript bridge set up before the first load. Dependencies are injected in
 * initDI, and the views are configured afterwards in initData. The back key walks the web history
 * before leaving the page. Sharing is opt-in: enableItemSharing asks the presenter for share
 * details, and the presenter calls back into updateToolbar, which sets the price text and wires a
 * share button.
 */
package com.velnovo.app.ui.generalweb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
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
import com.velnovo.app.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import myandroid.library.util.ApplicationHelper;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.parceler.Parcels;

@DaggerScope(NoRefreshWebViewActivity.class)
@EActivity(R.layout.activity_no_refresh_webview)
public class NoRefreshWebViewActivity
        extends BaseWebViewToolbarActivity<GeneralWebViewView, GeneralWebViewPresenter>
        implements GeneralWebViewView {

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code get no
     * handling here.
     */
    private static final int APP_PERMISSION = 100;
    @Inject
    ApiHelper mApiHelper;
    @Inject
    CurrentUser mCurrentUser;
    @Inject
    WechatShareManager mWechatShareManager;

    /**
     * Set to false once any permission result arrives, whatever its request code.
     */
    private boolean permissionTip = true;

    @StringRes(R.string.error_no_internet)
    String strErrNoInternet;
    @StringRes(R.string.error_no_permission)
    String strErrNoPermission;
    @StringRes(R.string.error_api)
    String strErrorApi;

    boolean mReloaded = false;
    String lastValidUrl = "";

    @AfterInject
    protected void initDI() {
        Injector.initNoRefreshWebViewActivityComponent().inject(this);
    }

    @AfterViews
    protected void initData() {
        ApplicationHelper.getInstance().addActivity(this);

        Intent intent = getIntent();
        // A missing extra yields null, and then no UI set-up, bridge or page load happens.
        WebPageInfo webPageInfo = Parcels.unwrap(intent.getParcelableExtra(WebPageInfo.EXTRA_NAME));

        if(webPageInfo != null){
            setupUI(this);
            initCustomUI();

            // The toolbar is hidden only when the page asks for that and an action bar exists;
            // otherwise it gets the page's title and colours with an empty menu list.
            if (!webPageInfo.toolbarVisible && getSupportActionBar() != null) {
                getSupportActionBar().hide();
            } else {
                List<ToolbarOwner.MenuAction> menuActionList = new ArrayList<>();

                ToolbarOwner.Config config = new ToolbarOwner.Config(
                        webPageInfo.toolbarTitle,
                        webPageInfo.toolbarUpButtonEnabled,
                        menuActionList,
                        webPageInfo.toolbarTitleColor,
                        webPageInfo.toolbarBgColor
                );
                mToolbarOwner.setConfig(config);
            }

            // The bridge and location client are set before loadUrl so the page's scripts can
            // reach them from the first load.
            mWebViewManager.initJsBridge(mApiHelper, mCurrentUser);
            mWebViewManager.setLocationClient(new LocationClient(this));

            mWebViewManager.loadUrl(webPageInfo.url);
            ApplicationHelper.getInstance().addActivity(this);
        }
    }

    @NonNull
    @Override
    public GeneralWebViewPresenter createPresenter() {
        return new GeneralWebViewPresenter(this);
    }

    @Override
    public void onResume() {
        if (mWebViewManager != null) mWebViewManager.onWebShow();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ApplicationHelper.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Every back key press is consumed and routed through onBackPressed; other keys keep the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void onBackPressed() {
        // A press that comes too soon after the previous one is ignored, so one gesture does not
        // go back two pages.
        if (Utils.UI.isFastDoubleClick()) return;
        // leave the page only when the web view has no history to go back to
        if (mWebViewManager == null || !mWebViewManager.goBack()) {
            ApplicationHelper.getInstance().removeActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionTip = false;
        switch (requestCode) {
            // One denied permission fails the whole request, as does an empty result array.
            case APP_PERMISSION:
                // An empty grantResults array, from an interrupted request, counts as denied.
                boolean isOK = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isOK = false;
                        break;
                    }
                }
                // On failure the user sees the no-permission toast and the activity is removed
                // from ApplicationHelper's list.
                if(isOK == false){
                    Utils.UI.showToastLong(strErrNoPermission );
                    ApplicationHelper.getInstance().removeActivity(this);
                }
        }

    }

    @UiThread
    protected void reloadWebView(){
        if(mWebViewManager != null){
            mWebViewManager.reload();
            mReloaded = true;
        }
    }

    /**
     * Expects initData to have set up mWebViewManager, since it is used without a null check.
     */
    public void loadUrl(String url){
        mWebViewManager.loadUrl(url);
    }

    /**
     * The result arrives later through updateToolbar; if the request fails, the presenter only
     * shows its error toast.
     */
    public void enableItemSharing(String itemId){
        presenter.getShareInfo( itemId);
    }


    @Override
    @UiThread
    public void updateToolbar(final ShareInfo shareInfo) {
        // Price is parsed as a float: "12.5" shows the money text with 12.5, while an empty string
        // or "0" shows the no-money text; a non-numeric price throws NumberFormatException.
        if(!TextUtils.isEmpty(shareInfo.Price) && Float.valueOf(shareInfo.Price) > 0){
            mToolbarTitle.setText(getString(R.string.share_text_money, shareInfo.Price));
        }else{
            mToolbarTitle.setText(R.string.share_text_no_money);
        }

        // When ShowShare is false, the menu icon and its click handler are left as they were.
        if (shareInfo.ShowShare) {
            ((ImageView)findViewById(R.id.iv_toolbar_menu)).setImageResource(R.drawable.ic_share);

            LinearLayout l_share = (LinearLayout)findViewById(R.id.iv_toolbar_menu_layout);
            l_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the share panel, passing ShareText twice with the URL and icon,
                    // then copies ShareText to the clipboard and confirms it with a toast.
                    ShareUtils.showSharePanel(NoRefreshWebViewActivity.this,mWechatShareManager, shareInfo.ShareText, shareInfo.ShareText, shareInfo.ShareUrl, shareInfo.ShareIcon);
                    ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText(null,shareInfo.ShareText));
                    Utils.UI.showToastLong("内容已复制到剪贴板\n长按即可粘贴获取");
                }
            });
        }
    }
}
