/*
 * Checks how the app handles the remove-ads in-app purchase under Robolectric, using the billing
 * client under stubs as the store. Each test fills the player's account through PlayAccount.own
 * with a product id, a purchase state and a token, or leaves it empty, and then starts the app
 * with launch. It then reads the isInAppRemoveAds flag and scaleRate from the Cocos2dxPrefsFile
 * preferences, and the ad managers on AppActivity, to see whether ads were removed. emptyAccount
 * clears PlayAccount after every test so that one test's purchases do not reach the next.
 */
package com.garvira.VirtualMotherLifeSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garvira.VirtualMotherLifeSimulator.Game.launch;
import static com.garvira.VirtualMotherLifeSimulator.Game.logged;
import static com.garvira.VirtualMotherLifeSimulator.Game.prefs;
import static com.garvira.VirtualMotherLifeSimulator.Game.run;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayAccount;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Reads the Ads log tag, where the full-screen ad class writes its format followed by show
     * each time it presents an ad.
     */
    private static boolean interstitialShown() {
        return logged("Ads", "interstitial show");
    }

    @After
    public void emptyAccount() {
        PlayAccount.clear();
    }

    @Test
    public void cancelledPurchaseChangesNothing() {
        launch();

        AppActivity.purchaseInApp();
        // The billing client posts its answers to the main looper, so idling it delivers the
        // cancelled result before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        // The billing client cancels every flow and logs the product id followed by ": cancelled
        // by the player", which this substring matches.
        assertTrue(ShadowLog.getLogsForTag("PlayBilling").stream()
                .anyMatch(log -> log.msg.contains(InApp.IN_APP_REMOVE_ADS_ID + ": cancelled")));
        assertFalse(prefs("Cocos2dxPrefsFile").getBoolean("isInAppRemoveAds", false));
        // With no purchase recorded, an interstitial must still be shown.
        AppActivity.showInterstitial();
        assertTrue(interstitialShown());
    }

    @Test
    public void completedPurchaseRemovesAdsAndIsAcknowledged() throws Exception {
        launch();
        GoogleAdmobManager ads = AppActivity.googleAdmobManager;
        // State 0 reads as purchased, and acknowledgePurchase finds this purchase in the account
        // by the token.
        Purchase purchase = PlayAccount.own(InApp.IN_APP_REMOVE_ADS_ID, 0, "token-1");

        // Calls the listener directly because the billing client only ever answers a billing flow
        // with a cancel.
        AppActivity.InAppPurchases.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        // Gives the posted acknowledgement answer and the ad changes time to arrive before the
        // checks.
        run(200);

        assertTrue(prefs("Cocos2dxPrefsFile").getBoolean("isInAppRemoveAds", false));
        // acknowledgePurchase sets this flag on the same Purchase object held in the account when
        // the token matches.
        assertTrue(purchase.isAcknowledged());
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        // With the banner gone, the game keeps the whole screen, so scaleRate is exactly 1.
        assertEquals(1f, prefs("Cocos2dxPrefsFile").getFloat("scaleRate", 0), 0);
        AppActivity.showInterstitial();
        assertFalse(interstitialShown());
    }

    @Test
    public void ownedPurchaseIsRestoredAtLaunch() throws Exception {
        // The purchase is owned before launch, so only the purchase query made at launch can find
        // it.
        PlayAccount.own(InApp.IN_APP_REMOVE_ADS_ID, 0, "token-2");
        launch();
        assertTrue(prefs("Cocos2dxPrefsFile").getBoolean("isInAppRemoveAds", false));
        assertNotNull(AppActivity.appOpenManager);

        // The manager is cleared by hand, so a second launch with the purchase recorded must leave
        // it unset and create no banner view.
        AppActivity.appOpenManager = null;
        launch();

        assertNull(AppActivity.appOpenManager);
        assertNull(AppActivity.googleAdmobManager.mAdView);
    }

    @Test
    public void pendingOrOtherPurchasesDoNotRemoveAds() throws Exception {
        // State 4 reads as pending and does not count, and a purchased product other than
        // remove-ads does not count either.
        PlayAccount.own(InApp.IN_APP_REMOVE_ADS_ID, 4, "token-3");
        PlayAccount.own("coins", 0, "token-4");

        launch();

        assertFalse(prefs("Cocos2dxPrefsFile").getBoolean("isInAppRemoveAds", false));
    }
}
