/*
 * Sets InAppActivity.billing from the component's BillingManager provider, so the purchase screen
 * and the edit screen share one instance.
 */
package com.priterix.watercolor.inapp;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the billing manager into the purchase screen
 *
 */

public final class InAppActivityMembersInjector implements MembersInjector<InAppActivity> {
  private final Provider<BillingManager> billingProvider;

  public InAppActivityMembersInjector(Provider<BillingManager> billingProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails at the first
    // injectMembers.
    assert billingProvider != null;
    this.billingProvider = billingProvider;
  }

  public static MembersInjector<InAppActivity> create(
          Provider<BillingManager> billingProvider) {
    return new InAppActivityMembersInjector(billingProvider);
  }

  @Override
  public void injectMembers(InAppActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Must run before InAppActivity.onCreate builds its presenter, which is given this field's
    // value.
    instance.billing = billingProvider.get();
  }

}
