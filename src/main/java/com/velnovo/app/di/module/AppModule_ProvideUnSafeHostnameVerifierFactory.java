/*
 * Provider for UnSafeHostnameVerifier: get() calls AppModule.provideUnSafeHostnameVerifier each
 * time and throws a NullPointerException on null; the static proxy calls the module directly
 * without that check.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.rest.UnSafeHostnameVerifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUnSafeHostnameVerifierFactory
    implements Factory<UnSafeHostnameVerifier> {
  private final AppModule module;

  public AppModule_ProvideUnSafeHostnameVerifierFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UnSafeHostnameVerifier get() {
    // Each call returns a new verifier, since this factory holds only the module.
    return Preconditions.checkNotNull(
        module.provideUnSafeHostnameVerifier(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UnSafeHostnameVerifier> create(AppModule module) {
    return new AppModule_ProvideUnSafeHostnameVerifierFactory(module);
  }

  public static UnSafeHostnameVerifier proxyProvideUnSafeHostnameVerifier(AppModule instance) {
    return instance.provideUnSafeHostnameVerifier();
  }
}
