/*
 * Sets the presenter's mApiHelper from a provider. injectMembers rejects a null presenter, while
 * the static injectMApiHelper writes the field directly without that check.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.rest.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralWebViewPresenter_MembersInjector implements MembersInjector<GeneralWebViewPresenter> {
  private final Provider<ApiHelper> mApiHelperProvider;

  /**
   * A null provider is caught here only when assertions are enabled.
   */
  public GeneralWebViewPresenter_MembersInjector(Provider<ApiHelper> mApiHelperProvider) {
    assert mApiHelperProvider != null;
    this.mApiHelperProvider = mApiHelperProvider;
  }

  public static MembersInjector<GeneralWebViewPresenter> create(Provider<ApiHelper> mApiHelperProvider) {
    return new GeneralWebViewPresenter_MembersInjector(mApiHelperProvider);
  }

  @Override
  public void injectMembers(GeneralWebViewPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injectMembers call.
    instance.mApiHelper = mApiHelperProvider.get();
  }

  public static void injectMApiHelper(GeneralWebViewPresenter instance, Provider<ApiHelper> mApiHelperProvider) {
    instance.mApiHelper = mApiHelperProvider.get();
  }
}
