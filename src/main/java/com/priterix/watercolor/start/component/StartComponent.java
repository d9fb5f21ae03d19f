/*
 * Declares the Dagger Android injector for StartActivity, with an abstract builder subclass
 * through which that injector is built.
 */
package com.priterix.watercolor.start.component;

import dagger.android.AndroidInjector;

import com.priterix.watercolor.start.StartActivity;

/**
 * Provisions dependencies for the start activity
 *
 */
public interface StartComponent extends AndroidInjector<StartActivity> {

  abstract class BaseStartComponent extends AndroidInjector.Builder<StartActivity> {
  }
}
