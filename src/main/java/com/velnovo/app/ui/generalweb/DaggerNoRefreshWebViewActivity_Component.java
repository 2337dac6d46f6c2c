/*
 * Supplies a NoRefreshWebViewActivity_ with an ApiHelper, a CurrentUser and a WechatShareManager
 * read from a parent MyAppComponent. Usage runs builder(), myAppComponent(...), build(), and then
 * inject for every activity instance. initialize wraps each parent accessor in a Provider and
 * passes all three to the members injector, so the parent is consulted only while inject runs.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNoRefreshWebViewActivity_Component implements NoRefreshWebViewActivity_Component {
  private Provider<ApiHelper> apiHelperProvider;

  private Provider<CurrentUser> currentUserProvider;

  private Provider<WechatShareManager> wechatShareManagerProvider;

  /**
   * Set after the providers, since create receives them and would otherwise be given null fields.
   */
  private MembersInjector<NoRefreshWebViewActivity_> noRefreshWebViewActivity_MembersInjector;

  private DaggerNoRefreshWebViewActivity_Component(Builder builder) {
    // Has effect only when the JVM enables assertions; build() always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Holds just the parent reference; the apiHelper() call is deferred until a value is needed.
    this.apiHelperProvider = new ApiHelperProvider(builder.myAppComponent);
    this.currentUserProvider = new CurrentUserProvider(builder.myAppComponent);
    this.wechatShareManagerProvider = new WechatShareManagerProvider(builder.myAppComponent);
    this.noRefreshWebViewActivity_MembersInjector =
        NoRefreshWebViewActivity__MembersInjector.create(
            apiHelperProvider, currentUserProvider, wechatShareManagerProvider);
  }

  @Override
  public void inject(NoRefreshWebViewActivity_ noRefreshWebViewActivity_) {
    // The providers are read again on each call, so instance sharing across activities depends on
    // what the parent returns.
    noRefreshWebViewActivity_MembersInjector.injectMembers(noRefreshWebViewActivity_);
  }

  public static final class Builder {
    private MyAppComponent myAppComponent;

    private Builder() {}

    public NoRefreshWebViewActivity_Component build() {
      // A null here means the setter was never called, since it refuses null; failing now avoids
      // providers that would break on their first get().
      if (myAppComponent == null) {
        throw new IllegalStateException(MyAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNoRefreshWebViewActivity_Component(this);
    }

    public Builder myAppComponent(MyAppComponent myAppComponent) {
      this.myAppComponent = Preconditions.checkNotNull(myAppComponent);
      // Returning this lets the setter be chained straight into build().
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
      // Each get() reaches the parent with no caching; a null return becomes a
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
