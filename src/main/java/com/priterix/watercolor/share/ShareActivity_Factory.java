package com.priterix.watercolor.share;

import com.priterix.watercolor.utils.FileCache;
import com.priterix.watercolor.utils.ShareAnalytics;

/**
 * Fills analytics and fileManager into an existing ShareActivity. Each injection takes a fresh
 * value from the providers.
 */
public final class ShareActivity_Factory implements a.a_2<ShareActivity> {
    private final javax.a.a_2<ShareAnalytics> analyticsProvider;
    
    private final javax.a.a_2<FileCache> fileManagerProvider;
    
    public ShareActivity_Factory(javax.a.a_2<ShareAnalytics> analyticsProvider, javax.a.a_2<FileCache> fileManagerProvider) {
        // These checks run only when assertions are enabled. Otherwise a null provider is accepted
        // here.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert fileManagerProvider != null;
        this.fileManagerProvider = fileManagerProvider;
    }
    
    public static a.a_2<ShareActivity> create(javax.a.a_2<ShareAnalytics> analyticsProvider, javax.a.a_2<FileCache> fileManagerProvider) {
        return new ShareActivity_Factory(analyticsProvider, fileManagerProvider);
    }
    
    @Override
    public void a(ShareActivity instance) {
        // A null target is rejected explicitly rather than failing on the first assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analytics = analyticsProvider.b();
        instance.fileManager = fileManagerProvider.b();
    }
}
