/*
 * Dagger members injector for NeuralEffectsApplication: each injectMembers call sets the
 * application's activityInjector field to a fresh value from the given provider.
 */
package com.priterix.watercolor;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AppMembersInjector implements MembersInjector<NeuralEffectsApplication> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public AppMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        // Java asserts run only when assertions are enabled, so otherwise a null provider is
        // accepted here and fails later inside injectMembers.
        assert activityInjectorProvider != null;
        this.activityInjectorProvider = activityInjectorProvider;
    }

    @Override
    public void injectMembers(NeuralEffectsApplication instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.activityInjector = this.activityInjectorProvider.get();
        }
    }

    public static MembersInjector<NeuralEffectsApplication> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        return new AppMembersInjector(activityInjectorProvider);
    }
}
