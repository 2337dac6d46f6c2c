/*
 * Dagger component interface that takes MyAppComponent as a dependency and injects SplashActivity,
 * implemented by DaggerSplashActivityComponent.
 */
package com.velnovo.app.ui.splash;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@DaggerScope(SplashActivity.class)
@Component(dependencies = MyAppComponent.class)
public interface SplashActivityComponent {
    void inject(SplashActivity splashActivity);
}
