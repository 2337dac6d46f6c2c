/*
 * Declares the application-wide dependency graph backed by AppModule. Because it is scoped
 * @Singleton, each accessor hands out one shared instance per component. DaggerMyAppComponent
 * implements it and is created with builder().appModule(...).build().
 */
package com.velnovo.app;

import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.common.DoubleClickExitDetector;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.di.module.AppModule;
import com.velnovo.app.rest.Api;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.CustomTrust;
import com.velnovo.app.rest.UnSafeHostnameVerifier;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class })
public interface MyAppComponent {

    Api api();

    UnSafeHostnameVerifier unSafeHostnameVerifier();

    SharedPreferencesHelper sharedPreferences();

    DoubleClickExitDetector doubleClickExitDetector();

    CurrentUser currentUser();

    WechatShareManager wechatShareManager();

    ApiHelper apiHelper();

    CustomTrust customTrust();
}
