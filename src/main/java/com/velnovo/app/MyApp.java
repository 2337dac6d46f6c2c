package com.velnovo.app;

import android.app.Application;

import com.velnovo.app.common.Utils;
import com.velnovo.app.di.Injector;

/**
 * The application: gives Utils its context and builds the app-wide Dagger graph that every screen's
 * component depends on.
 */
public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Injector.initMyAppComponent(this);
    }
}
