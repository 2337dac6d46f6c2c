/*
 * Fills a SplashActivity's three package-visible fields from providers. Holding the providers
 * rather than values means each injection calls get again. injectMembers sets all three fields in
 * a fixed order. The static inject methods each set a single field from a provider passed in by
 * the caller, without using the stored ones.
 */
package com.velnovo.app.ui.splash;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider;

  private final Provider<ApiHelper> mApiHelperProvider;

  private final Provider<CurrentUser> mCurrentUserProvider;

  /**
   * These asserts are checked only when assertions are enabled. Otherwise a null provider is
   * accepted here and fails later, inside injectMembers.
   */
  public SplashActivity_MembersInjector(
      Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider,
      Provider<ApiHelper> mApiHelperProvider,
      Provider<CurrentUser> mCurrentUserProvider) {
    assert mSharedPreferencesHelperProvider != null;
    this.mSharedPreferencesHelperProvider = mSharedPreferencesHelperProvider;
    assert mApiHelperProvider != null;
    this.mApiHelperProvider = mApiHelperProvider;
    assert mCurrentUserProvider != null;
    this.mCurrentUserProvider = mCurrentUserProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider,
      Provider<ApiHelper> mApiHelperProvider,
      Provider<CurrentUser> mCurrentUserProvider) {
    return new SplashActivity_MembersInjector(
        mSharedPreferencesHelperProvider, mApiHelperProvider, mCurrentUserProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Rejects a null instance before any provider is called, so nothing is fetched for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order preferences, API helper, current user. If a later get throws,
    // the fields set earlier keep their new values.
    instance.mSharedPreferencesHelper = mSharedPreferencesHelperProvider.get();
    instance.mApiHelper = mApiHelperProvider.get();
    instance.mCurrentUser = mCurrentUserProvider.get();
  }

  /**
   * These single-field setters do not check the instance, so passing null throws
   * NullPointerException on the assignment.
   */
  public static void injectMSharedPreferencesHelper(
      SplashActivity instance,
      Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider) {
    instance.mSharedPreferencesHelper = mSharedPreferencesHelperProvider.get();
  }

  public static void injectMApiHelper(
      SplashActivity instance, Provider<ApiHelper> mApiHelperProvider) {
    instance.mApiHelper = mApiHelperProvider.get();
  }

  public static void injectMCurrentUser(
      SplashActivity instance, Provider<CurrentUser> mCurrentUserProvider) {
    instance.mCurrentUser = mCurrentUserProvider.get();
  }
}
