/*
 * Holds one static app component and builds per-screen components that depend on it.
 * initMyAppComponent must run first: every other init method reads the shared static field,
 * returns null while it is unset, and otherwise builds a new child component from it. Only the app
 * component is kept, so each child call yields a fresh instance. Calling initMyAppComponent again
 * replaces the parent used by later calls only.
 */
package com.velnovo.app.di;

import android.app.Application;

import com.velnovo.app.DaggerMyAppComponent;
import com.velnovo.app.MyAppComponent;
import com.velnovo.app.di.module.AppModule;
import com.velnovo.app.ui.generalweb.DaggerGeneralWebViewActivityComponent;
import com.velnovo.app.ui.generalweb.DaggerGeneralWebViewPresenterComponent;
import com.velnovo.app.ui.generalweb.DaggerNoRefreshWebViewActivityComponent;
import com.velnovo.app.ui.generalweb.GeneralWebViewActivityComponent;
import com.velnovo.app.ui.generalweb.GeneralWebViewPresenterComponent;
import com.velnovo.app.ui.generalweb.NoRefreshWebViewActivityComponent;
import com.velnovo.app.ui.main.DaggerMainActivityComponent;
import com.velnovo.app.ui.main.MainActivityComponent;
import com.velnovo.app.ui.splash.DaggerSplashActivityComponent;
import com.velnovo.app.ui.splash.SplashActivityComponent;
import com.velnovo.app.ui.welcome.DaggerWelcomeActivityComponent;
import com.velnovo.app.ui.welcome.WelcomeActivityComponent;

public class Injector {

    /**
     * Shared parent for every child component built here; null until initMyAppComponent succeeds.
     */
    private static MyAppComponent mAppComponent = null;

    /**
     * Private so the class is used only through its static methods.
     */
    private Injector() {
    }

    // Myapp component must be init first.
    public static MyAppComponent initMyAppComponent(Application application) {
        // Clearing first means that if the build below throws, later child init calls see null
        // instead of the previous component.
        mAppComponent = null;
        // AppModule receives the Application its providers use.
        mAppComponent = DaggerMyAppComponent
                .builder()
                .appModule(new AppModule(application))
                .build();
        return mAppComponent;
    }

    /**
     *  Activity component >> Myapp component >> app module.  My app component depends on app module
     */

    public static SplashActivityComponent initSplashActivityComponent()
    {
        SplashActivityComponent splashActivityComponent = null;
        // Without the app component there is nothing to depend on, so null is returned; callers
        // must check for it.
        if (mAppComponent != null) {
            splashActivityComponent = DaggerSplashActivityComponent
                    .builder()
                    .myAppComponent(mAppComponent)
                    .build();
        }

        return splashActivityComponent;
    }

    /**
     * Same guard as the splash component: null before initMyAppComponent, a new instance on every
     * call otherwise.
     */
    public static MainActivityComponent initMainActivityComponent()
    {
        MainActivityComponent mainActivityComponent = null;
        if (mAppComponent != null) {
            mainActivityComponent = DaggerMainActivityComponent
                    .builder()
                    .myAppComponent(mAppComponent)
                    .build();
        }

        return mainActivityComponent;
    }


    /**
     * Built per call from the shared app component; null if that component does not exist yet.
     */
    public static GeneralWebViewActivityComponent initGeneralWebViewActivityComponent()
    {
        GeneralWebViewActivityComponent generalWebViewActivityComponent = null;
        if (mAppComponent != null) {
            generalWebViewActivityComponent = DaggerGeneralWebViewActivityComponent
                    .builder()
                    .myAppComponent(mAppComponent)
                    .build();
        }

        return generalWebViewActivityComponent;
    }


    /**
     * Follows the same null-guarded pattern as the other activity components.
     */
    public static NoRefreshWebViewActivityComponent initNoRefreshWebViewActivityComponent()
    {
        NoRefreshWebViewActivityComponent noRefreshWebViewActivityComponent = null;
        if (mAppComponent != null) {
            noRefreshWebViewActivityComponent = DaggerNoRefreshWebViewActivityComponent
                    .builder()
                    .myAppComponent(mAppComponent)
                    .build();
        }

        return noRefreshWebViewActivityComponent;
    }
    
    /**
     * Presenter component also built on the app component; callers get null if it was never
     * initialized.
     */
    public static GeneralWebViewPresenterComponent initGeneralWebViewPresenterComponent()
    {
        GeneralWebViewPresenterComponent generalWebViewPresenterComponent = null;
        if (mAppComponent != null) {
            generalWebViewPresenterComponent = DaggerGeneralWebViewPresenterComponent
                    .builder()
                    .myAppComponent(mAppComponent)
                    .build();
        }

        return generalWebViewPresenterComponent;
    }

    /**
     * Returns null before initMyAppComponent; otherwise a new welcome component tied to the
     * current app component.
     */
    public static WelcomeActivityComponent initWelcomeActivityComponent()
    {
        WelcomeActivityComponent welcomeActivityComponent = null;
        if (mAppComponent != null) {
            welcomeActivityComponent = DaggerWelcomeActivityComponent
                    .builder()
                    .myAppComponent(mAppComponent)
                    .build();
        }

        return welcomeActivityComponent;
    }



}
