/*
 * Provider for CurrentUser that gets a SharedPreferencesHelper from its provider on each get(),
 * passes it to AppModule.provideCurrentUser, and throws a NullPointerException if null comes back.
 * proxyProvideCurrentUser calls the module method directly with a caller-supplied helper.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.common.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCurrentUserFactory implements Factory<CurrentUser> {
  private final AppModule module;

  private final Provider<SharedPreferencesHelper> sharedPrefHelperProvider;

  public AppModule_ProvideCurrentUserFactory(
      AppModule module, Provider<SharedPreferencesHelper> sharedPrefHelperProvider) {
    // Like every assert, these checks are skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
  }

  @Override
  public CurrentUser get() {
    // Each call builds a new CurrentUser; any reuse must come from whatever wraps this factory.
    return Preconditions.checkNotNull(
        module.provideCurrentUser(sharedPrefHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CurrentUser> create(
      AppModule module, Provider<SharedPreferencesHelper> sharedPrefHelperProvider) {
    return new AppModule_ProvideCurrentUserFactory(module, sharedPrefHelperProvider);
  }

  public static CurrentUser proxyProvideCurrentUser(AppModule instance,SharedPreferencesHelper sharedPrefHelper) {
    return instance.provideCurrentUser(sharedPrefHelper);
  }
}
