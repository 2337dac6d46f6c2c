/*
 * Fills NoRefreshWebViewActivity's three injected fields from providers. injectMembers sets all of
 * them at once after rejecting a null activity. The three static methods each set one field from a
 * provider passed in, keep no state and do not check the activity for null. create only wraps the
 * constructor.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoRefreshWebViewActivity_MembersInjector implements MembersInjector<NoRefreshWebViewActivity> {
  private final Provider<ApiHelper> mApiHelperProvider;

  private final Provider<CurrentUser> mCurrentUserProvider;

  private final Provider<WechatShareManager> mWechatShareManagerProvider;

  /**
   * Null providers are caught here only when assertions are enabled; otherwise the failure comes
   * at the first get().
   */
  public NoRefreshWebViewActivity_MembersInjector(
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

  public static MembersInjector<NoRefreshWebViewActivity> create(
      Provider<ApiHelper> mApiHelperProvider, 
      Provider<CurrentUser> mCurrentUserProvider, 
      Provider<WechatShareManager> mWechatShareManagerProvider) {
    return new NoRefreshWebViewActivity_MembersInjector(
        mApiHelperProvider, mCurrentUserProvider, mWechatShareManagerProvider);
  }

  /**
   * The get calls run in the order ApiHelper, CurrentUser, WechatShareManager, and each provider
   * is asked once per call.
   */
  @Override
  public void injectMembers(NoRefreshWebViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApiHelper = mApiHelperProvider.get();
    instance.mCurrentUser = mCurrentUserProvider.get();
    instance.mWechatShareManager = mWechatShareManagerProvider.get();
  }

  /**
   * With a null instance the provider is still asked for a value first, because Java evaluates the
   * right-hand side before the field write throws NullPointerException.
   */
  public static void injectMApiHelper(NoRefreshWebViewActivity instance, Provider<ApiHelper> mApiHelperProvider) {
    instance.mApiHelper = mApiHelperProvider.get();
  }

  public static void injectMCurrentUser(NoRefreshWebViewActivity instance, Provider<CurrentUser> mCurrentUserProvider) {
    instance.mCurrentUser = mCurrentUserProvider.get();
  }

  public static void injectMWechatShareManager(NoRefreshWebViewActivity instance, Provider<WechatShareManager> mWechatShareManagerProvider) {
    instance.mWechatShareManager = mWechatShareManagerProvider.get();
  }
}
