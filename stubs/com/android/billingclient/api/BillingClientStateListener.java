/*
 * Stand-in for Google Play Billing 5 (com.android.billingclient:billing), which no registry here
 * serves at a version with these calls. It answers unpaid: a connected client with no purchases and
 * no product details, unless a test's own call to BillingClient.setPurchases sets a purchase.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
