/*
 * Supplies ThumbnailLoader objects: each get takes the application from its provider and calls
 * AppModule.provideImageLoader, which builds a new ThumbnailLoader every time. checkNotNull fails
 * if the module returns null, and the constructor's asserts act only when Java assertions are
 * enabled.
 */
package com.priterix.watercolor.di;

import com.priterix.watercolor.NeuralEffectsApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageLoaderFactory implements Factory<ThumbnailLoader> {
    private final AppModule module;
    private final Provider<NeuralEffectsApplication> applicationProvider;

    public ImageLoaderFactory(AppModule module,
                              Provider<NeuralEffectsApplication> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ThumbnailLoader get() {
        return Preconditions.checkNotNull(
                module.provideImageLoader(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ThumbnailLoader> create(AppModule module,
                                          Provider<NeuralEffectsApplication> applicationProvider) {
        return new ImageLoaderFactory(module, applicationProvider);
    }
}
