package com.priterix.watercolor.inapp;

/**
 * Injects the billing manager into the purchase screen
 *
 */

public final class InAppActivityMembersInjector implements dagger.MembersInjector<InAppActivity> {
  private final javax.inject.Provider<BillingManager> billingProvider;

  public InAppActivityMembersInjector(javax.inject.Provider<BillingManager> billingProvider) {
    assert billingProvider != null;
    this.billingProvider = billingProvider;
  }

  public static dagger.MembersInjector<InAppActivity> create(
          javax.inject.Provider<BillingManager> billingProvider) {
    return new InAppActivityMembersInjector(billingProvider);
  }

  @Override
  public void injectMembers(InAppActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.billing = billingProvider.get();
  }

}
