/*
 * Fills the ApiHelper dependency of a GeneralWebViewPresenter from a parent MyAppComponent. A
 * Builder must receive the parent before build(), and inject then hands each presenter to a
 * members injector that reads the single provider at injection time.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGeneralWebViewPresenterComponent implements GeneralWebViewPresenterComponent {
  private Provider<ApiHelper> apiHelperProvider;

  private MembersInjector<GeneralWebViewPresenter> generalWebViewPresenterMembersInjector;

  private DaggerGeneralWebViewPresenterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.apiHelperProvider = new ApiHelperProvider(builder.myAppComponent);
    // Created after the provider because create takes it; reordering would hand it a null field.
    this.generalWebViewPresenterMembersInjector =
        GeneralWebViewPresenter_MembersInjector.create(apiHelperProvider);
  }

  @Override
  public void inject(GeneralWebViewPresenter generalWebViewPresenter) {
    generalWebViewPresenterMembersInjector.injectMembers(generalWebViewPresenter);
  }

  public static final class Builder {
    private MyAppComponent myAppComponent;

    private Builder() {}

    public GeneralWebViewPresenterComponent build() {
      // Only reachable when myAppComponent(...) was never called, since that setter already
      // rejects null.
      if (myAppComponent == null) {
        throw new IllegalStateException(MyAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGeneralWebViewPresenterComponent(this);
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
      // Calls the parent on every get() without caching; a null return throws a
      // NullPointerException with this message rather than reaching the presenter.
      return Preconditions.checkNotNull(
          myAppComponent.apiHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
