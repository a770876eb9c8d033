/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): an interstitial ad.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * load ignores the context and ad request, unlike the SDK.
 */
public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
        super("interstitial");
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(new InterstitialAd(), adUnitId, callback);
    }

    public void show(Activity activity) {
        present(() -> {
        });
    }
}
