/*
 * Stand-in for Google Play Billing 5 (com.android.billingclient:billing), which no registry here
 * serves at a version with these calls. It answers unpaid: a connected client with no purchases and
 * no product details, unless a test's own call to BillingClient.setPurchases sets a purchase.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
