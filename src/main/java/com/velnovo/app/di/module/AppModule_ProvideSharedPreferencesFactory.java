/*
 * Dagger factory for a SharedPreferencesHelper. Each get calls AppModule.provideSharedPreferences
 * and rejects a null result. create builds the factory for the graph, while
 * proxyProvideSharedPreferences calls the module directly, with no null check.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.common.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferencesHelper> {
  private final AppModule module;

  public AppModule_ProvideSharedPreferencesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferencesHelper get() {
    // The module is called again on every get; this factory does not cache the result.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferencesHelper> create(AppModule module) {
    return new AppModule_ProvideSharedPreferencesFactory(module);
  }

  public static SharedPreferencesHelper proxyProvideSharedPreferences(AppModule instance) {
    return instance.provideSharedPreferences();
  }
}
