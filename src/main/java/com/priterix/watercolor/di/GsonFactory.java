/*
 * Supplies Gson by calling AppModule.provideGson on each get, which builds a new instance limited
 * to @Expose fields; a null result fails checkNotNull.
 */
package com.priterix.watercolor.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Gson get() {
        return Preconditions.checkNotNull(
                module.provideGson(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(AppModule module) {
        return new GsonFactory(module);
    }
}
