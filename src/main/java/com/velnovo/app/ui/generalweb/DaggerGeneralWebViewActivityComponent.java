/*
 * Fills the ApiHelper, CurrentUser and WechatShareManager dependencies of a GeneralWebViewActivity
 * from a parent MyAppComponent. Callers go through builder(), set the parent with
 * myAppComponent(...), call build(), then pass each activity to inject. initialize wraps each
 * parent accessor in a Provider and hands the three providers to the members injector, which reads
 * them only when inject runs.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGeneralWebViewActivityComponent implements GeneralWebViewActivityComponent {
  private Provider<ApiHelper> apiHelperProvider;

  private Provider<CurrentUser> currentUserProvider;

  private Provider<WechatShareManager> wechatShareManagerProvider;

  /**
   * Built last in initialize because create takes the three providers; creating it first would
   * hand it null fields.
   */
  private MembersInjector<GeneralWebViewActivity> generalWebViewActivityMembersInjector;

  private DaggerGeneralWebViewActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Only the parent reference is stored here; no parent accessor is called until an injection
    // asks a provider for a value.
    this.apiHelperProvider = new ApiHelperProvider(builder.myAppComponent);
    this.currentUserProvider = new CurrentUserProvider(builder.myAppComponent);
    this.wechatShareManagerProvider = new WechatShareManagerProvider(builder.myAppComponent);
    this.generalWebViewActivityMembersInjector =
        GeneralWebViewActivity_MembersInjector.create(
            apiHelperProvider, currentUserProvider, wechatShareManagerProvider);
  }

  @Override
  public void inject(GeneralWebViewActivity generalWebViewActivity) {
    // The providers are asked again on every call, so whether two activities share an instance
    // depends on what the parent returns each time.
    generalWebViewActivityMembersInjector.injectMembers(generalWebViewActivity);
  }

  public static final class Builder {
    private MyAppComponent myAppComponent;

    private Builder() {}

    public GeneralWebViewActivityComponent build() {
      // myAppComponent stays null only if the setter was never called, because the setter rejects
      // null; failing here avoids providers that would throw on their first get().
      if (myAppComponent == null) {
        throw new IllegalStateException(MyAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGeneralWebViewActivityComponent(this);
    }

    public Builder myAppComponent(MyAppComponent myAppComponent) {
      this.myAppComponent = Preconditions.checkNotNull(myAppComponent);
      return this;
    }
  }

  private static class ApiHelperProvider implements Provider<ApiHelper> {
    private final MyAppComponent myAppComponent;

    ApiHelperProvider(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public ApiHelper get() {
      // Each get() goes back to the parent and caches nothing; a null result becomes a
      // NullPointerException with this message instead of being injected.
      return Preconditions.checkNotNull(
          myAppComponent.apiHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CurrentUserProvider implements Provider<CurrentUser> {
    private final MyAppComponent myAppComponent;

    CurrentUserProvider(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public CurrentUser get() {
      return Preconditions.checkNotNull(
          myAppComponent.currentUser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WechatShareManagerProvider implements Provider<WechatShareManager> {
    private final MyAppComponent myAppComponent;

    WechatShareManagerProvider(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public WechatShareManager get() {
      return Preconditions.checkNotNull(
          myAppComponent.wechatShareManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
