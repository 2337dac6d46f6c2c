/*
 * Turns AppModule.provideApiHelper into a Provider: get() fetches an Api and a
 * SharedPreferencesHelper from the stored providers on every call, then rejects a null result with
 * a NullPointerException. create is a static alternative to the constructor; proxyProvideApiHelper
 * forwards to the module without providers or the null check.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.Api;
import com.velnovo.app.rest.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApiHelperFactory implements Factory<ApiHelper> {
  private final AppModule module;

  private final Provider<Api> apiProvider;

  private final Provider<SharedPreferencesHelper> sharedPrefHelperProvider;

  public AppModule_ProvideApiHelperFactory(
      AppModule module,
      Provider<Api> apiProvider,
      Provider<SharedPreferencesHelper> sharedPrefHelperProvider) {
    // Null checks here depend on assertions being enabled at run time.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
  }

  @Override
  public ApiHelper get() {
    // Nothing is cached: each call runs provideApiHelper, which reads the device id and version
    // code again.
    return Preconditions.checkNotNull(
        module.provideApiHelper(
          apiProvider.get(),
          sharedPrefHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiHelper> create(
      AppModule module,
      Provider<Api> apiProvider,
      Provider<SharedPreferencesHelper> sharedPrefHelperProvider) {
    return new AppModule_ProvideApiHelperFactory(module, apiProvider, sharedPrefHelperProvider);
  }

  public static ApiHelper proxyProvideApiHelper(AppModule instance,Api api, SharedPreferencesHelper sharedPrefHelper) {
    return instance.provideApiHelper(api, sharedPrefHelper);
  }
}
