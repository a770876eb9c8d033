/*
 * Robolectric tests of the ad layer as the game's C++ drives it. Each test launches AppActivity
 * through Game.launch, calls the static AppActivity entry points, and advances the main looper
 * with run. Results are checked through Cocos2dxPrefsFile, the isInterRewardAdOpen file, log lines
 * and view visibility. adOpen reads the flag that is set while an interstitial or rewarded ad is
 * open, the same flag AppOpenManager checks before showing.
 */
package com.garvira.VirtualMotherLifeSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.garvira.VirtualMotherLifeSimulator.Game.launch;
import static com.garvira.VirtualMotherLifeSimulator.Game.logged;
import static com.garvira.VirtualMotherLifeSimulator.Game.prefs;
import static com.garvira.VirtualMotherLifeSimulator.Game.run;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static boolean adOpen() {
        return prefs("isInterRewardAdOpen").getBoolean("adOpenBool", false);
    }

    @Test
    public void bannerAndRectangleFollowTheGame() {
        AppActivity activity = launch().get();
        GoogleAdmobManager ads = AppActivity.googleAdmobManager;
        SharedPreferences game = prefs("Cocos2dxPrefsFile");

        View content = activity.findViewById(android.R.id.content);
        // Each ad view sits in a container that is a direct child of the activity's content view,
        // hence the two getParent calls.
        assertSame(content, ads.mAdView.getParent().getParent());
        assertSame(content, ads.sAdView.getParent().getParent());
        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) ads.mAdView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, banner.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertFalse(game.getBoolean("banner_pos_top", true));
        assertFalse(game.getBoolean("InhouseAds", true));
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        assertTrue(ads.mAdView.getHeight() > 0);
        // scaleRate is the fraction of the screen height left above the banner. For example, a
        // 2000-pixel screen with a 100-pixel banner gives 1900 / 2000 = 0.95. The float cast keeps
        // the division from being done in integers, which would give 0.
        assertEquals((float) (screen.y - ads.mAdView.getHeight()) / screen.y, game.getFloat("scaleRate", 0), 1e-6);

        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        // 1 is the SDK's TRUE value for both the child-directed tag and the under-age-of-consent
        // tag.
        assertEquals(1, configuration.getTagForChildDirectedTreatment());
        assertEquals(1, configuration.getTagForUnderAgeOfConsent());
        assertEquals("G", configuration.getMaxAdContentRating());

        assertEquals(View.VISIBLE, ads.mAdView.getVisibility());
        assertEquals(View.GONE, ads.sAdView.getVisibility());
        // Flags are written as the game's UserDefault would write them; 200 ms is enough for the
        // banner loop to read them. rectads swaps the banner for the rectangle.
        game.edit().putBoolean("rectads", true).apply();
        run(200);
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(View.VISIBLE, ads.sAdView.getVisibility());
        // isOpenAdOpen hides both views even while rectads is still true.
        game.edit().putBoolean("isOpenAdOpen", true).apply();
        run(200);
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(View.GONE, ads.sAdView.getVisibility());
    }

    @Test
    public void interstitialShowsAdMobThenUnityUntilTheNextLoad() {
        launch();
        // The first call uses the AdMob interstitial loaded during launch and sets adOpenBool.
        AppActivity.showInterstitial();
        assertTrue(logged("Ads", "interstitial show"));
        assertTrue(adOpen());

        // The AdMob interstitial was consumed by the first call, so the second call falls back to
        // Unity.
        AppActivity.showInterstitial();
        assertTrue(logged("unityads", "onUnityAdsShowComplete: Interstitial_Android"));

        // Two seconds allow the AdMob ad to finish and a new interstitial to load, after which the
        // open flag is cleared.
        run(2000);
        assertFalse(adOpen());
        assertTrue(AppActivity.googleAdmobManager.isInterstitialLoaded());
    }

    @Test
    public void interstitialDoesNothingWithRemoveAds() {
        launch();
        // The flag is written after launch, so this also checks that showInterstitial reads it at
        // call time rather than at launch.
        prefs("Cocos2dxPrefsFile").edit().putBoolean("isInAppRemoveAds", true).apply();

        AppActivity.showInterstitial();

        assertFalse(logged("Ads", "interstitial show"));
        assertFalse(logged("UnityAds", "show Interstitial_Android"));
        // The loaded interstitial stays unused and ready.
        assertTrue(AppActivity.googleAdmobManager.isInterstitialLoaded());
    }

    @Test
    public void rewardedVideoRewardsFromAdMobThenFromUnity() {
        launch();
        SharedPreferences game = prefs("Cocos2dxPrefsFile");

        AppActivity.ShowRewardedVideo();
        // AllowApplovin=true is how the reward reaches the game.
        assertTrue(game.getBoolean("AllowApplovin", false));
        assertTrue(adOpen());

        // The flag is reset so that the reward from the second, Unity-served video can be seen on
        // its own.
        game.edit().putBoolean("AllowApplovin", false).apply();
        AppActivity.ShowRewardedVideo();
        assertTrue(logged("unityads", "onUnityAdsShowComplete: Rewarded_Android"));
        assertTrue(game.getBoolean("AllowApplovin", false));
        run(2000);
        assertTrue(AppActivity.googleAdmobManager.isRewardedVideoAdLoaded());
    }

    @Test
    public void appOpenAdShowsWhenThePlayerComesBack() {
        ActivityController<AppActivity> controller = launch();
        GoogleAdmobManager ads = AppActivity.googleAdmobManager;
        SharedPreferences game = prefs("Cocos2dxPrefsFile");
        assertNotNull(AppActivity.appOpenManager);
        // No ad at launch, because AppOpenManager shows only after the activity has been stopped
        // once.
        assertFalse(logged("Ads", "app open show"));

        // A full stop-and-start cycle fires onActivityStopped and then onActivityStarted, which
        // shows the ad loaded during launch.
        controller.pause().stop().restart().start().resume();
        assertTrue(game.getBoolean("isOpenAdOpen", false));
        run(200);
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(View.GONE, ads.sAdView.getVisibility());

        // Clearing the logs ensures that the "App open ad loaded" checked below comes from the
        // reload after dismissal.
        ShadowLog.clear();
        run(2000);
        assertFalse(game.getBoolean("isOpenAdOpen", true));
        assertEquals(View.VISIBLE, ads.mAdView.getVisibility());
        assertTrue(logged("AppOpenManager", "App open ad loaded"));
    }

    @Test
    public void appOpenAdWaitsWhileAnotherFullScreenAdIsOpen() {
        ActivityController<AppActivity> controller = launch();
        // The interstitial leaves adOpenBool true, so the return to the foreground below must not
        // show an app-open ad.
        AppActivity.showInterstitial();

        controller.pause().stop().restart().start().resume();

        assertFalse(logged("Ads", "app open show"));
        assertFalse(prefs("Cocos2dxPrefsFile").getBoolean("isOpenAdOpen", true));
    }
}
