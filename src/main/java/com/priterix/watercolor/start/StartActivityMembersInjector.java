package com.priterix.watercolor.start;

import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.utils.FileCache;

/**
 * Injects dependencies into the start activity
 *
 */

public final class StartActivityMembersInjector implements a.a_2<StartActivity> {
  private final javax.a.a_2<ImageLoader> imageModuleProvider;
  private final javax.a.a_2<FileCache> storageManagerProvider;

  public StartActivityMembersInjector(
          javax.a.a_2<ImageLoader> imageModuleProvider,
          javax.a.a_2<FileCache> storageManagerProvider) {

    // These asserts run only with assertions enabled; otherwise a null provider is stored as is.
    assert imageModuleProvider != null;
    this.imageModuleProvider = imageModuleProvider;
    assert storageManagerProvider != null;
    this.storageManagerProvider = storageManagerProvider;
  }

  public static a.a_2<StartActivity> create(
          javax.a.a_2<ImageLoader> imageModuleProvider,
          javax.a.a_2<FileCache> storageManagerProvider) {

    return new StartActivityMembersInjector(imageModuleProvider, storageManagerProvider);
  }

  @Override
  public void a(StartActivity instance) {
    // A null activity fails fast here instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.imageModule = imageModuleProvider.b();
    instance.storageManager = storageManagerProvider.b();
  }

}
