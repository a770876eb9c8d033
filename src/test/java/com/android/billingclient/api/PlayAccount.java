package com.android.billingclient.api;

import org.json.JSONException;

/** For tests alone: puts purchases into the Play account of the billing stand-in. */
public class PlayAccount {

    /** A purchase of the product, in state 0 (purchased) or 4 (pending), now owned by the player. */
    public static Purchase own(String productId, int purchaseState, String token) throws JSONException {
        Purchase purchase = new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}", "signature");
        BillingClient.account.add(purchase);
        return purchase;
    }

    public static void clear() {
        BillingClient.account.clear();
    }
}
