/*
 * Dagger component with the same scope and MyAppComponent dependency, whose inject method takes a
 * GeneralWebViewActivity_ instead.
 */
package com.velnovo.app.ui.generalweb;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@DaggerScope(GeneralWebViewActivity.class)
@Component(dependencies = MyAppComponent.class)
public interface GeneralWebViewActivity_Component {
	void inject(GeneralWebViewActivity_ activity);
}
