/*
 * Presenter for the web-view screens: it fetches share details for an item and uploads a local
 * image through ApiHelper. Share info goes to the attached GeneralWebViewView through
 * updateToolbar, while an upload result goes to a listener set by setOnUploadImgListener. An API
 * error from either request shows the same long toast. detachView cancels the pending share-info
 * request and drops the listener, so neither result reaches the screen afterwards.
 */
package com.velnovo.app.ui.generalweb;

import android.app.Activity;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.velnovo.app.R;
import com.velnovo.app.common.Utils;
import com.velnovo.app.di.DaggerScope;
import com.velnovo.app.di.Injector;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.result.ShareInfo;
import com.velnovo.app.rest.result.UploadResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

@DaggerScope(GeneralWebViewPresenter.class)
class GeneralWebViewPresenter extends MvpBasePresenter<GeneralWebViewView> {
    @Inject ApiHelper mApiHelper;
    /**
     * Kept so detachView can unsubscribe it; null before any request and after detach.
     */
    private Subscriber<ShareInfo> mGetShareInfoSubscriber = null;
    private GeneralWebViewActivity.OnUploadImgListener mOnUploadImgListener;

    private Activity mActivity;
    private String mStrErrorApi;

    /**
     * The error string is read before injection so it is ready for any error callback; mApiHelper
     * stays null until the inject call on the last line returns.
     */
    GeneralWebViewPresenter(Activity context){
        mActivity = context;
        mStrErrorApi = mActivity.getResources().getString(R.string.error_api);
        Injector.initGeneralWebViewPresenterComponent().inject(this);
    }

    @Override
    public void attachView(GeneralWebViewView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unsubscribing stops a late share-info result from reaching onNext after the view is
        // gone.
        if(mGetShareInfoSubscriber != null){
            mGetShareInfoSubscriber.unsubscribe();
            mGetShareInfoSubscriber = null;
        }

        // Upload subscribers are not stored, so clearing the listener is what keeps a late upload
        // result from being delivered.
        if(mOnUploadImgListener != null){
            mOnUploadImgListener = null;
        }

        super.detachView(retainInstance);
    }

    void getShareInfo(String itemId) {
        mGetShareInfoSubscriber = new GetShareInfoSubscriber();
        mApiHelper.getShareInfo(mGetShareInfoSubscriber, itemId);
    }

    /**
     * If the path does not exist, nothing is sent and neither the listener nor the error toast
     * fires.
     */
    void uploadImg(String fileName){
        File file = new File(fileName);
        if(file.exists()){
            RequestBody requestBody =  RequestBody.create(MediaType.parse("multipart/form-data"), file);
            Map<String, RequestBody> maps = new HashMap<>();
            // the key carries the part name and the file name of the multipart form
            maps.put("file\"; filename=\"avatar.jpg\"", requestBody);
            mApiHelper.uploadImg(new UploadImgSubscriber(), maps, fileName);
        }
    }

    void setOnUploadImgListener(GeneralWebViewActivity.OnUploadImgListener onUploadImgListener){
        mOnUploadImgListener = onUploadImgListener;
    }

    private class GetShareInfoSubscriber extends Subscriber<ShareInfo> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
			Utils.UI.showToastLong(mStrErrorApi);
        }

        @Override
        public void onNext(ShareInfo shareInfo) {
            // The toolbar is updated only when checkState accepts the result and a view is still
            // attached.
            if(shareInfo.checkState(mActivity) && getView()!=null) {
                getView().updateToolbar(shareInfo);
            }
        }
    }


    private class UploadImgSubscriber extends Subscriber<UploadResult> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Utils.UI.showToastLong(mStrErrorApi);
        }

        @Override
        public void onNext(UploadResult uploadResult) {
            // Only the first entry is passed on: with Total 3 the listener gets Data.get(0) and
            // the other two are ignored, and Total 0 gives no callback.
            if(uploadResult.Total > 0 && mOnUploadImgListener != null){
                mOnUploadImgListener.onFinish(uploadResult.Data.get(0));
            }
        }
    }
}
