/*
 * Dagger component scoped to the web view activity that draws bindings from MyAppComponent to fill
 * GeneralWebViewActivity's injected fields.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@DaggerScope(GeneralWebViewActivity.class)
@Component(dependencies = MyAppComponent.class)
public interface GeneralWebViewActivityComponent {

    void inject(GeneralWebViewActivity activity);
}
