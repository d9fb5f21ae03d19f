/*
 * Supplies the FilterApi service: each get pulls an OkHttpClient and a Gson from their providers
 * and passes both to AppModule.provideApiService. A null result is rejected by
 * Preconditions.checkNotNull. The constructor's asserts act only when Java assertions are enabled.
 */
package com.priterix.watercolor.di;

import com.google.gson.Gson;
import com.priterix.watercolor.styles.FilterApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Factory<FilterApi> {
    private final AppModule module;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider<Gson> gsonProvider;

    public ApiServiceFactory(AppModule module, Provider<OkHttpClient> httpClientProvider,
                             Provider<Gson> gsonProvider) {
        assert module != null;
        this.module = module;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public FilterApi get() {
        // No instance is kept here, so each call asks the module to build a new Retrofit service.
        return Preconditions.checkNotNull(
                module.provideApiService(httpClientProvider.get(), gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FilterApi> create(AppModule module,
                                          Provider<OkHttpClient> httpClientProvider,
                                          Provider<Gson> gsonProvider) {
        return new ApiServiceFactory(module, httpClientProvider, gsonProvider);
    }
}
