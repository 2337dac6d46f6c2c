/*
 * Dagger component scoped to GeneralWebViewPresenter that takes bindings from MyAppComponent and
 * fills the presenter's injected fields.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@Component(dependencies = MyAppComponent.class)
@DaggerScope(GeneralWebViewPresenter.class)
public interface GeneralWebViewPresenterComponent {
    void inject(GeneralWebViewPresenter generalWebViewPresenter);
}
