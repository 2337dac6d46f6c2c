/*
 * Builds the single object graph behind MyAppComponent from one AppModule. The builder must
 * receive an AppModule before build(). build() then wires one provider per dependency, and each
 * provider is wrapped in DoubleCheck. The first get() on a provider calls into its AppModule
 * factory, and every later call returns that same instance. Providers are created in dependency
 * order: the Api provider receives the trust and hostname-verifier providers, and CurrentUser and
 * ApiHelper receive the shared-preferences provider.
 */
package com.velnovo.app;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.common.DoubleClickExitDetector;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.di.module.AppModule;
import com.velnovo.app.di.module.AppModule_ProvideApiFactory;
import com.velnovo.app.di.module.AppModule_ProvideApiHelperFactory;
import com.velnovo.app.di.module.AppModule_ProvideCurrentUserFactory;
import com.velnovo.app.di.module.AppModule_ProvideCustomTrustFactory;
import com.velnovo.app.di.module.AppModule_ProvideDoubleClickExitDetectorFactory;
import com.velnovo.app.di.module.AppModule_ProvideSharedPreferencesFactory;
import com.velnovo.app.di.module.AppModule_ProvideUnSafeHostnameVerifierFactory;
import com.velnovo.app.di.module.AppModule_ProvideWechatShareManagerFactory;
import com.velnovo.app.rest.Api;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.CustomTrust;
import com.velnovo.app.rest.UnSafeHostnameVerifier;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMyAppComponent implements MyAppComponent {
  /**
   * Each field holds a memoized provider, and nothing is created until an accessor or a dependent
   * provider first calls get().
   */
  private Provider<CustomTrust> provideCustomTrustProvider;

  private Provider<UnSafeHostnameVerifier> provideUnSafeHostnameVerifierProvider;

  private Provider<Api> provideApiProvider;

  private Provider<SharedPreferencesHelper> provideSharedPreferencesProvider;

  private Provider<DoubleClickExitDetector> provideDoubleClickExitDetectorProvider;

  private Provider<CurrentUser> provideCurrentUserProvider;

  private Provider<WechatShareManager> provideWechatShareManagerProvider;

  private Provider<ApiHelper> provideApiHelperProvider;

  private DaggerMyAppComponent(Builder builder) {
    // The constructor is private and only build() calls it, after it has checked that appModule
    // was set.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Order matters here: a provider must be assigned before it is passed to a dependent factory,
    // otherwise that factory would capture null.
    this.provideCustomTrustProvider =
        DoubleCheck.provider(
            AppModule_ProvideCustomTrustFactory.create(builder.appModule));

    this.provideUnSafeHostnameVerifierProvider =
        DoubleCheck.provider(
            AppModule_ProvideUnSafeHostnameVerifierFactory.create(builder.appModule));

    // Api depends on CustomTrust and UnSafeHostnameVerifier, and those providers are cached, so
    // when the Api factory reads them it gets the same instances that customTrust() and
    // unSafeHostnameVerifier() return.
    this.provideApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideApiFactory.create(
                builder.appModule,
                provideCustomTrustProvider,
                provideUnSafeHostnameVerifierProvider));

    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));

    this.provideDoubleClickExitDetectorProvider =
        DoubleCheck.provider(
            AppModule_ProvideDoubleClickExitDetectorFactory.create(builder.appModule));

    // CurrentUser and ApiHelper both receive the same cached SharedPreferencesHelper provider, so
    // they share one preferences helper.
    this.provideCurrentUserProvider =
        DoubleCheck.provider(
            AppModule_ProvideCurrentUserFactory.create(
                builder.appModule, provideSharedPreferencesProvider));

    this.provideWechatShareManagerProvider =
        DoubleCheck.provider(AppModule_ProvideWechatShareManagerFactory.create(builder.appModule));

    this.provideApiHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideApiHelperFactory.create(
                builder.appModule, provideApiProvider, provideSharedPreferencesProvider));
  }

  @Override
  public Api api() {
    // The first call builds the Api, which builds its trust and verifier dependencies first; later
    // calls return that instance.
    return provideApiProvider.get();
  }

  @Override
  public UnSafeHostnameVerifier unSafeHostnameVerifier() {
    return provideUnSafeHostnameVerifierProvider.get();
  }

  @Override
  public SharedPreferencesHelper sharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public DoubleClickExitDetector doubleClickExitDetector() {
    return provideDoubleClickExitDetectorProvider.get();
  }

  @Override
  public CurrentUser currentUser() {
    return provideCurrentUserProvider.get();
  }

  @Override
  public WechatShareManager wechatShareManager() {
    return provideWechatShareManagerProvider.get();
  }

  @Override
  public ApiHelper apiHelper() {
    return provideApiHelperProvider.get();
  }

  @Override
  public CustomTrust customTrust() {
    return provideCustomTrustProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public MyAppComponent build() {
      // Fails fast and names the module class, rather than letting initialize() hand a null module
      // to every factory.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected here, so build() only has to check whether this setter was ever called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
