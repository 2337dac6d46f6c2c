/*
 * Fills a WelcomeActivity's mSharedPrefHelper field from a provider supplied at creation. The
 * component's inject method calls injectMembers, which checks for a null instance and then assigns
 * the provider's current value.
 */
package com.velnovo.app.ui.welcome;

import com.velnovo.app.common.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<SharedPreferencesHelper> mSharedPrefHelperProvider;

  public WelcomeActivity_MembersInjector(Provider<SharedPreferencesHelper> mSharedPrefHelperProvider) {  
    // The assert only runs when assertions are enabled. Otherwise a null provider fails later, at
    // injection time.
    assert mSharedPrefHelperProvider != null;
    this.mSharedPrefHelperProvider = mSharedPrefHelperProvider;
  }

  public static MembersInjector<WelcomeActivity> create(Provider<SharedPreferencesHelper> mSharedPrefHelperProvider) {  
      return new WelcomeActivity_MembersInjector(mSharedPrefHelperProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice may assign a different helper.
    instance.mSharedPrefHelper = mSharedPrefHelperProvider.get();
  }

  /**
   * Assigns the field without the null-instance check, so a null instance throws at the field
   * access instead.
   */
  public static void injectMSharedPrefHelper(WelcomeActivity instance, Provider<SharedPreferencesHelper> mSharedPrefHelperProvider) {  
    instance.mSharedPrefHelper = mSharedPrefHelperProvider.get();
  }
}
