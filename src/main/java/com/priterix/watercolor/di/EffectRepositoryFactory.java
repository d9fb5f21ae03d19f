/*
 * Supplies ImageLoader objects: each get reads the application and a ThumbnailLoader from their
 * providers and passes both to AppModule.provideEffectRepository, which wraps them in a new
 * ImageLoader. Whether the ThumbnailLoader is shared between loaders depends on its provider. A
 * null result fails checkNotNull, and the constructor's asserts act only with assertions enabled.
 */
package com.priterix.watercolor.di;

import com.priterix.watercolor.NeuralEffectsApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EffectRepositoryFactory implements Factory<ImageLoader> {
    private final AppModule module;
    private final Provider<NeuralEffectsApplication> applicationProvider;
    private final Provider<ThumbnailLoader> imageLoaderProvider;

    public EffectRepositoryFactory(
            AppModule module,
            Provider<NeuralEffectsApplication> applicationProvider,
            Provider<ThumbnailLoader> imageLoaderProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert imageLoaderProvider != null;
        this.imageLoaderProvider = imageLoaderProvider;
    }

    @Override
    public ImageLoader get() {
        return Preconditions.checkNotNull(
                module.provideEffectRepository(applicationProvider.get(), imageLoaderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageLoader> create(
            AppModule module,
            Provider<NeuralEffectsApplication> applicationProvider,
            Provider<ThumbnailLoader> imageLoaderProvider) {
        return new EffectRepositoryFactory(module, applicationProvider, imageLoaderProvider);
    }
}
