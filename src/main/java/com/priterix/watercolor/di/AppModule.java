/*
 * Builds the app's services: loaders, file cache, share analytics and billing manager from the
 * application object, plus the Gson, HTTP client and Retrofit service used to talk to the filter
 * server. The factories in this package call these methods. provideApiService combines the client
 * and Gson from the other two with the base URL given to the constructor.
 */
package com.priterix.watercolor.di;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priterix.watercolor.NeuralEffectsApplication;
import com.priterix.watercolor.styles.FilterApi;
import com.priterix.watercolor.utils.FileCache;
import com.priterix.watercolor.utils.ShareAnalytics;
import com.priterix.watercolor.inapp.BillingManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {
    /**
     * Retrofit rejects a base URL whose path does not end in '/', so this value must keep the
     * trailing slash.
     */
    private String baseUrl;

    public AppModule(String serverUrl) {
        this.baseUrl = serverUrl;
    }

    /**
     * The filter server's address: the system property "watercolor.server", read at each call,
     * else the address the app ships with.
     */
    public static String serverUrl() {
        return System.getProperty("watercolor.server", "http://203.0.113.10:3000/");
    }

    protected ImageLoader provideEffectRepository(
            NeuralEffectsApplication app, ThumbnailLoader imageLoader) {
        return new ImageLoader(app, imageLoader);
    }

    protected FileCache provideFileStore(NeuralEffectsApplication app) {
        return new FileCache(app);
    }

    protected ShareAnalytics provideImageCache(NeuralEffectsApplication app) {
        return new ShareAnalytics(app);
    }

    protected BillingManager provideBillingManager(NeuralEffectsApplication app) {
        return new BillingManager(app);
    }

    protected ThumbnailLoader provideImageLoader(NeuralEffectsApplication app) {
        return new ThumbnailLoader(app);
    }

    public Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked with @Expose are written or read, so unannotated fields in the API
        // models are ignored.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        return gsonBuilder.create();
    }

    public OkHttpClient provideHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    // Sends every request with a JSON content type
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request original = chain.request();
                        // header replaces any Content-Type the request already carried instead of
                        // adding a second one.
                        Request request = original.newBuilder()
                                .header("Content-Type", "application/json; charset=utf-8")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public FilterApi provideApiService(OkHttpClient client, Gson gson) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        // Retrofit implements the FilterApi interface at run time, converting request and response
        // bodies with the Gson passed in.
        return retrofit.create(FilterApi.class);
    }

}
