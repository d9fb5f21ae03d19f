/*
 * Supplies FileCache objects: each get takes the application from its provider and calls
 * AppModule.provideFileStore, which builds a new FileCache every time. checkNotNull fails if the
 * module returns null, and the constructor's asserts act only when Java assertions are enabled.
 */
package com.priterix.watercolor.di;

import com.priterix.watercolor.NeuralEffectsApplication;
import com.priterix.watercolor.utils.FileCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileStoreFactory implements Factory<FileCache> {
    private final AppModule module;
    private final Provider<NeuralEffectsApplication> applicationProvider;

    public FileStoreFactory(AppModule module, Provider<NeuralEffectsApplication> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public FileCache get() {
        return Preconditions.checkNotNull(
                module.provideFileStore(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileCache> create(AppModule module,
                                          Provider<NeuralEffectsApplication> applicationProvider) {
        return new FileStoreFactory(module, applicationProvider);
    }
}
