/*
 * Declares the single injection entry point for WelcomeActivity. Its helper comes from the
 * MyAppComponent dependency.
 */
package com.velnovo.app.ui.welcome;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@DaggerScope(WelcomeActivity.class)
@Component(dependencies = MyAppComponent.class)
public interface WelcomeActivityComponent {

    void inject(WelcomeActivity welcomeActivity);
}
