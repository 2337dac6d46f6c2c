/*
 * Fills the three injected fields of a NoRefreshWebViewActivity_ from providers held since
 * construction. A component creates it through create and calls injectMembers for each instance.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoRefreshWebViewActivity__MembersInjector implements MembersInjector<NoRefreshWebViewActivity_> {
  private final Provider<ApiHelper> mApiHelperProvider;

  private final Provider<CurrentUser> mCurrentUserProvider;

  private final Provider<WechatShareManager> mWechatShareManagerProvider;

  /**
   * The asserts check for null providers only when assertions are enabled; with them off, a null
   * is stored and fails at the first get().
   */
  public NoRefreshWebViewActivity__MembersInjector(
      Provider<ApiHelper> mApiHelperProvider, 
      Provider<CurrentUser> mCurrentUserProvider, 
      Provider<WechatShareManager> mWechatShareManagerProvider) {
    assert mApiHelperProvider != null;
    this.mApiHelperProvider = mApiHelperProvider;
    assert mCurrentUserProvider != null;
    this.mCurrentUserProvider = mCurrentUserProvider;
    assert mWechatShareManagerProvider != null;
    this.mWechatShareManagerProvider = mWechatShareManagerProvider;
  }

  public static MembersInjector<NoRefreshWebViewActivity_> create(
      Provider<ApiHelper> mApiHelperProvider, 
      Provider<CurrentUser> mCurrentUserProvider, 
      Provider<WechatShareManager> mWechatShareManagerProvider) {
    return new NoRefreshWebViewActivity__MembersInjector(
        mApiHelperProvider, mCurrentUserProvider, mWechatShareManagerProvider);
  }

  /**
   * A null instance is rejected before any provider is used; otherwise each provider's get() is
   * called once, in field order.
   */
  @Override
  public void injectMembers(NoRefreshWebViewActivity_ instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApiHelper = mApiHelperProvider.get();
    instance.mCurrentUser = mCurrentUserProvider.get();
    instance.mWechatShareManager = mWechatShareManagerProvider.get();
  }
}
