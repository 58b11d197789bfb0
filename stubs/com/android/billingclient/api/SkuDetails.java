/*
 * Stand-in for Google Play Billing 5 (com.android.billingclient:billing), which no registry here
 * serves at a version with these calls. It answers unpaid: a connected client with no purchases and
 * no product details, unless a test's own call to BillingClient.setPurchases sets a purchase.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        new JSONObject(jsonSkuDetails);
        this.originalJson = jsonSkuDetails;
    }

    private String field(String name) {
        try {
            return new JSONObject(originalJson).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    public String getSku() {
        return field("productId");
    }

    public String getPrice() {
        return field("price");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
