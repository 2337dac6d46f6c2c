/*
 * Builds a home screen of web-page tabs, one per channel returned by the API. When its views are
 * bound, initUI resets the three lists, cancels any pending request and starts a new one through
 * the ApiHelper of the host activity, which must be a MainActivity_. The subscriber orders the
 * channels by SortIndex into mChannelList and makes a WebViewFragment_ for each channel's URL. It
 * then attaches the titles and fragments to the tab layout over the view pager. The two toolbar
 * buttons open fixed web pages in new activities, and onDestroy cancels the request.
 */
package com.velnovo.app.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.velnovo.app.R;
import com.velnovo.app.biz.WebPageInfo;
import com.velnovo.app.common.BaseToolbarFragment;
import com.velnovo.app.common.Utils;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.result.ChannelInfo;
import com.velnovo.app.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscriber;

@EFragment(R.layout.frag_home)
public class HomeFragment extends BaseToolbarFragment {

    @ViewById(R.id.frag_home_tab_layout)
    SlidingTabLayout mTabLayout;

    @ViewById(R.id.frag_home_tab_view_pager)
    ViewPager mViewPager;

    @StringRes(R.string.error_api)
    String mStrApiError;

    private Subscriber<ChannelInfo> mGetAllChannelSubscriber = null;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<ChannelInfo.ChannelItem> mChannelList = new ArrayList<>();

    @AfterViews
    void initUI() {
        // Cleared before reloading because onNext only appends; without this, a recreated view
        // would show the old tabs followed by the new ones.
        mFragmentList.clear();
        mTabEntities.clear();
        mChannelList.clear();

        // Throws ClassCastException if the fragment is hosted by any other activity type.
        ApiHelper apiHelper = ((MainActivity_) getActivity()).getApiHelper();
        // A request still pending from an earlier view must not deliver into this one as well.
        if (mGetAllChannelSubscriber != null) {
            mGetAllChannelSubscriber.unsubscribe();
        }
        mGetAllChannelSubscriber = new GetAllChannelSubscriber();
        apiHelper.getAllChannel(mGetAllChannelSubscriber);
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops later callbacks from reaching a fragment being destroyed, and
        // clearing the field leaves no stale subscriber for initUI to cancel.
        if (mGetAllChannelSubscriber != null) {
            mGetAllChannelSubscriber.unsubscribe();
            mGetAllChannelSubscriber = null;
        }
        super.onDestroy();
    }

    private class GetAllChannelSubscriber extends Subscriber<ChannelInfo> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Any error from the request only shows a short toast; the tabs are left as they were.
            Utils.UI.showToastShort(mStrApiError);
        }

        @Override
        public void onNext(ChannelInfo channelInfo) {
            // A null result, or one whose checkState(getActivity()) returns false, is dropped
            // without building tabs.
            if (channelInfo == null || !channelInfo.checkState(getActivity())) {
                return;
            }

            // A missing or empty channel list also leaves the tabs untouched.
            if (channelInfo.ChannelList != null && channelInfo.ChannelList.size() > 0) {
                // This empties channelInfo.ChannelList while filling mChannelList, so the code
                // below reads mChannelList only.
                sortChannelList(channelInfo.ChannelList);
                // Sized from mChannelList so that index i of titles matches channel i.
                String[] titles = new String[mChannelList.size()];
                for (int i = 0; i < mChannelList.size(); i++) {
                    WebPageInfo webPageInfo = new WebPageInfo(mChannelList.get(i).Url, false);

                    Fragment fragment = WebViewFragment_.builder().webPageInfo(webPageInfo).build();
                    if (fragment != null) {
                        titles[i] = mChannelList.get(i).Title;
                        mFragmentList.add(fragment);
                    }
                }

                // Titles and fragments are handed over together; selecting tab 0 shows the channel
                // with the lowest SortIndex.
                mTabLayout.setViewPager(mViewPager, titles, getActivity(), mFragmentList);
                mTabLayout.setCurrentTab(0);
            }
        }
    }

    // Moves items from list into mChannelList in ascending SortIndex order, emptying list.
    private void sortChannelList(List<ChannelInfo.ChannelItem> list) {
        if (list.size() > 0) {
            // Starts from the first item and keeps any item with a smaller SortIndex; the strict
            // comparison keeps the earliest of equal values, so ties stay in input order. Example:
            // SortIndex 3, 1, 2 yields 1, then 2, then 3 in mChannelList.
            ChannelInfo.ChannelItem tempItem = list.get(0);

            for (int j = 0; j < list.size(); j++) {
                if (tempItem.SortIndex > list.get(j).SortIndex) {
                    tempItem = list.get(j);
                }
            }
            mChannelList.add(tempItem);
            // remove(Object) takes out the first element equal to tempItem.
            list.remove(tempItem);
            // Each call removes one item and recursion stops at an empty list, so the call depth
            // equals the list size.
            sortChannelList(list);
        }
    }


    @Click(R.id.frag_home_toolbar_search)
    void toSearchPage() {
        // A second tap within the fast-click window is ignored, so a double tap opens only one
        // page.
        if (!Utils.UI.isFastDoubleClick()) {
            String url = "https://app.shop.example//App_Content/views/home/search.html";
            WebPageInfo webPageInfo = new WebPageInfo("", url);
            IntentUtils.toNewGeneralWebViewActivity(this, webPageInfo);
        }
    }

    /**
     * Differs from toSearchPage only in the page it opens and in opening it through the no-refresh
     * web view activity.
     */
    @Click(R.id.frag_home_toolbar_tag)
    void toListPage() {
        if (!Utils.UI.isFastDoubleClick()) {
            String url = "https://app.shop.example//App_Content/views/product/cate.html";
            WebPageInfo webPageInfo = new WebPageInfo("", url);
            IntentUtils.toNewNoRefreshWebViewActivity(this, webPageInfo);
        }
    }
}
