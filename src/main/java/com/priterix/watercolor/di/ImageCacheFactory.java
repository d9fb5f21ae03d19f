/*
 * Supplies ShareAnalytics objects: each get takes the application from its provider and calls
 * AppModule.provideImageCache, which creates a new ShareAnalytics on every call. checkNotNull
 * fails if the module returns null, and the constructor's asserts act only when Java assertions
 * are enabled.
 */
package com.priterix.watercolor.di;

import com.priterix.watercolor.NeuralEffectsApplication;
import com.priterix.watercolor.utils.ShareAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageCacheFactory implements Factory<ShareAnalytics> {
    private final AppModule module;
    private final Provider<NeuralEffectsApplication> applicationProvider;

    public ImageCacheFactory(AppModule module,
                             Provider<NeuralEffectsApplication> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ShareAnalytics get() {
        return Preconditions.checkNotNull(
                module.provideImageCache(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShareAnalytics> create(AppModule module,
                                      Provider<NeuralEffectsApplication> applicationProvider) {
        return new ImageCacheFactory(module, applicationProvider);
    }
}
