/*
 * Dagger component scoped to NoRefreshWebViewActivity that fills the injected fields of
 * NoRefreshWebViewActivity_ instances from MyAppComponent's bindings.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@Component(dependencies = MyAppComponent.class)
@DaggerScope(NoRefreshWebViewActivity.class)
public interface NoRefreshWebViewActivity_Component {
    void inject(NoRefreshWebViewActivity_ noRefreshWebViewActivity_);
}
