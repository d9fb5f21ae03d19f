// Stand-in for Play Billing's purchase flow parameters, which can't be had here: the stand-in's
// flow does not read them.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static class Builder {
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
