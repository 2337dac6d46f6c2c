/*
 * Dagger component on MyAppComponent with MainActivity's scope, whose inject fills a MainActivity_
 * instance.
 */
package com.velnovo.app.ui.main;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.DaggerScope;

import dagger.Component;

@Component(
        dependencies = MyAppComponent.class
)
@DaggerScope(MainActivity.class)
public interface MainActivity_Component {
    void inject(MainActivity_ mainActivity);
}
