/*
 * Runs the ads for a Cocos2d-x Android activity through Google Mobile Ads and Unity Ads, and logs
 * each step to Firebase Analytics. The constructor first applies the child-directed and age
 * request settings, then starts both SDKs. Unless the stored "isInAppRemoveAds" flag is set, it
 * creates an anchored banner and a medium-rectangle banner, starts a 100 ms loop that switches
 * their visibility, and preloads an interstitial and, if enabled, a rewarded ad. Loaded
 * full-screen ads sit in static fields: the show methods use them on the UI thread, and each
 * dismissal requests the next ad. State is shared with the game through SharedPreferences keys
 * such as "rectads", "isOpenAdOpen", "CLASSNAME", "scaleRate" and "AllowApplovin".
 */
package com.garvira.VirtualMotherLifeSimulator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleAdmobManager {

    /**
     * Ad unit ids handed to the Google Mobile Ads views and loaders; UNITY_AD_ID is the game id
     * passed to UnityAds.initialize.
     */
    public static final String AD_MOB_RECT_BANNER_ID = "YOUR_ADMOB_RECT_BANNER_UNIT_ID";
    public static final String AD_MOB_BANNER_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String AD_MOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String AD_MOB_REW_ID = "YOUR_ADMOB_REWARDED_UNIT_ID";
    public static final String UNITY_AD_ID = "YOUR_UNITY_GAME_ID";

    private static final String LOG_TAG = "GoogleAdmobManager";
    /**
     * Holds the ready interstitial from onAdLoaded until it is shown, fails to show or fails to
     * load; showInterstitial and isInterstitialLoaded() test it for null, and being static it is
     * shared by every instance.
     */
    static InterstitialAd interstitial;
    /**
     * Same lifecycle as interstitial but for the rewarded ad: set in onAdLoaded, cleared on show,
     * on show failure and on load failure.
     */
    static RewardedAd mRewardedVideoAd;
    /**
     * Reset to 0 each time the banner finishes loading.
     */
    int adsShown;
    RelativeLayout.LayoutParams params;
    /**
     * These static finals are read from app resources through Cocos2dxActivity.getContext() when
     * the class is first initialised, so that context must already exist by then; the values stay
     * fixed for the life of the process.
     */
    private static final boolean isTestMode =Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isTestMode);
    /**
     * isFamilyTag, isAgeOfConsent and ageTag feed the child-directed, under-age-of-consent and
     * max-content-rating settings of the RequestConfiguration built in the constructor.
     */
    private static final int isFamilyTag = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isFamilyTag);
    private static final int isAgeOfConsent = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isAgeOfConsent);
    private static final String ageTag = Cocos2dxActivity.getContext().getResources().getString(R.string.ageTag);
    private static final boolean iskids = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.iskids);
    /**
     * When false, neither the Google rewarded ad nor the Unity rewarded placement is preloaded at
     * start-up.
     */
    private static final boolean isRewardedAds = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isRewardedAds);
    /**
     * Record the last unit ids passed to the cache methods; the method parameters share these
     * names, so the assignments use the class name to reach the fields.
     */
    private static String currentInterIds;
    private static String currentRewInterIds;
    /**
     * True anchors the banner to the top of the screen, false to the bottom; the value is also
     * stored as "banner_pos_top" for the game side.
     */
    private static final boolean BannerPosition = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.bannerPosTop);
    /**
     * A value of 2 places the rectangle banner at the top-left corner; any other value places it
     * at the top, centred horizontally.
     */
    private static final int AppOrientation = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.AppOrientation);
    /**
     * Both views are created inside the MobileAds init callback, so they stay null until that
     * callback has run and never exist when ads were removed by purchase.
     */
    public AdView mAdView, sAdView;
    /**
     * True from a successful interstitial load until dismissal or load failure, and
     * CacheAdMobInterstitial refuses to request while it is true; showInterstitial clears it when
     * no ad is held, which lets a new request through after a failed show.
     */
    static boolean isInterstitialLoaded = false;
    /**
     * Screen height in pixels taken from the display size; the banner scale computation divides by
     * it.
     */
    int screenHeight;

    // Stores whether an interstitial or rewarded ad is currently open
    public static void adOpenBool(boolean bool) {

        // Uses its own preference file rather than the game's shared one; apply() updates the
        // in-memory value at once and writes to disk in the background, and because put follows
        // remove in the same editor the stored value is always the argument.
        SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("isInterRewardAdOpen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("adOpenBool");
        editor.putBoolean("adOpenBool",bool);
        editor.apply();


    }

    // Global private or public variables
    Boolean isInAppRemoveAds;
    RelativeLayout layout;
    RelativeLayout.LayoutParams paramsRect;
    static FirebaseAnalytics firebaseAnalytics;
    /**
     * Preference handle on the game's shared file, opened during instance construction, so the
     * Cocos2d-x context must exist before a manager is created; "isInAppRemoveAds" defaults to
     * false when absent.
     */
    SharedPreferences InAppRemoveAds = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    /**
     * Activity used later by the init callback to build the banners and by the Unity Ads calls.
     */
    private final AppActivity ClassActivity;

    // Constructor of the class: initialises analytics, Google Mobile Ads and Unity Ads
    public GoogleAdmobManager(final AppActivity activity) {


        ClassActivity = activity;

        // The purchase flag is read before the SDK starts so the init callback can decide whether
        // to build any banner or preload anything.
        isInAppRemoveAds = InAppRemoveAds.getBoolean("isInAppRemoveAds", false);
        // The analytics instance is static but assigned here, so every logging path relies on a
        // manager having been constructed first.
        firebaseAnalytics = FirebaseAnalytics.getInstance(ClassActivity);

        // Getting the size of the screen for future use
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;


        isInAppRemoveAds = InAppRemoveAds.getBoolean("isInAppRemoveAds", false);

        // The configuration is set before MobileAds.initialize so every request made later,
        // banners included, carries these child and age tags.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTagForChildDirectedTreatment(isFamilyTag)
                .setTagForUnderAgeOfConsent(isAgeOfConsent).setMaxAdContentRating(ageTag).build());
        // Initiation of the google ads on the app start
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                    // Order matters: both banner views are created before SetUpThreadForAdsCheck,
                    // whose first tick 100 ms later calls setVisibility on mAdView and sAdView.
                    if (!isInAppRemoveAds) {
                        Log.d("Banner Ads", "Banner shown");
                        showBannerAD(ClassActivity, AD_MOB_BANNER_ID);
                    } else {
                        Log.d("Banner Ads", "Banner purchased hide");

                    }
                    if (!isInAppRemoveAds) {
                        showRECTBannerAD(ClassActivity, AD_MOB_RECT_BANNER_ID);

                    }

                    if (!isInAppRemoveAds) {
                        SetUpThreadForAdsCheck();
                        cacheAds(ClassActivity);
                    }

            }
        });
        // Unity Ads is started right after the Google request without waiting for it, and
        // regardless of the remove-ads flag or test mode.
        initUnityAds();
    }


    // Asigning the size of the banner ads
    private AdSize getAdSize(AppActivity ClassActivity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ClassActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts the screen width from pixels to dp, truncating the fraction; for example 1080
        // px at density 2.75 gives 392.7, cast to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        Log.d("Ads Scale", "outMetrics" + outMetrics.widthPixels + "outMetrics" + outMetrics.heightPixels + "density" + density + "== adwidth" + adWidth);

        // The adaptive size is computed for the current orientation, so a banner built in portrait
        // keeps its portrait height.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Cocos2dxActivity.getContext(), adWidth);
    }

    /**
     * Requires mAdView to exist already; it only assigns the adaptive size and starts a load,
     * without touching the layout.
     */
    private void loadBanner(final AppActivity ClassActivity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(ClassActivity);
        // Set the adaptive ad size to the ad view.
        mAdView.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }

    // Interstitial ads cache conditon allong with the analytics method where we can the failed ,
    //load status of that ads
    public void CacheAdMobInterstitial(final AppActivity activity, final String currentInterIds) {

        // Skips the request in test mode and while an interstitial is already held or on screen,
        // so repeated calls send at most one request at a time.
        if (!isTestMode && !isInterstitialLoaded) {
            // Logs the interstitial ad request to analytics
            Log.d("AdsConfigCacheInter", "  IsCoppa  " + MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() + "  AGE Tag  " + MobileAds.getRequestConfiguration().getMaxAdContentRating() + "  AgeOfConsent  " + MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
            Log.e("Interstitial Cache", "Interstitial Cache");
            // The request is logged to analytics before loading so request, load and failure
            // counts can be compared.
            Bundle bundle = new Bundle();
            bundle.putString("Admob_Interstitial_Method", "FullAdsRequest");
            firebaseAnalytics.logEvent("Admob_InterstitialEvent_FullAdsRequest", bundle);

            // Setting the request of the ads request
            AdRequest adRequest = new AdRequest.Builder().build();


            // Loading the interstitial ad for the given unit id
            GoogleAdmobManager.currentInterIds = currentInterIds;
            // The callback only stores the ad; nothing is shown here, a later showInterstitial
            // call does that.
            InterstitialAd.load(activity, currentInterIds, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                    // Conditions used to check the ads load status!
                    interstitial = interstitialAd;
                    Log.i(LOG_TAG, "onAdLoaded");
                    Log.e("Interstitial AdLoaded", "Interstitial AdLoaded");
                    Log.d("AdsConfigLoadInter", "  IsCoppa  " + MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() + "  AGE Tag  " + MobileAds.getRequestConfiguration().getMaxAdContentRating() + "  AgeOfConsent  " + MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
                    // Raising the flag blocks further cache requests until the ad is dismissed or
                    // a load fails.
                    isInterstitialLoaded = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("Admob_Interstitial_Method", "onAdLoaded");
                    firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdLoaded", bundle);


                    // Conditions used to check the ads show status!
                    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                            // The scene name stored by the game under "CLASSNAME", defaulting to
                            // "APPDELEGATE", is attached to the close event so closes can be
                            // grouped by scene.
                            SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                            String classname = prefs.getString("CLASSNAME", "APPDELEGATE");
                            Log.e("Interstitial Closed", "Interstitial Closed");
                            Bundle bundle = new Bundle();
                            bundle.putString("Admob_Interstitial_Method", "onAdClosed");
                            firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdClosed", bundle);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("ClassName", classname);
                            firebaseAnalytics.logEvent("AdmobInter_ClassAd_Closed", bundle1);
                            // The flag must be cleared before the re-request on the next line,
                            // otherwise the guard in CacheAdMobInterstitial would turn that
                            // request away.
                            isInterstitialLoaded = false;
                            adOpenBool(false);
                            CacheAdMobInterstitial(activity, AD_MOB_INTERSTITIAL_ID);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");
                            // Only the reference is cleared here and the flag stays true, so no
                            // new load starts until showInterstitial finds no ad and resets the
                            // flag.
                            interstitial = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.

                            SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                            String classname = prefs.getString("CLASSNAME", "APPDELEGATE");
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("ClassName", classname);
                            firebaseAnalytics.logEvent("AdmobInter_ClassAd_Shown", bundle1);
                            // Marks a full-screen ad as open for the game; the reference is then
                            // nulled so the same ad object is never shown twice.
                            adOpenBool(true);
                            interstitial = null;
                            Log.d("TAG", "The ad was shown.");
                            Log.e("Interstitial Shown", "Interstitial Shown");
                            Bundle bundle = new Bundle();
                            bundle.putString("Admob_Interstitial_Method", "onAdOpened");
                            firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdShown", bundle);
                            Log.d("AdsConfigShowInter", "  IsCoppa  " + MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() + "  AGE Tag  " + MobileAds.getRequestConfiguration().getMaxAdContentRating() + "  AgeOfConsent  " + MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(LOG_TAG, loadAdError.getMessage());
                    // Both the reference and the flag are cleared, so the next showInterstitial or
                    // cache call starts a fresh load; nothing retries on its own.
                    interstitial = null;
                    Log.e("Interstitial FailedLoad", "Interstitial FailedLoad");
                    isInterstitialLoaded = false;
                    Bundle bundle = new Bundle();
                    bundle.putString("Admob_Interstitial_Errorcode", String.valueOf(loadAdError.getCode()));
                    bundle.putString("Admob_Interstitial_Method", "onAdFailedToLoad");
                    firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdLoadFail", bundle);
                }
            });
        }

    }

    /**
     * Starts an endless visibility loop on a Handler bound to the calling thread's Looper; each
     * branch reposts the same Runnable after 100 ms, so it keeps running as long as that Looper
     * does.
     */
    public void SetUpThreadForAdsCheck() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The rect flag and the open-ad flag are set by the game side; the open-ad flag
                // takes priority and hides both banners, the rect flag hides the banner and shows
                // the rectangle, and otherwise the banner shows and the rectangle hides.
                SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                Boolean isrectShow = prefs.getBoolean("rectads", false);
                Boolean isOpenAdOpen = prefs.getBoolean("isOpenAdOpen", false);

                // The purchase flag is read again on every tick so a purchase during the session
                // hides the banners within about 100 ms.
                isInAppRemoveAds = InAppRemoveAds.getBoolean("isInAppRemoveAds", false);


                if (isOpenAdOpen) {
                    mAdView.setVisibility(View.GONE);
                    sAdView.setVisibility(View.GONE);
                    handler.postDelayed(this, 100);
                } else if (isrectShow) {
                    mAdView.setVisibility(View.GONE);
                    if (!isInAppRemoveAds) {
                        // Even while the game asks for the rectangle, it stays hidden once ads are
                        // removed by purchase.
                        sAdView.setVisibility(View.VISIBLE);
                    } else {
                        sAdView.setVisibility(View.GONE);
                    }
                    handler.postDelayed(this, 100);
                } else {
                    // Only this branch checks mAdView for null; the other branches assume both
                    // views exist.
                    if (mAdView != null) {
                        if (isInAppRemoveAds) {
                            Log.d("Banner Ads", "INAPP Banner gone");
                            mAdView.setVisibility(View.GONE);
                        } else {
                            Log.d("Banner Ads", "ELSE Banner shown");
                            mAdView.setVisibility(View.VISIBLE);

                        }
                    }

                    sAdView.setVisibility(View.GONE);
                    Log.d("Rect Banner Ads", "Rect Banner gone");
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    // Shows the rewarded ad, or requests one if none is loaded
    public void ShowRewardedVideo(final  AppActivity ClassActivity) {
        // In test mode no ad is shown and the reward flag is granted at once by the else branch
        // below.
        if (!isTestMode) {

            // Showing must happen on the UI thread, so the check and the show run in a Runnable
            // posted there.
            ClassActivity.runOnUiThread(new Runnable() {

                @Override

                public void run() {
                    // If no rewarded ad is held, the call only starts a load and shows nothing;
                    // the caller must call again once the ad is ready.
                    if (mRewardedVideoAd != null) {


                        Log.d("Video Ad Load", "Video ad loaded Successfully");
                        Bundle bundle = new Bundle();
                        bundle.putString("Admob_RewardedVideo_Method", "Reward onAdOpened");
                        firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdOpened", bundle);
                        Log.d("AdsConfigShowReward", "  IsCoppa  " + MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() + "  AGE Tag  " + MobileAds.getRequestConfiguration().getMaxAdContentRating() + "  AgeOfConsent  " + MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
                        // The reward listener is separate from the FullScreenContentCallback set
                        // at load time; it runs only when the SDK reports the reward was earned.
                        mRewardedVideoAd.show(ClassActivity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                Log.d("TAG", "The user earned the reward.");
                                SharedPreferences man = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = man.edit();
                                // commit() writes synchronously, so the game sees "AllowApplovin"
                                // as true as soon as this returns.
                                edit.putBoolean("AllowApplovin", true);
                                edit.commit();
                                Bundle bundle = new Bundle();
                                bundle.putString("Admob_RewardedVideo_Method", "Reward Earned");
                                firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardEarned", bundle);
                                SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                                String classname = prefs.getString("CLASSNAME", "APPDELEGATE");
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("ClassName", classname);
                                firebaseAnalytics.logEvent("AdmobRewarded_ClassAd_RewardEarned", bundle1);
                                Log.d("AdsConfigRewardEarned", "  IsCoppa  " + MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() + "  AGE Tag  " + MobileAds.getRequestConfiguration().getMaxAdContentRating() + "  AgeOfConsent  " + MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
                            }
                        });
                    } else {
                        cacheRewardedVideoAd(ClassActivity,AD_MOB_REW_ID );
                    }
                }
            });
        } else {
            // Test-mode path: grants the same reward flag directly, with no ad shown.
            SharedPreferences man = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = man.edit();
            edit.putBoolean("AllowApplovin", true);
            edit.commit();
        }
    }

    /**
     * Preloads the interstitial, and the rewarded ad only when the isRewardedAds resource is true.
     */
    public void cacheAds(AppActivity ClassActivity) {

        CacheAdMobInterstitial(ClassActivity, AD_MOB_INTERSTITIAL_ID);


        if (isRewardedAds) {
            cacheRewardedVideoAd(ClassActivity, AD_MOB_REW_ID);
        }


    }

    public void cacheRewardedVideoAd(final AppActivity activity, String currentRewInterIds) {
        // Unlike the interstitial path there is no loaded flag here, so each call outside test
        // mode sends a request, and whichever onAdLoaded arrives last sets mRewardedVideoAd.
        if (isTestMode) {
            return;
        }
        Log.d("AdmobRewardID", "AdmobRewardID" + currentRewInterIds);
        Log.d("AdsConfigCacheReward", "  IsCoppa  " + MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() + "  AGE Tag  " + MobileAds.getRequestConfiguration().getMaxAdContentRating() + "  AgeOfConsent  " + MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
        AdRequest adRequest = new AdRequest.Builder().build();

        Bundle bundle = new Bundle();
        bundle.putString("Admob_RewardedVideo_Method", "RewardAd Request");
        firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdRequest", bundle);

        // Stores the unit id in the static field; the parameter of the same name hides it, hence
        // the class qualifier.
        GoogleAdmobManager.currentRewInterIds = currentRewInterIds;
        RewardedAd.load(activity, currentRewInterIds,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d("GoogleAdmobManager", loadAdError.getMessage());
                        // Clearing the reference makes isRewardedVideoAdLoaded report false, and
                        // the next ShowRewardedVideo call requests again.
                        mRewardedVideoAd = null;

                        Bundle bundle = new Bundle();
                        bundle.putString("Admob_RewardedVideo_Method", "RewardAd Failed To load");
                        firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_AdFailedToLoad", bundle);

                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd1) {
                        // The ad is stored first so the callback set on the next lines attaches to
                        // the stored object.
                        mRewardedVideoAd = rewardedAd1;

                        Log.d("AdsConfigLoadReward", "  IsCoppa  " + MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() + "  AGE Tag  " + MobileAds.getRequestConfiguration().getMaxAdContentRating() + "  AgeOfConsent  " + MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
                        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("GoogleAdmobManager", "Ad was shown.");

                                // Marks a full-screen ad as open in the separate preference file;
                                // the matching false is written on dismissal.
                                adOpenBool(true);


                                Bundle bundle = new Bundle();
                                bundle.putString("Admob_RewardedVideo_Method", "RewardAd Shown");
                                firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdShown", bundle);
                                SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                                String classname = prefs.getString("CLASSNAME", "APPDELEGATE");
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("ClassName", classname);
                                firebaseAnalytics.logEvent("AdmobRewarded_ClassAd_Shown", bundle1);
                                // Nulled on show so the ad cannot be shown twice and
                                // isRewardedVideoAdLoaded returns false while it is on screen.
                                mRewardedVideoAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show.
                                Log.d("GoogleAdmobManager", "Ad failed to show.");
                                // After a show failure nothing reloads automatically; the next
                                // ShowRewardedVideo call finds null and requests a new ad.
                                mRewardedVideoAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("GoogleAdmobManager", "Ad was dismissed.");


                                // Clears the open flag before logging and reloading, so the game
                                // can resume as soon as the ad closes.
                                adOpenBool(false);


                                Bundle bundle = new Bundle();
                                bundle.putString("Admob_RewardedVideo_Method", "RewardAd Closed");
                                firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdClosed", bundle);

                                SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                                String classname = prefs.getString("CLASSNAME", "APPDELEGATE");
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("ClassName", classname);
                                firebaseAnalytics.logEvent("AdmobRewarded_ClassAd_Closed", bundle1);
                                // Each dismissal requests the next rewarded ad, keeping one
                                // preloaded for the following show.
                                cacheRewardedVideoAd(activity,AD_MOB_REW_ID);

                            }

                        });

                    }
                });
    }

    /**
     * The third argument false turns off Unity test mode; exceptions thrown by the SDK calls are
     * caught and dropped, so a Unity failure never stops the constructor.
     */
    public void initUnityAds() {
        try {
            UnityAds.setDebugMode(false);
            UnityAds.initialize(ClassActivity, UNITY_AD_ID, false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Log.e("unityads", "Unity Ads initialization complete");

                    // Load an ad
                    loadUnityAd();

                    // The rewarded placement is loaded only when rewarded ads are enabled,
                    // mirroring the Google preload in cacheAds.
                    if (isRewardedAds) {
                        loadUnityRewAd();
                    }
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    Log.e("unityads", "Unity Ads initialization failed: [" + error + "] " + message);
                }
            });
        } catch (Exception e) {
            // Unity Ads failures are ignored
        }
    }


    /**
     * Reports whether an interstitial object is held, not the isInterstitialLoaded field; between
     * show and dismissal this returns false while the field is still true.
     */
    public boolean isInterstitialLoaded() {
        if (interstitial != null) {
            return true;

        }
        return false;
    }


    /**
     * True only while a loaded rewarded ad is waiting to be shown; it becomes false as soon as
     * display starts.
     */
    public boolean isRewardedVideoAdLoaded() {
        if (mRewardedVideoAd != null) {
            return true;

        }
        return false;
    }

    /**
     * Builds the banner view, starts its load outside test mode, and attaches it to the activity
     * inside a new full-width overlay that is added over the existing content.
     */
    void showBannerAD(AppActivity activity, String ID) {
        mAdView = new AdView(activity);
        mAdView.setAdUnitId(ID);
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Adaptive mode sizes the banner from the screen width through getAdSize; otherwise the
        // fixed 320x50 dp standard banner is used.
        if (AppActivity.isAdaBanner()) {
            AdSize adSize = getAdSize(activity);
            mAdView.setAdSize(adSize);
        } else {
            mAdView.setAdSize(AdSize.BANNER);
        }

        // A new layout is created on each call, so the child-count check below is always true and
        // every call adds another overlay.
        layout = new RelativeLayout(activity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (BannerPosition) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        AdRequest adRequest = new AdRequest.Builder().build();


        // In test mode the view is still created and attached, but no request is sent, so it stays
        // empty.
        if (!isTestMode) {
            Bundle bundle = new Bundle();
            bundle.putString("AdmobBanner_Method", "AdmobBannerAdsRequest");
            firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsRequest", bundle);
            mAdView.loadAd(adRequest);

        }

        // Records the banner position so the game can lay out around the top or bottom banner.
        SharedPreferences man = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = man.edit();
        edit.putBoolean("banner_pos_top", BannerPosition);
        edit.apply();


        if (layout.getChildCount() == 0) {
            layout.addView(mAdView, params);

            // After the ad view is added with its WRAP_CONTENT and alignment rule, the field is
            // reused for the full-width overlay parameters passed to addContentView.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            activity.addContentView(layout, params);
        }
        layout.invalidate();

        // The listener is attached after loadAd; load results arrive later on the main thread, so
        // the first callback is not missed.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobBanner_Method", "AdmobBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsLoad", bundle);

                adsShown = 0;


                SharedPreferences man = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = man.edit();
                // A successful banner load sets "InhouseAds" to false in the shared preferences.
                edit.putBoolean("InhouseAds", false);
                edit.apply();

                Log.d("load data ", "onAdFailedToLoad: hello ");
                Log.e("BannerLoad", "Banner");
                super.onAdLoaded();
            }

            public void onAdFailedToLoad(LoadAdError adError) {
                Bundle bundle = new Bundle();
                bundle.putString("Banner_Errorcode", String.valueOf(adError.getCode()));
                bundle.putString("AdmobBanner_Method", "AdmobBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsFailed", bundle);


            }

            public void onAdOpened() {
                // Code to be executed when the user clicks on an ad.
            }

            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdClicked() {
            }
        });
        // Runs on every layout pass of the banner and is never removed, so scaleRate is recomputed
        // whenever the banner height changes, such as after a load.
        mAdView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Banner height in pixels; it is 0 before an ad has filled the view.
                int top = mAdView.getHeight();

                int BannerDefaultTop;
                if (AppActivity.isAdaBanner()) {
                    if (AppActivity.isAdaHalfScale()) {

                        // Half-scale adaptive mode reserves only half the banner height; with
                        // screenHeight 1920 and a 150 px banner this gives 1920 - 75 = 1845.
                        BannerDefaultTop = screenHeight - top / 2;
                    } else {
                        BannerDefaultTop = screenHeight - top;
                    }
                } else {

                    // Full reservation: with screenHeight 1920 and a 150 px banner this gives
                    // 1770, so scaleRate becomes 1770 / 1920 = 0.921875.
                    BannerDefaultTop = screenHeight - top;
                }


                float scaleRate = (float) BannerDefaultTop / screenHeight;


                // The rate is forced to 1 when ads are removed or when it falls outside (0, 1]; an
                // unfilled banner of height 0 already gives exactly 1.
                if (isInAppRemoveAds || scaleRate > 1 || scaleRate <= 0) {
                    scaleRate = 1;
                }


                SharedPreferences man = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = man.edit();
                // The rate is stored for the game, which reads "scaleRate" to shrink its content
                // above or below the banner.
                edit.putFloat("scaleRate", scaleRate);
                edit.apply();


                Log.e("Height : ", String.valueOf(top));
                Log.e("Scale : ", String.valueOf(scaleRate));

            }

        });

    }

    /**
     * Outside test mode, shows the held interstitial on the UI thread; if none is held it resets
     * the flag and requests one, and that call shows nothing.
     */
    public void showInterstitial(final AppActivity activity) {
        if (!isTestMode) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.e("Shoowwww", "Shoowwww");
                    if (interstitial != null) {
                        Log.e(" GoogleFullAds", " GoogleFullAds");
                        interstitial.show(activity);

                    } else {
                        Log.e(" noads", " noads");
                        isInterstitialLoaded = false;
                        CacheAdMobInterstitial(activity, AD_MOB_INTERSTITIAL_ID);
                    }
                }
            });
        }
    }



    /**
     * Builds the 300x250 dp medium-rectangle view and starts its load; unlike the banner, the view
     * is attached to the screen only after its first successful load, and the polling loop then
     * controls its visibility.
     */
    void showRECTBannerAD(final AppActivity activity, String ID) {
        sAdView = new AdView(activity);
        sAdView.setAdUnitId(ID);
        sAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        sAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final RelativeLayout rectLayout = new RelativeLayout(activity);
        paramsRect = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // AppOrientation 2 pins the rectangle to the top-left corner; otherwise it is centred at
        // the top through the layout's gravity.
        if (AppOrientation == 2) {
            paramsRect.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            paramsRect.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            paramsRect.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rectLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        }


        AdRequest adRequest = new AdRequest.Builder().build();
        if (!isTestMode) {
            sAdView.loadAd(adRequest);
        }

        sAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bundle);
                super.onAdLoaded();
                // A banner view can report onAdLoaded again on later refreshes, and the
                // child-count check keeps the view from being added to the layout a second time.
                if (rectLayout.getChildCount() == 0) {
                    rectLayout.addView(sAdView, paramsRect);

                    // The field is reused for the full-width overlay parameters once the ad view
                    // has taken the alignment rules.
                    paramsRect = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    activity.addContentView(rectLayout, paramsRect);
                }
                rectLayout.invalidate();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Errorcode", String.valueOf(adError.getCode()));
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", bundle);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Loads the "Interstitial_Android" placement; load results are only logged, and exceptions
     * from the SDK are dropped.
     */
    private void loadUnityAd() {
        try {
            UnityAds.load("Interstitial_Android", new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.e("unityads", "Ad for " + placementId + " loaded");
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    Log.e("unityads", "Ad for " + placementId + " failed to load: [" + error + "] " + message);
                }
            });
        } catch (Exception e) {
            // Unity Ads failures are ignored
        }
    }

    /**
     * Same as loadUnityAd but for the "Rewarded_Android" placement, which showRewUnityAd displays.
     */
    private void loadUnityRewAd() {
        try {
            UnityAds.load("Rewarded_Android", new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.e("unityads", "Ad for " + placementId + " loaded");
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    Log.e("unityads", "Ad for " + placementId + " failed to load: [" + error + "] " + message);
                }
            });
        } catch (Exception e) {
            // Unity Ads failures are ignored
        }
    }

    /**
     * Shows the Unity interstitial placement; both failure and completion load the placement again
     * so the next show has content.
     */
    public void showUnityAd() {
        try {
            UnityAds.show(ClassActivity, "Interstitial_Android", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    Log.e("unityads", "onUnityAdsShowFailure: " + error + " - " + message);
                    loadUnityAd();

                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Log.v("unityads", "onUnityAdsShowStart: " + placementId);
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Log.v("unityads", "onUnityAdsShowClick: " + placementId);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    Log.v("unityads", "onUnityAdsShowComplete: " + placementId);
                    loadUnityAd();
                }
            });
        } catch (Exception e) {
            // Unity Ads failures are ignored
        }
    }

    /**
     * Shows the Unity rewarded placement and reloads it after each completion or failure, whether
     * or not the reward was granted.
     */
    public void showRewUnityAd() {
        try {
            UnityAds.show(ClassActivity, "Rewarded_Android", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    Log.e("unityads", "onUnityAdsShowFailure: " + error + " - " + message);
                    loadUnityRewAd();

                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Log.v("unityads", "onUnityAdsShowStart: " + placementId);
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Log.v("unityads", "onUnityAdsShowClick: " + placementId);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    Log.v("unityads", "onUnityAdsShowComplete: " + placementId);
                    loadUnityRewAd();

                    // Only the COMPLETED state grants the reward, so a skipped ad sets nothing;
                    // commit() makes the flag visible to the game right away.
                    if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                        Log.d("unityads", "The user earned the reward.");
                        SharedPreferences man = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = man.edit();
                        edit.putBoolean("AllowApplovin", true);
                        edit.commit();
                    }
                }
            });
        } catch (Exception e) {
            // Unity Ads failures are ignored
        }
    }
}
