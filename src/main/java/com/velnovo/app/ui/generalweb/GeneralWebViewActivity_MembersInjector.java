/*
 * Fills the three @Inject fields of GeneralWebViewActivity (ApiHelper, CurrentUser and
 * WechatShareManager) from providers held since construction. injectMembers sets all three in one
 * call, while each static method sets a single field from a provider passed in.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralWebViewActivity_MembersInjector implements MembersInjector<GeneralWebViewActivity> {
  private final Provider<ApiHelper> mApiHelperProvider;
  private final Provider<CurrentUser> mCurrentUserProvider;
  private final Provider<WechatShareManager> mWechatShareManagerProvider;

  /**
   * The null checks are Java asserts, so they run only when assertions are enabled; otherwise a
   * null provider fails later, in injectMembers.
   */
  public GeneralWebViewActivity_MembersInjector(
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

  public static MembersInjector<GeneralWebViewActivity> create(
      Provider<ApiHelper> mApiHelperProvider, 
      Provider<CurrentUser> mCurrentUserProvider, 
      Provider<WechatShareManager> mWechatShareManagerProvider) {
    return new GeneralWebViewActivity_MembersInjector(
        mApiHelperProvider, mCurrentUserProvider, mWechatShareManagerProvider);
  }

  /**
   * A null instance throws NullPointerException before any provider is read. Each provider's get
   * is called once per injection.
   */
  @Override
  public void injectMembers(GeneralWebViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApiHelper = mApiHelperProvider.get();
    instance.mCurrentUser = mCurrentUserProvider.get();
    instance.mWechatShareManager = mWechatShareManagerProvider.get();
  }

  public static void injectMApiHelper(
      GeneralWebViewActivity instance, Provider<ApiHelper> mApiHelperProvider) {
    instance.mApiHelper = mApiHelperProvider.get();
  }

  public static void injectMCurrentUser(
      GeneralWebViewActivity instance, Provider<CurrentUser> mCurrentUserProvider) {
    instance.mCurrentUser = mCurrentUserProvider.get();
  }

  public static void injectMWechatShareManager(
      GeneralWebViewActivity instance, Provider<WechatShareManager> mWechatShareManagerProvider) {
    instance.mWechatShareManager = mWechatShareManagerProvider.get();
  }
}
