/*
 * Supplies BillingManager objects: each get takes the application from its provider and calls
 * AppModule.provideBillingManager, and checkNotNull fails if the module returns null. No instance
 * is cached here, and the module builds a new BillingManager on every call. The constructor's
 * asserts act only when Java assertions are enabled.
 */
package com.priterix.watercolor.di;

import com.priterix.watercolor.NeuralEffectsApplication;
import com.priterix.watercolor.inapp.BillingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingManagerFactory implements Factory<BillingManager> {
    private final AppModule module;
    private final Provider<NeuralEffectsApplication> applicationProvider;

    public BillingManagerFactory(
            AppModule module, Provider<NeuralEffectsApplication> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public BillingManager get() {
        return Preconditions.checkNotNull(
                module.provideBillingManager(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BillingManager> create(
            AppModule module, Provider<NeuralEffectsApplication> applicationProvider) {
        return new BillingManagerFactory(module, applicationProvider);
    }
}
