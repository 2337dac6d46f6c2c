/*
 * Declares the single injection entry point for WelcomeActivity_. It gets its helper from the
 * MyAppComponent dependency.
 */
package com.velnovo.app.ui.welcome;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@DaggerScope(WelcomeActivity.class)
@Component(dependencies = MyAppComponent.class)
public interface WelcomeActivity_Component {

    void inject(WelcomeActivity_ welcomeActivity_);
}
