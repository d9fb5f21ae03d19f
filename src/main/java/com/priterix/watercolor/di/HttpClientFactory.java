/*
 * Supplies OkHttpClient by calling AppModule.provideHttpClient on each get, so every call builds a
 * separate client with the JSON content-type interceptor; a null result fails checkNotNull.
 */
package com.priterix.watercolor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory<OkHttpClient> {
    private final AppModule module;

    public HttpClientFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(
                module.provideHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(AppModule module) {
        return new HttpClientFactory(module);
    }
}
