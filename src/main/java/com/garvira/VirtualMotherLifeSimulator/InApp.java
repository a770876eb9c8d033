/*
 * Connects to Google Play Billing and turns an owned, completed remove-ads purchase into
 * isInAppRemoveAds=true in Cocos2dxPrefsFile, acknowledging the purchase if needed. billingSetup
 * must run before launchPurchase, because it builds the billingClient that the other methods use.
 * Once connected, it queries the in-app purchases already owned. launchPurchase looks up the
 * product and opens the store flow, whose result arrives in onPurchasesUpdated. Both the query at
 * launch and a new purchase go through handlePurchases.
 */
package com.garvira.VirtualMotherLifeSimulator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Collections;
import java.util.List;

/**
 * The remove-ads purchase through Google Play Billing. A purchase of the product, made now or
 * found among the owned purchases at launch, sets isInAppRemoveAds in Cocos2dxPrefsFile.
 */
public class InApp implements PurchasesUpdatedListener {

    public static final String IN_APP_REMOVE_ADS_ID = "YOUR_REMOVE_ADS_PRODUCT_ID";

    private static final String LOG_TAG = "InApp";
    /**
     * Null until billingSetup runs; launchPurchase and the acknowledge call both rely on it.
     */
    private BillingClient billingClient;

    // Connects to the store and restores a remove-ads purchase the player already owns
    public void billingSetup() {
        // Registering this as the listener routes every purchase result to onPurchasesUpdated.
        // With pending purchases enabled, a purchase can arrive in the PENDING state, and
        // handlePurchases ignores it until it becomes PURCHASED.
        billingClient = BillingClient.newBuilder(Cocos2dxActivity.getContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A setup result that is not OK is only logged. No retry is made here, so owned
                // purchases are not restored in that session.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The query's own response code is not checked; whatever purchase list it
                    // returns goes straight to handlePurchases.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP).build(),
                            (result, purchases) -> handlePurchases(purchases));
                } else {
                    Log.e(LOG_TAG, "Billing setup failed: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnection is only logged, and the client is not reconnected here.
                Log.e(LOG_TAG, "Billing service disconnected");
            }
        });
    }

    // Starts the store's billing flow for the remove-ads product
    public void launchPurchase(final Activity activity) {
        // Precondition: billingSetup has run and connected. Before that, billingClient is null.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(IN_APP_REMOVE_ADS_ID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), (result, productDetailsList) -> {
            // A response that is not OK, or an empty product list, ends here without opening any
            // store screen.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                Log.e(LOG_TAG, "Remove ads product not found: " + result.getResponseCode());
                return;
            }
            // Only the first details entry is used, which belongs to the single product requested.
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsList.get(0)).build();
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(params)).build());
        });
    }

    // A cancelled or failed flow changes nothing
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK with a null purchase list is treated the same as a cancellation: it is only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else {
            Log.d(LOG_TAG, "Purchase not completed: " + billingResult.getResponseCode());
        }
    }

    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Both conditions must hold: the purchase lists the remove-ads product and its state
            // is PURCHASED. A pending or unrelated purchase leaves the flag untouched.
            if (purchase.getProducts().contains(IN_APP_REMOVE_ADS_ID)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                // The flag is only ever set to true here; nothing in this class sets it back to
                // false.
                edit.putBoolean("isInAppRemoveAds", true);
                edit.apply();
                Log.d(LOG_TAG, "Remove ads purchased");

                // Only unacknowledged purchases are acknowledged. An already acknowledged purchase
                // restored at launch only sets the flag. The acknowledge result is only logged.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build(),
                            result -> Log.d(LOG_TAG, "Purchase acknowledged: " + result.getResponseCode()));
                }
            }
        }
    }
}
