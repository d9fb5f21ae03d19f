/*
 * Fills StartActivity's imageModule and storageManager fields from two providers, calling get() on
 * each at every injectMembers call. create is a static factory that simply calls the constructor.
 */
package com.priterix.watercolor.start;

import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.utils.FileCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects dependencies into the start activity
 *
 */

public final class StartActivityMembersInjector implements MembersInjector<StartActivity> {
  private final Provider<ImageLoader> imageModuleProvider;
  private final Provider<FileCache> storageManagerProvider;

  public StartActivityMembersInjector(
          Provider<ImageLoader> imageModuleProvider,
          Provider<FileCache> storageManagerProvider) {

    // These asserts only run when assertions are enabled; otherwise a null provider is accepted
    // and fails later at get().
    assert imageModuleProvider != null;
    this.imageModuleProvider = imageModuleProvider;
    assert storageManagerProvider != null;
    this.storageManagerProvider = storageManagerProvider;
  }

  public static MembersInjector<StartActivity> create(
          Provider<ImageLoader> imageModuleProvider,
          Provider<FileCache> storageManagerProvider) {

    return new StartActivityMembersInjector(imageModuleProvider, storageManagerProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null activity is rejected before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.imageModule = imageModuleProvider.get();
    instance.storageManager = storageManagerProvider.get();
  }

}
