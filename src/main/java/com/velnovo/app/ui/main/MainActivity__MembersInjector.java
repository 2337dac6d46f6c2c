/*
 * Fills the same four fields on a MainActivity_ instance. The constructor or create stores one
 * Provider per field, and injectMembers assigns each field from that provider's get(). Unlike the
 * MainActivity injector, it has no static per-field inject methods.
 */
package com.velnovo.app.ui.main;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.common.DoubleClickExitDetector;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity__MembersInjector implements MembersInjector<MainActivity_> {
  private final Provider<ApiHelper> mApiHelperProvider;
  private final Provider<CurrentUser> mCurrentUserProvider;
  private final Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider;
  private final Provider<DoubleClickExitDetector> mDoubleClickExitDetectorProvider;

  /**
   * With assertions off, null providers are accepted here and fail only when injectMembers calls
   * get().
   */
  public MainActivity__MembersInjector(Provider<ApiHelper> mApiHelperProvider, Provider<CurrentUser> mCurrentUserProvider, Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider, Provider<DoubleClickExitDetector> mDoubleClickExitDetectorProvider) {
    assert mApiHelperProvider != null;
    this.mApiHelperProvider = mApiHelperProvider;
    assert mCurrentUserProvider != null;
    this.mCurrentUserProvider = mCurrentUserProvider;
    assert mSharedPreferencesHelperProvider != null;
    this.mSharedPreferencesHelperProvider = mSharedPreferencesHelperProvider;
    assert mDoubleClickExitDetectorProvider != null;
    this.mDoubleClickExitDetectorProvider = mDoubleClickExitDetectorProvider;
  }

  public static MembersInjector<MainActivity_> create(Provider<ApiHelper> mApiHelperProvider, Provider<CurrentUser> mCurrentUserProvider, Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider, Provider<DoubleClickExitDetector> mDoubleClickExitDetectorProvider) {  
      return new MainActivity__MembersInjector(mApiHelperProvider, mCurrentUserProvider, mSharedPreferencesHelperProvider, mDoubleClickExitDetectorProvider);
  }

  @Override
  public void injectMembers(MainActivity_ instance) {
    // A null instance throws an explicit NullPointerException before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApiHelper = mApiHelperProvider.get();
    instance.mCurrentUser = mCurrentUserProvider.get();
    instance.mSharedPreferencesHelper = mSharedPreferencesHelperProvider.get();
    instance.mDoubleClickExitDetector = mDoubleClickExitDetectorProvider.get();
  }
}
