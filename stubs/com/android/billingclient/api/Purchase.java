/*
 * Stand-in for Google Play Billing's Purchase (com.android.billingclient.api; the app's billing
 * stand-in never reports one unless a test hands it one): a purchase read from its JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final int purchaseState;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // As in Play Billing: purchaseState 4 in the JSON is pending (2), anything else purchased (1).
        this.purchaseState = new JSONObject(jsonPurchaseInfo).optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    /** 0 unspecified, 1 purchased, 2 pending. */
    public int getPurchaseState() {
        return purchaseState;
    }
}
