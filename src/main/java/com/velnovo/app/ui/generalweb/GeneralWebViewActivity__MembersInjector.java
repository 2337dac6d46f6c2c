/*
 * Fills the three injected fields of a GeneralWebViewActivity_ from providers held since
 * construction. A component builds it through create and then calls injectMembers on each activity
 * instance it is given.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralWebViewActivity__MembersInjector implements MembersInjector<GeneralWebViewActivity_> {
  private final Provider<ApiHelper> mApiHelperProvider;

  private final Provider<CurrentUser> mCurrentUserProvider;

  private final Provider<WechatShareManager> mWechatShareManagerProvider;

  /**
   * The asserts run only when the JVM has assertions enabled; with them off, a null provider is
   * stored and fails later at get().
   */
  public GeneralWebViewActivity__MembersInjector(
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

  public static MembersInjector<GeneralWebViewActivity_> create(
      Provider<ApiHelper> mApiHelperProvider, 
      Provider<CurrentUser> mCurrentUserProvider, 
      Provider<WechatShareManager> mWechatShareManagerProvider) {
    return new GeneralWebViewActivity__MembersInjector(
        mApiHelperProvider, mCurrentUserProvider, mWechatShareManagerProvider);
  }

  @Override
  public void injectMembers(GeneralWebViewActivity_ instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks every provider once, in the order ApiHelper, CurrentUser,
    // WechatShareManager; whether the same object comes back each time depends on the provider.
    instance.mApiHelper = mApiHelperProvider.get();
    instance.mCurrentUser = mCurrentUserProvider.get();
    instance.mWechatShareManager = mWechatShareManagerProvider.get();
  }
}
