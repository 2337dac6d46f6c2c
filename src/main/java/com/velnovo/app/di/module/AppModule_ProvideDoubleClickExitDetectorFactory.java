/*
 * Provider for DoubleClickExitDetector: get() calls AppModule.provideDoubleClickExitDetector and
 * throws a NullPointerException if it returns null. The proxy method calls the module directly and
 * skips the check.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.common.DoubleClickExitDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDoubleClickExitDetectorFactory
    implements Factory<DoubleClickExitDetector> {
  private final AppModule module;

  public AppModule_ProvideDoubleClickExitDetectorFactory(AppModule module) {
    // The only null guard on the module is this assert, active only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DoubleClickExitDetector get() {
    return Preconditions.checkNotNull(
        module.provideDoubleClickExitDetector(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DoubleClickExitDetector> create(AppModule module) {
    return new AppModule_ProvideDoubleClickExitDetectorFactory(module);
  }

  public static DoubleClickExitDetector proxyProvideDoubleClickExitDetector(AppModule instance) {
    return instance.provideDoubleClickExitDetector();
  }
}
