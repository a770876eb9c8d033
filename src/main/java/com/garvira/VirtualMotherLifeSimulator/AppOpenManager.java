/*
 * Ties app-open ads to the lifecycle of a single activity instance. The constructor registers the
 * callbacks and starts a load only when openAdShow is true at that moment. onActivityStopped marks
 * the activity as backgrounded, and the next onActivityStarted clears that mark and calls
 * showAdIfAvailable. That method gives up when no ad is loaded or when adOpenBool is set in the
 * isInterRewardAdOpen file. Showing an ad consumes it and sets isOpenAdOpen, and dismissing it
 * clears the flag and starts the next load.
 */
package com.garvira.VirtualMotherLifeSimulator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Shows an AdMob app-open ad each time the activity comes back to the foreground, when
 * openAdShow is set. While it shows, isOpenAdOpen in Cocos2dxPrefsFile is true, which the banner
 * loop of GoogleAdmobManager reads to hide the banners.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    public static final String AD_MOB_APP_OPEN_ID = "YOUR_ADMOB_APP_OPEN_UNIT_ID";

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Events from any other activity are ignored, because both callbacks compare against this
     * reference by identity.
     */
    private final AppActivity ClassActivity;
    /**
     * Null until a load succeeds, and null again from the moment that ad is shown.
     */
    private AppOpenAd appOpenAd;
    /**
     * Starts false, so the first start after launch shows nothing; only a stop makes the next
     * start eligible.
     */
    private boolean wentToBackground = false;

    public AppOpenManager(final AppActivity activity) {
        ClassActivity = activity;
        SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // openAdShow is read once. If it is false, nothing is registered or loaded, and this
        // object stays inert for its whole life.
        if (prefs.getBoolean("openAdShow", false)) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            fetchAd();
        }
    }

    private void fetchAd() {
        // The load is asynchronous. A failure only logs, leaving appOpenAd as it was. fetchAd is
        // called from the constructor and after a dismissal.
        AppOpenAd.load(ClassActivity, AD_MOB_APP_OPEN_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                Log.d(LOG_TAG, "App open ad loaded");
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(LOG_TAG, "App open ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    // Stores whether the app-open ad is on screen
    private static void openAdOpen(boolean bool) {
        // Writes to the same file and key that the banner loop in GoogleAdmobManager reads to hide
        // the banners.
        SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOpenAdOpen", bool);
        editor.apply();
    }

    private void showAdIfAvailable() {
        // No app-open ad over an interstitial or rewarded ad that is still open
        SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("isInterRewardAdOpen", Context.MODE_PRIVATE);
        // Both conditions return without touching the flags, and wentToBackground has already been
        // cleared. A stop followed by a start therefore gets a single chance at an ad.
        if (appOpenAd == null || prefs.getBoolean("adOpenBool", false)) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(LOG_TAG, "App open ad shown");
                // Cleared as soon as the ad shows, so a later start cannot show the same ad again
                // before a fresh load.
                appOpenAd = null;
                openAdOpen(true);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(LOG_TAG, "App open ad dismissed");
                openAdOpen(false);
                // Reloads only after dismissal, so the next return to the foreground can have an
                // ad.
                fetchAd();
            }
        });
        appOpenAd.show(ClassActivity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // For example: at launch, start arrives with the flag false and nothing happens; stop sets
        // it true; the next start sets it false and tries to show.
        if (activity == ClassActivity && wentToBackground) {
            wentToBackground = false;
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity == ClassActivity) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
