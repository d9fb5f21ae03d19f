package com.priterix.watercolor.inapp.view;

import dagger.android.AndroidInjector;

import com.priterix.watercolor.inapp.InAppActivity;

/**
 * Binds the AndroidInjector contract to InAppActivity. The nested class adds no members of its own.
 */
public interface InAppMvpView extends AndroidInjector<InAppActivity> {
    
    abstract class BaseInAppMvpView extends AndroidInjector.Builder<InAppActivity> {
        
    }
}
