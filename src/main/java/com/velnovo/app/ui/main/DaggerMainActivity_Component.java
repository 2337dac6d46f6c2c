/*
 * Wires MainActivity_'s dependencies from a parent MyAppComponent, in the same way as
 * DaggerMainActivityComponent but for the MainActivity_ type. A Builder must receive the parent
 * before build(). The constructor then makes four providers that forward to the parent's accessors
 * and passes them to MainActivity__MembersInjector. inject() fills a MainActivity_ from those
 * providers. The providers reject a null from the parent and store no values themselves.
 */
package com.velnovo.app.ui.main;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.common.DoubleClickExitDetector;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerMainActivity_Component implements MainActivity_Component {
  private Provider<ApiHelper> apiHelperProvider;

  private Provider<CurrentUser> currentUserProvider;

  private Provider<SharedPreferencesHelper> sharedPreferencesProvider;

  private Provider<DoubleClickExitDetector> doubleClickExitDetectorProvider;

  private MembersInjector<MainActivity_> mainActivity_MembersInjector;

  private DaggerMainActivity_Component(Builder builder) {
    // The builder is always non-null because only build() constructs this class, passing itself;
    // the assert is checked only with assertions enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Called once from the constructor; providers are created first because the injector's create()
   * needs all four.
   */
  private void initialize(final Builder builder) {

    // Providers hold only the parent reference, so the parent is not queried until a value is
    // requested.
    this.apiHelperProvider = new com_velnovo_app_MyAppComponent_apiHelper(builder.myAppComponent);

    this.currentUserProvider =
        new com_velnovo_app_MyAppComponent_currentUser(builder.myAppComponent);

    this.sharedPreferencesProvider =
        new com_velnovo_app_MyAppComponent_sharedPreferences(builder.myAppComponent);

    this.doubleClickExitDetectorProvider =
        new com_velnovo_app_MyAppComponent_doubleClickExitDetector(builder.myAppComponent);

    this.mainActivity_MembersInjector =
        MainActivity__MembersInjector.create(
            apiHelperProvider,
            currentUserProvider,
            sharedPreferencesProvider,
            doubleClickExitDetectorProvider);
  }

  /**
   * All activities injected by this component share the one injector from initialize() and so the
   * same parent.
   */
  @Override
  public void inject(MainActivity_ activity) {
    mainActivity_MembersInjector.injectMembers(activity);
  }

  /**
   * Obtainable only via builder(); its single field is the required parent.
   */
  public static final class Builder {
    private MyAppComponent myAppComponent;

    private Builder() {}

    public MainActivity_Component build() {
      // Throws IllegalStateException naming the parent type if myAppComponent(...) was never
      // called, surfacing the omission at build time.
      if (myAppComponent == null) {
        throw new IllegalStateException(MyAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainActivity_Component(this);
    }

    public Builder myAppComponent(MyAppComponent myAppComponent) {
      // A null argument throws NullPointerException immediately, so build()'s check only covers an
      // unset parent; returning this lets calls chain.
      this.myAppComponent = checkNotNull(myAppComponent);
      return this;
    }
  }

  /**
   * Wraps the parent's apiHelper() as a Provider, calling it anew on each get().
   */
  private static class com_velnovo_app_MyAppComponent_apiHelper implements Provider<ApiHelper> {
    private final MyAppComponent myAppComponent;

    com_velnovo_app_MyAppComponent_apiHelper(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public ApiHelper get() {
      // A null result throws NullPointerException with this message rather than being injected.
      return checkNotNull(
          myAppComponent.apiHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same wrapping as the api helper provider, for currentUser().
   */
  private static class com_velnovo_app_MyAppComponent_currentUser
      implements Provider<CurrentUser> {
    private final MyAppComponent myAppComponent;

    com_velnovo_app_MyAppComponent_currentUser(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public CurrentUser get() {
      return checkNotNull(
          myAppComponent.currentUser(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same wrapping, for sharedPreferences().
   */
  private static class com_velnovo_app_MyAppComponent_sharedPreferences
      implements Provider<SharedPreferencesHelper> {
    private final MyAppComponent myAppComponent;

    com_velnovo_app_MyAppComponent_sharedPreferences(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public SharedPreferencesHelper get() {
      return checkNotNull(
          myAppComponent.sharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same wrapping, for doubleClickExitDetector().
   */
  private static class com_velnovo_app_MyAppComponent_doubleClickExitDetector
      implements Provider<DoubleClickExitDetector> {
    private final MyAppComponent myAppComponent;

    com_velnovo_app_MyAppComponent_doubleClickExitDetector(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public DoubleClickExitDetector get() {
      return checkNotNull(
          myAppComponent.doubleClickExitDetector(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
