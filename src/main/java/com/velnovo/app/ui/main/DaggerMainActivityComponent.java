/*
 * Wires MainActivity's dependencies from a parent MyAppComponent. A Builder must receive that
 * parent before build() is called. Construction then creates four providers and hands them to one
 * members injector for MainActivity. Each provider forwards get() to one accessor on the parent
 * and rejects a null result. inject() runs that injector on the given activity. Nothing is cached
 * here, so whether instances are shared is up to the parent's accessors.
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

public final class DaggerMainActivityComponent implements MainActivityComponent {
  private Provider<ApiHelper> apiHelperProvider;

  private Provider<CurrentUser> currentUserProvider;

  private Provider<SharedPreferencesHelper> sharedPreferencesProvider;

  private Provider<DoubleClickExitDetector> doubleClickExitDetectorProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerMainActivityComponent(Builder builder) {
    // Only build() calls this constructor, and it passes itself, so the builder is never null
    // here; the assert only runs when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor; the providers must exist before the injector is made because
   * create() takes them as arguments.
   */
  private void initialize(final Builder builder) {

    // Each provider keeps only the parent reference; nothing is fetched from the parent until
    // get() is called.
    this.apiHelperProvider = new com_velnovo_app_MyAppComponent_apiHelper(builder.myAppComponent);

    this.currentUserProvider =
        new com_velnovo_app_MyAppComponent_currentUser(builder.myAppComponent);

    this.sharedPreferencesProvider =
        new com_velnovo_app_MyAppComponent_sharedPreferences(builder.myAppComponent);

    this.doubleClickExitDetectorProvider =
        new com_velnovo_app_MyAppComponent_doubleClickExitDetector(builder.myAppComponent);

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            apiHelperProvider,
            currentUserProvider,
            sharedPreferencesProvider,
            doubleClickExitDetectorProvider);
  }

  /**
   * Every activity injected by this component goes through the single injector built in
   * initialize(), so all of them draw from the same parent.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Reached only through builder(), since the constructor is private; it holds the one required
   * parent.
   */
  public static final class Builder {
    private MyAppComponent myAppComponent;

    private Builder() {}

    public MainActivityComponent build() {
      // Fails with IllegalStateException, naming the parent type, when myAppComponent(...) was
      // never called, so a missing parent shows at build time rather than at the first get().
      if (myAppComponent == null) {
        throw new IllegalStateException(MyAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainActivityComponent(this);
    }

    public Builder myAppComponent(MyAppComponent myAppComponent) {
      // checkNotNull throws NullPointerException on a null argument right away, so build()'s check
      // only catches a setter that was never called; returning this allows chaining.
      this.myAppComponent = checkNotNull(myAppComponent);
      return this;
    }
  }

  /**
   * Adapts the parent's apiHelper() accessor to a Provider; every get() calls the accessor again.
   */
  private static class com_velnovo_app_MyAppComponent_apiHelper implements Provider<ApiHelper> {
    private final MyAppComponent myAppComponent;

    com_velnovo_app_MyAppComponent_apiHelper(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public ApiHelper get() {
      // A null from the parent raises NullPointerException with this message instead of being
      // injected.
      return checkNotNull(
          myAppComponent.apiHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as the api helper provider, for currentUser().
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
   * Same pattern, for sharedPreferences().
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
   * Same pattern, for doubleClickExitDetector().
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
