/*
 * Copies one instance from each of four providers into an EditActivity's package-visible fields.
 * The component passes its DoubleCheck providers, so every edit activity shares the same
 * ImageLoader, FilterApi, FileCache and BillingManager.
 */
package com.priterix.watercolor.edit;

import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.inapp.BillingManager;
import com.priterix.watercolor.styles.FilterApi;
import com.priterix.watercolor.utils.FileCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects dependencies into the edit activity
 *
 */

public final class EditActivityMembersInjector implements MembersInjector<EditActivity> {
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<FilterApi> filterApiProvider;
  private final Provider<FileCache> fileCacheProvider;
  private final Provider<BillingManager> billingProvider;

  public EditActivityMembersInjector(
          Provider<ImageLoader> imageLoaderProvider,
          Provider<FilterApi> filterApiProvider,
          Provider<FileCache> fileCacheProvider,
          Provider<BillingManager> billingProvider) {

    // Java assertions are off unless enabled, so by default a null provider is stored and fails
    // only when injectMembers calls get.
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert filterApiProvider != null;
    this.filterApiProvider = filterApiProvider;
    assert fileCacheProvider != null;
    this.fileCacheProvider = fileCacheProvider;
    assert billingProvider != null;
    this.billingProvider = billingProvider;
  }

  public static MembersInjector<EditActivity> create(
          Provider<ImageLoader> imageLoaderProvider,
          Provider<FilterApi> filterApiProvider,
          Provider<FileCache> fileCacheProvider,
          Provider<BillingManager> billingProvider) {

    return new EditActivityMembersInjector(imageLoaderProvider, filterApiProvider,
            fileCacheProvider, billingProvider);
  }

  @Override
  public void injectMembers(EditActivity instance) {
    // Rejects null before any provider is read, so a failed call makes no provider build its
    // object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // get runs on every injection. With the component's providers, the first call builds the
    // object and later calls return that same object.
    instance.imageLoader = imageLoaderProvider.get();
    instance.filterApi = filterApiProvider.get();
    instance.fileCache = fileCacheProvider.get();
    instance.billing = billingProvider.get();
  }

}
