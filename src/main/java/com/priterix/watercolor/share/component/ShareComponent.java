/*
 * Declares the Dagger Android injector for ShareActivity, with an abstract builder subclass
 * through which that injector is built.
 */
package com.priterix.watercolor.share.component;

import dagger.android.AndroidInjector;

import com.priterix.watercolor.share.ShareActivity;

/**
 * Provisions dependencies for the share activity
 *
 */
public interface ShareComponent extends AndroidInjector<ShareActivity> {

    abstract class BaseShareComponent extends AndroidInjector.Builder<ShareActivity> {
    }
}
