/*
 * Provider for CustomTrust that calls AppModule.provideCustomTrust on every get() and throws a
 * NullPointerException on a null result; the static proxy calls the module without that check.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.rest.CustomTrust;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCustomTrustFactory implements Factory<CustomTrust> {
  private final AppModule module;

  public AppModule_ProvideCustomTrustFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CustomTrust get() {
    // No instance is kept, so repeated calls construct new CustomTrust objects.
    return Preconditions.checkNotNull(
        module.provideCustomTrust(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomTrust> create(AppModule module) {
    return new AppModule_ProvideCustomTrustFactory(module);
  }

  public static CustomTrust proxyProvideCustomTrust(AppModule instance) {
    return instance.provideCustomTrust();
  }
}
