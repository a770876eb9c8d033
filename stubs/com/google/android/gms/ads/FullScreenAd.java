/*
 * Part of the Google Mobile Ads SDK (AdMob) stand-in, not a class of the SDK: what its three
 * full-screen formats share. Every load succeeds on the main looper; a shown ad reports that it
 * showed and, once the player closes it a second and a half later, that it was dismissed.
 */
package com.google.android.gms.ads;

import android.util.Log;

public abstract class FullScreenAd {
    private static final long SHOWN_MILLIS = 1500;
    final String format;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String format) {
        this.format = format;
    }

    protected static <AdT extends FullScreenAd> void load(AdT ad, String adUnitId, AdLoadCallback<AdT> callback) {
        Log.i(MobileAds.TAG, ad.format + " " + adUnitId + " load");
        MobileAds.post(() -> callback.onAdLoaded(ad), 0);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; whileShown runs between the showed and the dismissed events. */
    protected void present(Runnable whileShown) {
        Log.i(MobileAds.TAG, format + " show");
        final FullScreenContentCallback shown = callback;
        if (shown != null) {
            shown.onAdShowedFullScreenContent();
        }
        whileShown.run();
        if (shown != null) {
            MobileAds.post(shown::onAdDismissedFullScreenContent, SHOWN_MILLIS);
        }
    }
}
