package com.garvira.VirtualMotherLifeSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayAccount;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static SharedPreferences game() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    private static void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean interstitialShown() {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("interstitial show"));
    }

    @After
    public void emptyAccount() {
        PlayAccount.clear();
    }

    @Test
    public void cancelledPurchaseChangesNothing() {
        launch();

        AppActivity.purchaseInApp();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("PlayBilling").stream()
                .anyMatch(log -> log.msg.contains(InApp.IN_APP_REMOVE_ADS_ID + ": cancelled")));
        assertFalse(game().getBoolean("isInAppRemoveAds", false));
        AppActivity.showInterstitial();
        assertTrue(interstitialShown());
    }

    @Test
    public void completedPurchaseRemovesAdsAndIsAcknowledged() throws Exception {
        launch();
        GoogleAdmobManager ads = AppActivity.googleAdmobManager;
        Purchase purchase = PlayAccount.own(InApp.IN_APP_REMOVE_ADS_ID, 0, "token-1");

        AppActivity.InAppPurchases.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(game().getBoolean("isInAppRemoveAds", false));
        assertTrue(purchase.isAcknowledged());
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(1f, game().getFloat("scaleRate", 0), 0);
        AppActivity.showInterstitial();
        assertFalse(interstitialShown());
    }

    @Test
    public void ownedPurchaseIsRestoredAtLaunch() throws Exception {
        PlayAccount.own(InApp.IN_APP_REMOVE_ADS_ID, 0, "token-2");
        launch();
        assertTrue(game().getBoolean("isInAppRemoveAds", false));
        assertNotNull(AppActivity.appOpenManager);

        AppActivity.appOpenManager = null;
        launch();

        assertNull(AppActivity.appOpenManager);
        assertNull(AppActivity.googleAdmobManager.mAdView);
    }

    @Test
    public void pendingOrOtherPurchasesDoNotRemoveAds() throws Exception {
        PlayAccount.own(InApp.IN_APP_REMOVE_ADS_ID, 4, "token-3");
        PlayAccount.own("coins", 0, "token-4");

        launch();

        assertFalse(game().getBoolean("isInAppRemoveAds", false));
    }
}
