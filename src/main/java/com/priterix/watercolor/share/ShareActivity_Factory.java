/*
 * Fills ShareActivity's analytics and fileManager fields from two providers, asking each provider
 * for a value on every injectMembers call. create is a static shortcut for the constructor.
 */
package com.priterix.watercolor.share;

import com.priterix.watercolor.utils.FileCache;
import com.priterix.watercolor.utils.ShareAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivity_Factory implements MembersInjector<ShareActivity> {
    private final Provider<ShareAnalytics> analyticsProvider;
    
    private final Provider<FileCache> fileManagerProvider;
    
    public ShareActivity_Factory(Provider<ShareAnalytics> analyticsProvider, Provider<FileCache> fileManagerProvider) {
        // These null checks run only when Java assertions are enabled.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert fileManagerProvider != null;
        this.fileManagerProvider = fileManagerProvider;
    }
    
    public static MembersInjector<ShareActivity> create(Provider<ShareAnalytics> analyticsProvider, Provider<FileCache> fileManagerProvider) {
        return new ShareActivity_Factory(analyticsProvider, fileManagerProvider);
    }
    
    @Override
    public void injectMembers(ShareActivity instance) {
        // A null activity is rejected before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are assigned directly, so they must stay non-private and keep these names.
        instance.analytics = analyticsProvider.get();
        instance.fileManager = fileManagerProvider.get();
    }
}
