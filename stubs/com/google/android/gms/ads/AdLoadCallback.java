/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): told how the load of a full-screen ad ended.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
