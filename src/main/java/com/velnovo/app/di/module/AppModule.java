/*
 * Supplies app-wide objects built from the Application given to the constructor: a preferences
 * helper, a double-click exit detector, a share manager, the current user, and a Retrofit Api with
 * its helper. Dagger feeds provider results into each other: provideApi takes the CustomTrust and
 * UnSafeHostnameVerifier results, provideApiHelper takes the Api and SharedPreferencesHelper, and
 * provideCurrentUser takes the same SharedPreferencesHelper. Each method is marked @Singleton, so
 * a component with that scope runs it once and reuses the result.
 */
package com.velnovo.app.di.module;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velnovo.app.Constants;
import com.velnovo.app.biz.CurrentUser;
import com.velnovo.app.biz.WechatShareManager;
import com.velnovo.app.common.DoubleClickExitDetector;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.common.Utils;
import com.velnovo.app.rest.Api;
import com.velnovo.app.rest.ApiHelper;
import com.velnovo.app.rest.CustomTrust;
import com.velnovo.app.rest.UnSafeHostnameVerifier;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger Module provide new instance all lifetiem of application.
 * All Apps' public method
 */
@Module
public class AppModule {
    /**
     * Context used by most provider methods here.
     */
    private Application mApp;


    public AppModule(Application app) {
        this.mApp = app;
    }


    @Provides
    @Singleton
    SharedPreferencesHelper provideSharedPreferences()
    {
        return new SharedPreferencesHelper(mApp);
    }

    @Provides
    @Singleton
    DoubleClickExitDetector provideDoubleClickExitDetector()
    {
        return new DoubleClickExitDetector(mApp);
    }

    @Provides
    @Singleton
    Api provideApi(CustomTrust customTrust, UnSafeHostnameVerifier hostnameVerifier)
    {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Bodies are logged only while the app is debuggable.
        httpLoggingInterceptor.setLevel(0 != (mApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connect and write time out after 10 seconds, reads after 30; failed connections are
        // retried, and the logger sees every request as an application interceptor.
        httpClientBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor);
        // TLS uses the socket factory and trust manager held by CustomTrust, and host names are
        // checked by the injected verifier.
        httpClientBuilder
                .sslSocketFactory(customTrust.sslSocketFactory, customTrust.trustManager)
                .hostnameVerifier(hostnameVerifier);

        // Requests resolve against Constants.API.ENDPOINT, JSON is mapped with Gson, and the
        // RxJava adapter lets Api methods return RxJava types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.API.ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build();

        // Retrofit builds an implementation of the Api interface backed by the client above.
        return retrofit.create(Api.class);
    }

    @Provides
    @Singleton
    ApiHelper provideApiHelper(Api api, SharedPreferencesHelper sharedPrefHelper)
    {
        // Device id and version code are read once here and stay fixed for this helper's lifetime.
        String deviceId = Utils.Device.getDeviceUniqueId(mApp);
        int versionCode = Utils.App.getAppVersionCode();
        return new ApiHelper(api, sharedPrefHelper, deviceId, versionCode);
    }

    @Provides
    @Singleton
    WechatShareManager provideWechatShareManager()
    {
        return new WechatShareManager(mApp);
    }

    @Provides
    @Singleton
    CurrentUser provideCurrentUser(SharedPreferencesHelper sharedPrefHelper)
    {
        return new CurrentUser(sharedPrefHelper);
    }


    @Provides
    @Singleton
    UnSafeHostnameVerifier provideUnSafeHostnameVerifier()
    {
        return new UnSafeHostnameVerifier();
    }

    @Provides
    @Singleton
    CustomTrust provideCustomTrust()
    {
        return new CustomTrust(mApp);
    }






}
