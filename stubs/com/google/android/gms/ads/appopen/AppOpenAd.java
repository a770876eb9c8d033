/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): an app-open ad.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * load ignores the context and ad request, both of which the SDK uses.
 */
public class AppOpenAd extends FullScreenAd {
    private AppOpenAd() {
        super("app open");
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        load(new AppOpenAd(), adUnitId, callback);
    }

    public void show(Activity activity) {
        present(() -> {
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
