package com.priterix.watercolor.share;

import com.priterix.watercolor.utils.FileCache;
import com.priterix.watercolor.utils.ShareAnalytics;

/**
 * Fills analytics and fileManager into an existing ShareActivity. Each injection takes a fresh
 * value from the providers.
 */
public final class ShareActivity_Factory implements dagger.MembersInjector<ShareActivity> {
    private final javax.inject.Provider<ShareAnalytics> analyticsProvider;
    
    private final javax.inject.Provider<FileCache> fileManagerProvider;
    
    public ShareActivity_Factory(javax.inject.Provider<ShareAnalytics> analyticsProvider, javax.inject.Provider<FileCache> fileManagerProvider) {
        // These checks run only when assertions are enabled. Otherwise a null provider is accepted
        // here.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert fileManagerProvider != null;
        this.fileManagerProvider = fileManagerProvider;
    }
    
    public static dagger.MembersInjector<ShareActivity> create(javax.inject.Provider<ShareAnalytics> analyticsProvider, javax.inject.Provider<FileCache> fileManagerProvider) {
        return new ShareActivity_Factory(analyticsProvider, fileManagerProvider);
    }
    
    @Override
    public void injectMembers(ShareActivity instance) {
        // A null target is rejected explicitly rather than failing on the first assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analytics = analyticsProvider.get();
        instance.fileManager = fileManagerProvider.get();
    }
}
