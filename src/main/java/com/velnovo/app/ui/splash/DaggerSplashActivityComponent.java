/*
 * Builds the component that fills SplashActivity's three injected fields from a MyAppComponent.
 * The Builder must get a non-null MyAppComponent before build. initialize wraps each of the
 * parent's getters in a provider and passes those providers to SplashActivity_MembersInjector, and
 * inject simply hands the activity to that injector. Nothing is cached here: each injection asks
 * the parent again, and a null from the parent throws NullPointerException.
 */
package com.velnovo.app.ui.splash;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSplashActivityComponent implements SplashActivityComponent {
  private Provider<SharedPreferencesHelper> sharedPreferencesProvider;

  private Provider<ApiHelper> apiHelperProvider;

  private Provider<CurrentUser> currentUserProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private DaggerSplashActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three providers must be built before the members injector, because create receives them as
   * arguments.
   */
  private void initialize(final Builder builder) {
    this.sharedPreferencesProvider = new SharedPreferencesProvider(builder.myAppComponent);
    this.apiHelperProvider = new ApiHelperProvider(builder.myAppComponent);
    this.currentUserProvider = new CurrentUserProvider(builder.myAppComponent);
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            sharedPreferencesProvider, apiHelperProvider, currentUserProvider);
  }

  /**
   * Each call pulls fresh values through the providers, so injecting twice asks MyAppComponent
   * twice.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  public static final class Builder {
    private MyAppComponent myAppComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException when myAppComponent was never set. The setter already rejects
     * null, so by this point the field is either unset or non-null.
     */
    public SplashActivityComponent build() {
      if (myAppComponent == null) {
        throw new IllegalStateException(MyAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashActivityComponent(this);
    }

    /**
     * Returns the same Builder, so calls can be chained, as in
     * builder().myAppComponent(app).build().
     */
    public Builder myAppComponent(MyAppComponent myAppComponent) {
      this.myAppComponent = Preconditions.checkNotNull(myAppComponent);
      return this;
    }
  }

  /**
   * Each of these providers forwards get to the parent component on every call. A null result
   * throws NullPointerException with the given message rather than being stored in the activity.
   */
  private static class SharedPreferencesProvider implements Provider<SharedPreferencesHelper> {
    private final MyAppComponent myAppComponent;

    SharedPreferencesProvider(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public SharedPreferencesHelper get() {
      return Preconditions.checkNotNull(
          myAppComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiHelperProvider implements Provider<ApiHelper> {
    private final MyAppComponent myAppComponent;

    ApiHelperProvider(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public ApiHelper get() {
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
}
