/*
 * Fills the four @Inject fields of MainActivity from Dagger providers. The constructor, also
 * reached through create, stores one Provider per field. injectMembers calls get() on each
 * provider and assigns the results in this order: api helper, current user, preferences, exit
 * detector. The static inject methods set one field each from a provider passed in. Whether get()
 * returns a shared or a fresh instance depends on how each provider is bound.
 */
package com.velnovo.app.ui.main;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.common.DoubleClickExitDetector;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ApiHelper> mApiHelperProvider;
  private final Provider<CurrentUser> mCurrentUserProvider;
  private final Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider;
  private final Provider<DoubleClickExitDetector> mDoubleClickExitDetectorProvider;

  /**
   * The asserts only run when Java assertions are enabled; otherwise a null provider is stored and
   * fails later, when injectMembers calls get().
   */
  public MainActivity_MembersInjector(Provider<ApiHelper> mApiHelperProvider, Provider<CurrentUser> mCurrentUserProvider, Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider, Provider<DoubleClickExitDetector> mDoubleClickExitDetectorProvider) {
    assert mApiHelperProvider != null;
    this.mApiHelperProvider = mApiHelperProvider;
    assert mCurrentUserProvider != null;
    this.mCurrentUserProvider = mCurrentUserProvider;
    assert mSharedPreferencesHelperProvider != null;
    this.mSharedPreferencesHelperProvider = mSharedPreferencesHelperProvider;
    assert mDoubleClickExitDetectorProvider != null;
    this.mDoubleClickExitDetectorProvider = mDoubleClickExitDetectorProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<ApiHelper> mApiHelperProvider, Provider<CurrentUser> mCurrentUserProvider, Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider, Provider<DoubleClickExitDetector> mDoubleClickExitDetectorProvider) {  
      return new MainActivity_MembersInjector(mApiHelperProvider, mCurrentUserProvider, mSharedPreferencesHelperProvider, mDoubleClickExitDetectorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target fails at once with this message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets a fresh get() on every injectMembers call, so injecting again replaces all
    // four references.
    instance.mApiHelper = mApiHelperProvider.get();
    instance.mCurrentUser = mCurrentUserProvider.get();
    instance.mSharedPreferencesHelper = mSharedPreferencesHelperProvider.get();
    instance.mDoubleClickExitDetector = mDoubleClickExitDetectorProvider.get();
  }

  /**
   * These static methods set a single field and call their provider once per call; they do not
   * check the instance for null.
   */
  public static void injectMApiHelper(MainActivity instance, Provider<ApiHelper> mApiHelperProvider) {
    instance.mApiHelper = mApiHelperProvider.get();
  }

  public static void injectMCurrentUser(MainActivity instance, Provider<CurrentUser> mCurrentUserProvider) {
    instance.mCurrentUser = mCurrentUserProvider.get();
  }

  public static void injectMSharedPreferencesHelper(MainActivity instance, Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider) {
    instance.mSharedPreferencesHelper = mSharedPreferencesHelperProvider.get();
  }

  public static void injectMDoubleClickExitDetector(MainActivity instance, Provider<DoubleClickExitDetector> mDoubleClickExitDetectorProvider) {
    instance.mDoubleClickExitDetector = mDoubleClickExitDetectorProvider.get();
  }
}
