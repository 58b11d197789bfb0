/*
 * Stand-in for Google Play Billing 5 (com.android.billingclient:billing), which no registry here
 * serves at a version with these calls. It answers unpaid: a connected client with no purchases and
 * no product details, unless a test's own call to BillingClient.setPurchases sets a purchase.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
