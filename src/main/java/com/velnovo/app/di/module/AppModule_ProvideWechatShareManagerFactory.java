/*
 * Provider for WechatShareManager: every get() calls AppModule.provideWechatShareManager and
 * throws a NullPointerException on a null result, while proxyProvideWechatShareManager calls the
 * module with no check.
 */
package com.velnovo.app.di.module;

import com.velnovo.app.biz.WechatShareManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideWechatShareManagerFactory implements Factory<WechatShareManager> {
  private final AppModule module;


  public AppModule_ProvideWechatShareManagerFactory(AppModule module) {
    // Skipped unless assertions are enabled, so a null module otherwise surfaces only when get()
    // runs.
    assert module != null;
    this.module = module;

  }

  @Override
  public WechatShareManager get() {
    return Preconditions.checkNotNull(
        module.provideWechatShareManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WechatShareManager> create(AppModule module) {
    return new AppModule_ProvideWechatShareManagerFactory(module);
  }

  public static WechatShareManager proxyProvideWechatShareManager(AppModule instance) {
    return instance.provideWechatShareManager();
  }
}
