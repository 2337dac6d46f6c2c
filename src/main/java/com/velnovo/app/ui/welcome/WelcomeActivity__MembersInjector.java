/*
 * Fills a WelcomeActivity_'s mSharedPrefHelper field from the provider given to create.
 * injectMembers rejects a null instance with a descriptive NullPointerException, then assigns the
 * provider's value. The component's inject method is the caller.
 */
package com.velnovo.app.ui.welcome;

import com.velnovo.app.common.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity__MembersInjector implements MembersInjector<WelcomeActivity_> {
  private final Provider<SharedPreferencesHelper> mSharedPrefHelperProvider;

  public WelcomeActivity__MembersInjector(Provider<SharedPreferencesHelper> mSharedPrefHelperProvider) {  
    assert mSharedPrefHelperProvider != null;
    this.mSharedPrefHelperProvider = mSharedPrefHelperProvider;
  }

  public static MembersInjector<WelcomeActivity_> create(Provider<SharedPreferencesHelper> mSharedPrefHelperProvider) {  
      return new WelcomeActivity__MembersInjector(mSharedPrefHelperProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity_ instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection. Nothing is reused between instances here.
    instance.mSharedPrefHelper = mSharedPrefHelperProvider.get();
  }
}
