/*
 * Dagger component depending on MyAppComponent, scoped to MainActivity, that fills MainActivity's
 * @Inject fields.
 */
package com.velnovo.app.ui.main;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@Component(dependencies = MyAppComponent.class)
@DaggerScope(MainActivity.class)
public interface MainActivityComponent {
    void inject(MainActivity activity);
}
