/*
 * Base activity that puts a JS-bridge web view under a toolbar and ties the web view's manager to
 * the activity lifecycle. setupUI creates the web view and its manager and inserts the view into
 * the layout; initCustomUI can then wire pull-to-refresh to a reload. Resume and start reach the
 * manager after the superclass runs, while pause and stop reach it before. onDestroy detaches and
 * destroys the web view before it drops the toolbar, menu and dialog references. A refresh result
 * code from another screen reloads the page, and a permission flow registered through
 * setOnRequestPermissionListener either calls back on success or shows a one-button dialog on
 * denial.
 */
package com.velnovo.app.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.velnovo.app.Constants;
import com.velnovo.app.R;
import com.velnovo.app.webview.WebViewManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the MVP view and presenter, so subclasses keep the typed presenter of
 * BaseToolbarActivity.
 */
public abstract class BaseWebViewToolbarActivity<V extends MvpView,P extends MvpPresenter<V>> extends BaseToolbarActivity<V,P>{
    protected BridgeWebView mWebView;
    protected WebViewManager mWebViewManager;
    protected LinearLayout mLayoutWebView;
    protected RefreshLayout mRefreshLayout;
    protected RelativeLayout mRLayoutWebView;
    private List<String> mToolbarTitles=new ArrayList<String>();

    @Override
    @SuppressWarnings("unchecked")
    protected void setupUI(ToolbarOwner.IToolbar iToolbar) {
        super.setupUI(iToolbar);
        // When this activity is embedded in a parent activity, getParent() is non-null and the web
        // view is built with the parent's context; otherwise it uses this activity.
        mWebView = new BridgeWebView(getParent()==null?this:getParent());
        mWebViewManager=new WebViewManager(this,this,mWebView);
        // The manager wraps the new web view, and init runs once here, before the view is attached
        // to the layout.
        mWebViewManager.init();
        mLayoutWebView = (LinearLayout) findViewById(R.id.activity_general_webview_layout_webview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the web view before any views already in the layout, filling the parent
        // in both directions.
        mLayoutWebView.addView(mWebView,0,params);
    }

    public void initCustomUI() {
        // The refresh layout is optional: a layout without this id leaves mRefreshLayout null, and
        // no pull-to-refresh is wired.
        mRefreshLayout= (RefreshLayout) findViewById(R.id.activity_general_webview_refresh_layout);
        if(mRefreshLayout!=null) {
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // The refresh indicator closes after a fixed 1000 ms delay, whether or not the
                    // reload has finished.
                    refreshlayout.finishRefresh(1000);
                    mWebViewManager.reload();
                }
            });
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // The guard covers calls made before setupUI created the manager or after onDestroy
        // cleared it.
        if(mWebViewManager!=null)mWebViewManager.resume();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        if(mWebViewManager!=null)mWebViewManager.start();
    }

    @CallSuper
    @Override
    public void onPause() {
        // Pause and stop reach the manager before the superclass, the reverse of the order used
        // for resume and start.
        if(mWebViewManager!=null)mWebViewManager.pause();
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        if(mWebViewManager!=null)mWebViewManager.stop();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        //关于toolbar相关的引用
        mToolbar=null;
        mToolbarTitle=null;
        mToolbarOwner=null;

        //关于webview的销毁
        if(mLayoutWebView!=null)mLayoutWebView.removeAllViews();
        if(mWebViewManager!=null){mWebViewManager.destroy();mWebViewManager=null;}
        //关于菜单项相关的销毁
        if(mActionBarMenuActionList!=null)mActionBarMenuActionList.clear();
        //关于权限相关的销毁
        if(mPermissionDialog!=null){mPermissionDialog.superDismiss();mPermissionDialog=null;}
        super.onDestroy();
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code, not the request code, so any screen that returns
        // RESULT_REFRESH triggers a reload.
        switch (resultCode){
            case Constants.ACTIVITY_CODE.RESULT_REFRESH:
                // With no network, or when the manager is already null, a no-internet toast is
                // shown instead of a reload.
                if(Utils.Network.isNetworkAvailable() && mWebViewManager!=null){
                    mWebViewManager.reload();//有网
                }else{//无网
                    Utils.UI.showToastShort(getString(R.string.error_no_internet));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission state set by setOnRequestPermissionListener; mPermissionDialog is non-null only
     * while the denial dialog is open.
     */
    private NormalDialog mPermissionDialog;
    private String mNoPermissionMsg;
    private int mPermissionCode;
    private OnRequestPermissionListener mOnRequestPermissionListener;
    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. Example: with code 7 registered,
        // grantResults {GRANTED, DENIED} for request 7 counts as denied.
        if(requestCode==mPermissionCode){
            // One denied entry makes the whole request count as denied. An empty grantResults,
            // which Android delivers when the request is interrupted, counts as denied too.
            boolean granted=grantResults.length>0;
            for(int r:grantResults){
                if(r!=PackageManager.PERMISSION_GRANTED){
                    granted=false;
                    break;
                }
            }

            if(mOnRequestPermissionListener!=null){
                if(!granted){
                    // While a denial dialog is already open, another denial shows only a long
                    // toast with the same message and does not stack a second dialog.
                    if(mPermissionDialog!=null){
                        Utils.UI.showToastLong(mNoPermissionMsg);
                        return;
                    }
                    // One-button dialog showing mNoPermissionMsg; its button and cancel listeners
                    // clear the field, so the next denial can open a new dialog.
                    mPermissionDialog = new NormalDialog(BaseWebViewToolbarActivity.this);
                    mPermissionDialog.isTitleShow(false).btnNum(1).bgColor(Color.parseColor("#FFFFFF")).cornerRadius(5)
                            .content(mNoPermissionMsg)
                            .contentGravity(Gravity.CENTER)
                            .contentTextSize(13)
                            .contentTextColor(Color.parseColor("#333333"))
                            .dividerColor(Color.parseColor("#CCCCCC"))
                            .btnText("确定")
                            .btnTextSize(15.5f)
                            .btnTextColor(Color.parseColor("#0092FF"))
                            .widthScale(0.7f)
                            .show();
                    mPermissionDialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            mPermissionDialog.superDismiss();
                            mPermissionDialog=null;
                        }
                    });
                    // Closed with the back key or by a touch outside, it is cleared the same way.
                    mPermissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mPermissionDialog=null;
                        }
                    });
                    return;
                }
                // Reached only when grantResults is non-empty and every entry is granted.
                mOnRequestPermissionListener.onSuccess();
            }
        }
    }

    /**
     * Must be called before permissions are requested, because it stores the listener, the message
     * shown on denial and the request code matched in onRequestPermissionsResult. A later call
     * replaces all three.
     */
    public void setOnRequestPermissionListener(OnRequestPermissionListener onRequestPermissionListener,String noPermissionMsg,int permissionCode) {
        this.mOnRequestPermissionListener = onRequestPermissionListener;
        this.mNoPermissionMsg=noPermissionMsg;
        this.mPermissionCode=permissionCode;
    }

    public interface OnRequestPermissionListener {
        void onSuccess();
    }
}
