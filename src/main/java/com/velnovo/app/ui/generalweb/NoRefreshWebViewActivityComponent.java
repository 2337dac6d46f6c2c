/*
 * Dagger component scoped to NoRefreshWebViewActivity that fills the activity's injected fields
 * from bindings exposed by MyAppComponent.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@Component(dependencies = MyAppComponent.class)
@DaggerScope(NoRefreshWebViewActivity.class)
public interface NoRefreshWebViewActivityComponent {
    void inject(NoRefreshWebViewActivity noRefreshWebViewActivity);
}
