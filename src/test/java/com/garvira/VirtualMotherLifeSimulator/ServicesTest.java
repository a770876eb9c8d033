/*
 * Checks the app's service hooks under Robolectric: remote config, analytics events, the store
 * review flow and in-app updates. Each test steers the app through system properties that are set
 * before launch. firebase.remoteconfig points at a properties file of config values, while
 * playstore.versionCode and playstore.updateTypes describe the update the store offers. After
 * launch the tests read AppActivity's getters, compare the banner height with scaleRate, and look
 * for log lines and alert dialogs. clearProperties removes all three properties after each test so
 * that no test inherits another's settings.
 */
package com.garvira.VirtualMotherLifeSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.garvira.VirtualMotherLifeSimulator.Game.launch;
import static com.garvira.VirtualMotherLifeSimulator.Game.logged;
import static com.garvira.VirtualMotherLifeSimulator.Game.prefs;
import static com.garvira.VirtualMotherLifeSimulator.Game.run;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Writes the given properties text to a temporary file, which is deleted when the JVM exits,
     * and returns its path for the firebase.remoteconfig property.
     */
    private static String remoteConfig(String values) throws IOException {
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        return file.getPath();
    }

    /** scaleRate leaves the game the screen less the banner's height divided by heightDivisor. */
    private static void assertScaleRate(int heightDivisor) {
        Point screen = new Point();
        AppActivity.me.getWindowManager().getDefaultDisplay().getSize(screen);
        int banner = AppActivity.googleAdmobManager.mAdView.getHeight();
        // A banner of zero height would let the check pass for any divisor.
        assertTrue(banner > 0);
        // Integer division runs first. For example, an 800 px screen, a 100 px banner and divisor
        // 2 give (800 - 50) / 800 = 0.9375.
        assertEquals((float) (screen.y - banner / heightDivisor) / screen.y, prefs("Cocos2dxPrefsFile").getFloat("scaleRate", 0), 1e-6);
    }

    @After
    public void clearProperties() {
        System.clearProperty("firebase.remoteconfig");
        System.clearProperty("playstore.versionCode");
        System.clearProperty("playstore.updateTypes");
    }

    @Test
    public void remoteConfigGettersKeepTheirDefaultsUntilAFetchSucceeds() throws IOException {
        // The getters are read after a launch whose config file does not exist, so no fetch can
        // succeed and the defaults must hold.
        launch();
        System.setProperty("firebase.remoteconfig", "/nonexistent/remoteconfig.properties");
        launch();
        assertNotNull(AppActivity.googleAdmobManager);
        assertTrue(AppActivity.isAdaBanner());
        assertFalse(AppActivity.isAdaHalfScale());
        assertFalse(AppActivity.loadAdmobFloor());
        assertFalse(AppActivity.checkMoreAdmobFloors());

        // Each key is set opposite to its default, so every getter shows whether the fetched value
        // took effect.
        System.setProperty("firebase.remoteconfig", remoteConfig(
                "isAdaBanner=false\nisAdaHalfScale=true\nloadAdmobFloor=true\ncheckMoreAdmobFloors=true\n"));
        launch();
        assertFalse(AppActivity.isAdaBanner());
        assertTrue(AppActivity.isAdaHalfScale());
        assertTrue(AppActivity.loadAdmobFloor());
        assertTrue(AppActivity.checkMoreAdmobFloors());
        // A fixed 320x50 banner takes its whole height from the game, half scale or not
        assertEquals(Math.round(50 * AppActivity.me.getResources().getDisplayMetrics().density),
                AppActivity.googleAdmobManager.mAdView.getHeight());
        // Divisor 1 means the whole banner height is taken from the game.
        assertScaleRate(1);

        System.setProperty("firebase.remoteconfig", remoteConfig("isAdaBanner=true\nisAdaHalfScale=true\n"));
        launch();
        // An adaptive banner in half scale takes only half its height
        assertScaleRate(2);
    }

    @Test
    public void analyticsLogsScreensAndLevels() {
        launch();
        AppActivity.storeScreenName("Home");
        AppActivity.sendLevelCompleteStatus("LevelDone");
        // Once CLASSNAME is set, the level event is named after it instead of APPDELEGATE, as the
        // third log check shows.
        prefs("Cocos2dxPrefsFile").edit().putString("CLASSNAME", "Level1").apply();
        AppActivity.sendLevelCompleteStatus("LevelDone");

        assertTrue(logged("FA", "Logging event: screen_view {screen_class=Home, screen_name=Home}"));
        assertTrue(logged("FA", "Logging event: APPDELEGATE_LevelDone {APPDELEGATE=LevelDone}"));
        assertTrue(logged("FA", "Logging event: Level1_LevelDone {Level1=LevelDone}"));
    }

    @Test
    public void reviewFlowIsRequestedAndLaunched() {
        launch();
        AppActivity.requestReview();
        // Gives the asynchronous review request and launch time to finish before the log is read.
        run(100);
        assertTrue(logged("PlayStoreReview", "review flow requested"));
        assertTrue(logged("PlayStoreReview", "review flow launched for com.garvira.VirtualMotherLifeSimulator"));
    }

    @Test
    public void flexibleUpdateAsksUntilItIsInstalled() {
        // The offered version 2 is higher than the installed one, and with no updateTypes set the
        // flexible flow is used, which downloads first and then asks.
        System.setProperty("playstore.versionCode", "2");
        ActivityController<AppActivity> controller = launch();
        AlertDialog downloaded = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Downloaded!", shadowOf(downloaded).getTitle());

        // Pausing and resuming while the download is not yet installed must raise a new dialog.
        controller.pause().resume();
        run(100);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(downloaded, again);
        // Accepting the dialog starts the install, whose status is checked in the log below.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(logged("PlayStoreUpdate", "version 2 install status 4"));

        controller.pause().resume();
        run(100);
        // After the install no new dialog is raised, so the latest one is still the dialog that
        // was accepted.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void immediateUpdateInstallsAtOnce() {
        System.setProperty("playstore.versionCode", "2");
        System.setProperty("playstore.updateTypes", "immediate");
        // An immediate update installs during launch and raises no dialog.
        launch();
        assertTrue(logged("PlayStoreUpdate", "version 2 install status 4"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noUpdateWithoutAHigherVersion() {
        // Version 1 is not higher than the installed one, so nothing is offered and nothing is
        // logged.
        System.setProperty("playstore.versionCode", "1");
        launch();
        assertTrue(ShadowLog.getLogsForTag("PlayStoreUpdate").isEmpty());
    }

    @Test
    public void cancelledUpdateFlowStopsListening() {
        System.setProperty("playstore.versionCode", "2");
        // Built directly so that the test can hand the activity a result for the update flow.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Answers the update flow with a cancel; after the wait, the log must show status 11 and
        // no dialog may be raised.
        controller.get().onActivityResult(530, Activity.RESULT_CANCELED, null);
        run(1500);
        assertTrue(logged("PlayStoreUpdate", "version 2 install status 11"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
