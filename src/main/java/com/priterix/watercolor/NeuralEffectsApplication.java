/*
 * Starts the application by setting up Fabric with Crashlytics, then building the Dagger component
 * from an AppModule bound to AppModule.serverUrl() and injecting this object. That injection fills
 * activityInjector, which activityInjector() hands to AndroidInjection for each activity.
 */
package com.priterix.watercolor;

import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.priterix.watercolor.di.AppModule;
import com.priterix.watercolor.di.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.fabric.sdk.android.Fabric;

public class NeuralEffectsApplication extends Application implements HasActivityInjector {
    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // This has to finish in onCreate, before any activity calls AndroidInjection.inject, or
        // activityInjector() returns null.
        DaggerAppComponent.builder()
                .appModule(new AppModule(AppModule.serverUrl()))
                .application(this)
                .build()
                .inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return this.activityInjector;
    }
}
