/*
 * Checks what AppActivity does at creation, and that a second instance outside the task root
 * finishes itself. The first test seeds stale values into three preference files before create, so
 * each assertion shows that onCreate overwrote or removed one of them. The ad managers are checked
 * only after start, resume and one second of looper time, because they appear later than onCreate.
 */
package com.garvira.VirtualMotherLifeSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.garvira.VirtualMotherLifeSimulator.Game.prefs;
import static com.garvira.VirtualMotherLifeSimulator.Game.run;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchPreparesTheGameAndItsServices() {
        // These values look like a session that ended with an ad open and a scaled view; create
        // must reset all of them.
        prefs("Cocos2dxPrefsFile").edit().putFloat("scaleRate", 0.5f).putFloat("viewScale", 2f)
                .putBoolean("isOpenAdOpen", true).putString("CLASSNAME", "Level3").apply();
        prefs("isInterRewardAdOpen").edit().putBoolean("adOpenBool", true).apply();
        prefs("isOpenAdmoreapp").edit().putBoolean("isOpenAdmoreapp", true).apply();

        // Only create runs here, so the assertions that follow see the effects of onCreate alone.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();

        SharedPreferences game = prefs("Cocos2dxPrefsFile");
        assertEquals("com/garvira/VirtualMotherLifeSimulator", game.getString("PackageNameCocos", null));
        assertTrue(game.getBoolean("openAdShow", false));
        assertFalse(game.getBoolean("isOpenAdOpen", true));
        assertEquals("APPDELEGATE", game.getString("CLASSNAME", null));
        assertEquals(35, game.getInt("sdkVersion", 0));
        assertFalse(game.contains("scaleRate"));
        assertFalse(game.contains("viewScale"));
        assertFalse(prefs("isInterRewardAdOpen").getBoolean("adOpenBool", true));
        assertFalse(prefs("isOpenAdmoreapp").getBoolean("isOpenAdmoreapp", true));
        assertSame(controller.get(), AppActivity.me);
        assertNotNull(AppActivity.firebaseAnalytics);
        assertNotNull(AppActivity.textToSpeech);
        assertNotNull(AppActivity.InAppPurchases);

        // The ad managers need the activity resumed and the main looper run before they exist.
        controller.start().resume().visible();
        run(1000);
        // Created once the Remote Config fetch ended, here failed for want of a server
        assertNotNull(AppActivity.googleAdmobManager);
        assertNotNull(AppActivity.appOpenManager);
        assertTrue(AppActivity.isAdaBanner());
    }

    @Test
    public void secondInstanceOutsideTheTaskRootStops() {
        AppActivity first = Robolectric.buildActivity(AppActivity.class).setup().get();
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // Set before create so that onCreate sees the activity as not being the task root.
        shadowOf(second.get()).setIsTaskRoot(false);

        second.create();

        assertTrue(second.get().isFinishing());
        // me still refers to the first instance, so the finishing second instance never replaced
        // it.
        assertSame(first, AppActivity.me);
    }
}
