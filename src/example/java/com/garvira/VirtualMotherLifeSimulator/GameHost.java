/*
 * Runs the game's launcher activity under Robolectric and replays a script read from the calls
 * system property against it. run builds and sets up the activity, then handles each item in one
 * of three ways: a home item cycles the activity through the background, a key=value item writes a
 * preference, and any other item is called on AppActivity by reflection through invoke. After
 * every step, runLooper advances the main looper by one second and screen prints what newly
 * appeared. The dialog and toast fields carry the last reported objects from one screen call to
 * the next, so each one is printed only once.
 */
package com.garvira.VirtualMotherLifeSimulator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: what the game's C++ does with AppActivity, and no more. It launches the activity
 * from the manifest's launcher entry, then works through the system property calls (items
 * separated by ';'): key=value writes Cocos2dxPrefsFile as the game's UserDefault does, home
 * sends the activity to the background and back, and Name or Name(arg) calls that AppActivity
 * method and prints what it returned. After each item it prints what came on screen (dialogs,
 * toasts, started activities); at the end, Cocos2dxPrefsFile.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /**
     * Group 1 is the method name and group 2 is the text between the parentheses, which is null
     * when there are none. For example, "SaveImageToGallery(x)" gives "SaveImageToGallery" and
     * "x". Because '=' is not a word character, "rectads=true" does not match as a whole.
     */
    private static final Pattern CALL = Pattern.compile("(\\w+)(?:\\((.*)\\))?");
    /**
     * The last dialog and toast that screen reported. Both are compared by identity, so a new
     * object with the same text still counts as new.
     */
    private Object dialog;
    private Object toast;

    @Test
    public void run() throws Exception {
        // Sends the app's android.util.Log output to stdout, so log lines appear in order between
        // the "> " lines.
        ShadowLog.stream = System.out;
        // A missing file decodes to null, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolves the class named by the manifest's launcher entry. asSubclass throws
        // ClassCastException if that class is not an AppActivity.
        Class<? extends AppActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(AppActivity.class);
        // setup takes the activity through create, start, resume and visible before any item runs.
        ActivityController<? extends AppActivity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // Lets work posted during startup run, so the first screen report includes what the launch
        // itself showed.
        runLooper();
        screen(controller.get());
        SharedPreferences prefs = context.getSharedPreferences(AppActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);

        // When the property is absent, the default "" splits into one empty item, which is
        // skipped. For example, "home; rectads=true; showInterstitial" gives three items.
        for (String item : System.getProperty("calls", "").split(";")) {
            item = item.trim();
            // matches() must cover the whole item, so a call form takes priority: "f(a=b)" calls f
            // with "a=b" and is not treated as a write. Only an item that is not call syntax and
            // contains '=' becomes a preference write.
            Matcher call = CALL.matcher(item);
            if (item.isEmpty()) {
                continue;
            } else if (item.equals("home")) {
                System.out.println("> home: the player leaves the game and comes back");
                // The looper runs between stop and restart so that work posted while the activity
                // is stopped runs first. start then fires onActivityStarted, which is where
                // AppOpenManager decides whether to show its ad.
                controller.pause().stop();
                runLooper();
                controller.restart().start().resume();
            } else if (!call.matches() && item.contains("=")) {
                // The item is split at the first '=', so "a=b=c" writes key "a" with value "b=c".
                String key = item.substring(0, item.indexOf('=')).trim();
                String value = item.substring(item.indexOf('=') + 1).trim();
                if (key.equals("isInAppRemoveAds")) {
                    System.out.println("> refused: only a purchase sets isInAppRemoveAds");
                    continue;
                }
                SharedPreferences.Editor editor = prefs.edit();
                // Only the exact text "true" or "false" is stored as a boolean. Every other value,
                // including "0.5", is stored as a String.
                if (value.equals("true") || value.equals("false")) {
                    editor.putBoolean(key, Boolean.parseBoolean(value));
                } else {
                    editor.putString(key, value);
                }
                // apply writes to disk in the background, but the new value is visible at once to
                // readers of the same SharedPreferences.
                editor.apply();
                System.out.println("> UserDefault " + key + "=" + value);
            } else {
                Object result = invoke(controller.get(), call.group(1), call.group(2));
                // Arrays are printed element by element. Anything else goes through string
                // concatenation, so a void method prints "returned null".
                System.out.println("> " + item + " returned " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
            }
            runLooper();
            screen(controller.get());
        }
        System.out.println("> Cocos2dxPrefsFile: " + new TreeMap<>(prefs.getAll()));
    }

    /**
     * Picks the first method declared directly on AppActivity whose name matches and whose
     * parameter count is 0 without an argument or 1 with one. Inherited methods are not searched.
     * getDeclaredMethods returns methods in no fixed order, so between overloads of the same count
     * the choice is not fixed. For a static method, Method.invoke ignores the activity.
     */
    private static Object invoke(AppActivity activity, String name, String arg) throws Exception {
        for (Method method : AppActivity.class.getDeclaredMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != (arg == null ? 0 : 1)) {
                continue;
            }
            // Allows private and package-private AppActivity methods to be called.
            method.setAccessible(true);
            if (arg == null) {
                return method.invoke(activity);
            }
            Class<?> type = method.getParameterTypes()[0];
            // A boolean parameter gets the argument parsed, so "(true)" becomes true; any other
            // parameter receives the raw String.
            return method.invoke(activity, type == boolean.class ? Boolean.parseBoolean(arg.trim()) : arg);
        }
        // Thrown when no declared method matches both the name and the count, for example a
        // one-argument call to a method that takes none.
        throw new NoSuchMethodException("AppActivity." + name + (arg == null ? "" : "(arg)"));
    }

    private void screen(AppActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // The fields start as null, so nothing is printed until the first dialog or toast exists.
        if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("> on screen: dialog " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("> on screen: toast " + ShadowToast.getTextOfLatestToast());
        }
        // getNextStartedActivity removes each intent from the queue, so every started activity is
        // printed once and the queue is empty afterwards.
        for (Intent started = shadow.getNextStartedActivity(); started != null; started = shadow.getNextStartedActivity()) {
            System.out.println("> on screen: " + started + " " + started.getExtras());
        }
    }

    // About a second of the game running
    private static void runLooper() {
        // Advances the looper clock by one second and runs every task due within it, including
        // delayed posts such as ad loads and polling loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
