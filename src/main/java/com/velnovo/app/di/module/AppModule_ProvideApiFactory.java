/*
 * Adapts AppModule.provideApi to a Provider: each get() takes a CustomTrust and a verifier from
 * their providers, calls the module, and throws a NullPointerException if the result is null.
 * get() keeps no instance, so every call builds a new Api. proxyProvideApi calls the module
 * directly with given arguments, skipping the providers and the null check.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.rest.Api;
import com.velnovo.app.rest.CustomTrust;
import com.velnovo.app.rest.UnSafeHostnameVerifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApiFactory implements Factory<Api> {
  private final AppModule module;
  private final Provider<CustomTrust> customTrustProvider;

  private final Provider<UnSafeHostnameVerifier> hostnameVerifierProvider;

  public AppModule_ProvideApiFactory(
      AppModule module,
      Provider<CustomTrust> customTrustProvider,
      Provider<UnSafeHostnameVerifier> hostnameVerifierProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument is stored and
    // fails later in get().
    assert module != null;
    this.module = module;
    assert customTrustProvider != null;
    this.customTrustProvider = customTrustProvider;
    assert hostnameVerifierProvider != null;
    this.hostnameVerifierProvider = hostnameVerifierProvider;
  }

  @Override
  public Api get() {
    return Preconditions.checkNotNull(
        module.provideApi(
          customTrustProvider.get(),
          hostnameVerifierProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Api> create(
      AppModule module,
      Provider<CustomTrust> customTrustProvider,
      Provider<UnSafeHostnameVerifier> hostnameVerifierProvider) {
    return new AppModule_ProvideApiFactory(module, customTrustProvider, hostnameVerifierProvider);
  }

  public static Api proxyProvideApi(AppModule instance,CustomTrust customTrust, UnSafeHostnameVerifier hostnameVerifier) {
    return instance.provideApi(customTrust, hostnameVerifier);
  }
}
