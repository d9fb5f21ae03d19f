package com.priterix.watercolor.edit;

import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.inapp.BillingManager;
import com.priterix.watercolor.styles.FilterApi;
import com.priterix.watercolor.utils.FileCache;

/**
 * Injects dependencies into the edit activity
 *
 */

public final class EditActivityMembersInjector implements dagger.MembersInjector<EditActivity> {
  private final javax.inject.Provider<ImageLoader> imageLoaderProvider;
  private final javax.inject.Provider<FilterApi> filterApiProvider;
  private final javax.inject.Provider<FileCache> fileCacheProvider;
  private final javax.inject.Provider<BillingManager> billingProvider;

  public EditActivityMembersInjector(
          javax.inject.Provider<ImageLoader> imageLoaderProvider,
          javax.inject.Provider<FilterApi> filterApiProvider,
          javax.inject.Provider<FileCache> fileCacheProvider,
          javax.inject.Provider<BillingManager> billingProvider) {

    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert filterApiProvider != null;
    this.filterApiProvider = filterApiProvider;
    assert fileCacheProvider != null;
    this.fileCacheProvider = fileCacheProvider;
    assert billingProvider != null;
    this.billingProvider = billingProvider;
  }

  public static dagger.MembersInjector<EditActivity> create(
          javax.inject.Provider<ImageLoader> imageLoaderProvider,
          javax.inject.Provider<FilterApi> filterApiProvider,
          javax.inject.Provider<FileCache> fileCacheProvider,
          javax.inject.Provider<BillingManager> billingProvider) {

    return new EditActivityMembersInjector(imageLoaderProvider, filterApiProvider,
            fileCacheProvider, billingProvider);
  }

  @Override
  public void injectMembers(EditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.imageLoader = imageLoaderProvider.get();
    instance.filterApi = filterApiProvider.get();
    instance.fileCache = fileCacheProvider.get();
    instance.billing = billingProvider.get();
  }

}
