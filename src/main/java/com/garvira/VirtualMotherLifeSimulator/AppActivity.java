/*
 * Hosts the Cocos2d-x game and gives it static Android services: text to speech, saving and
 * sharing a rendered PNG, storage permission checks, ads, billing, analytics, store review and
 * in-app updates. onCreate must run first, because it assigns the static state the other methods
 * use: the instance in me, the package name, the analytics and speech objects, and the preference
 * keys seeded into Cocos2dxPrefsFile. Most static entry points dereference that state directly and
 * post UI work through me.runOnUiThread. Remote Config is fetched at launch, and the ad managers
 * are built only after that fetch finishes. Until a fetch succeeds, the ad-setting getters return
 * fixed defaults. Permission state flows from RequestPermission through getPermissionToSaveImage
 * and onRequestPermissionsResult into the isPermissionGranted flag, which isPermissionGiven
 * reports.
 */
package com.garvira.VirtualMotherLifeSimulator;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Name of the preferences file that onCreate seeds and that showInterstitial and
     * sendLevelCompleteStatus read back, so every writer and reader must use this exact name.
     */
    public static final String MY_PREFS_NAME = "Cocos2dxPrefsFile";
    /**
     * Built in onCreate, with billingSetup called right after; purchaseInApp calls launchPurchase
     * on it from the UI thread.
     */
    public static InApp InAppPurchases;
    /**
     * Created in onCreate and shut down in onDestroy, and only by the instance held in me.
     * PlayTextToSpeech and StopTextToSpeech use it without a null check, so they need onCreate to
     * have run.
     */
    public static TextToSpeech textToSpeech;
    /**
     * Set in onCreate from the application context and used to build the
     * /data/data/<package>/files paths that the image methods read from.
     */
    public static String AppPackageName;
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Set to true in onStart and onResume.
     */
    public static boolean isAppinforeground;
    public static int NotificationCntr;
    /**
     * Stays null until the Remote Config fetch completes, or until fetch setup throws.
     * ShowRewardedVideo and showInterstitial test for null and do nothing while it is unset.
     */
    public static GoogleAdmobManager googleAdmobManager;
    /**
     * Created only when no remove-ads purchase is recorded in preferences at launch.
     */
    public static AppOpenManager appOpenManager;
    public static SharedPreferences.Editor prefsEditor;
    public static boolean permission_post_notification = false;
    /**
     * Permission set used below API 33; permissions() and getPermissionToSaveImage choose between
     * this array and storge_permissions_33 by SDK level.
     */
    public static String[] storge_permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Single-entry set for API 33 and above; onRequestPermissionsResult relies on its length,
     * expecting exactly one grant result on those versions.
     */
    public static String[] storge_permissions_33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES
    };
    public static SharedPreferences sharedPrefs;
    /**
     * Request code that WritePermission uses on its pre-M branch.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Same two permissions as storge_permissions in reverse order; only the pre-M branch of
     * WritePermission requests this array.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Has the same value, 100, as SAVE_IMAGE_REQUEST_CODE. onRequestPermissionsResult therefore
     * handles the results of requests made with either code in the same case.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code for the app settings screen opened from PermissionCheck.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * These flags are filled from the identically named resources in onCreate.
     */
    private static int AppOrientation;
    private static int isAgeOfConsent = 0;
    private static int isFamilyTag = 0;
    private static boolean BannerPosition = false;
    /**
     * Cached permission result that isPermissionGiven returns. RequestPermission sets it on pre-M
     * devices, getPermissionToSaveImage sets it from live checks, and onRequestPermissionsResult
     * sets it from dialog answers.
     */
    private static boolean isPermissionGranted = false;
    /**
     * The running activity, assigned in onCreate only when it is the task root. Static methods
     * dereference it, so a call before that assignment throws.
     */
    static AppActivity me;
    static TextToSpeech tts;
    private static String ageTag;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Becomes true only when fetchAndActivate succeeds. Until then the Remote Config getters
     * return their hard-coded defaults and never read mFirebaseRemoteConfig.
     */
    private static boolean remoteConfigFetched = false;
    private static boolean iskids = false;
    private static boolean isRewardedAds = false;
    private static boolean isTestMode = false;
    private static final int Notification_CODE = 500;
    private static final int SAVE_IMAGE_REQUEST_CODE = 100;
    /**
     * Request code shared by both update flows; onActivityResult matches on it to detect a
     * cancelled or failed update.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    SharedPreferences prefsNotifcationAppStauts;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    /**
     * Loaded in onCreate and reloaded on every showInterstitial call. A purchase saved to
     * preferences therefore stops interstitials without a restart, while the app-open manager
     * decision is taken once at launch.
     */
    static Boolean isInAppRemoveAds;
    /**
     * Created by checkForAppUpdate from onCreate; onResume calls checkNewAppVersionState, which
     * uses it, so onResume relies on that call having happened.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Assigned in WritePermission. PermissionCheck reads it, so WritePermission must run first on
     * the same instance.
     */
    private SharedPreferences permissionStatus;
    /**
     * Set when PermissionCheck sends the user to the app settings screen.
     */
    private boolean sentToSettings = false;
    private boolean isAdaptiveBanner;

    /**
     * Shares the game's saved PNG. It decodes the PNG from the app's files directory and writes
     * two copies, one to Pictures/DollPrincessJigsawPuzzle and one to the cache directory. The
     * cache copy is the one sent through an ACTION_SEND chooser as a FileProvider content URI.
     */
    public static void Open_Share_Sheet() {
        String appName = me.getResources().getString(R.string.app_name);
        // For the package com.garvira.VirtualMotherLifeSimulator this gives
        // /data/data/com.garvira.VirtualMotherLifeSimulator/files/DollPrincessJigsawPuzzle.png.
        String filePath = "/data/data/" + AppPackageName + "/files/DollPrincessJigsawPuzzle.png";
        System.out.println("Path to check --" + filePath);
        File sourceFile = new File(filePath);

        // If the file is missing or cannot be decoded, decodeFile returns null and each compress
        // call below throws. The catch blocks log this, and no share intent is sent.
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());

        String ROOT_DIR = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();

        String baseDir = ROOT_DIR + "/DollPrincessJigsawPuzzle";

        File baseFile = new File(baseDir);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        // The file name is fixed to the app name, so each share overwrites the previous public
        // copy.
        File imageFile = new File(baseFile, appName + ".png");

        System.out.println("Path to check dir --" + baseFile);
        // Try-with-resources closes the stream even when compress throws. A failure here is only
        // printed, and the method goes on to the cache copy.
        try (OutputStream fOutputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            fOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String imagepath = imageFile.getPath();
        System.out.println("imagepath --" + imagepath);


        try {
            // The cache copy is the file that is actually shared. It also has a fixed name, so a
            // later share replaces it.
            File cacheFile = new File(Cocos2dxActivity.getContext().getCacheDir(), appName + ".png");
            try (FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            }

            // Make the saved picture readable by everyone
            imageFile.setReadable(true, false);
            // The authority must match a FileProvider whose configured paths cover the cache
            // directory; otherwise getUriForFile throws IllegalArgumentException, which the catch
            // below logs.
            Uri contentUri = FileProvider.getUriForFile(me, "androidx.multidex.provider", cacheFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The new-task flag lets the chooser start from the static context without depending
            // on the caller's task.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, me.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/png");
            // Read permission on the content URI is what lets the receiving app open the cache
            // file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            me.startActivity(shareIntent);


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppActivity", "error is" + e);
        }
    }

    /**
     * On the UI thread, shows the rewarded ad if googleAdmobManager reports one loaded. Otherwise
     * it starts caching one with the given ad unit and calls showRewUnityAd for this request. A
     * null manager makes the call a no-op.
     */
    public static void ShowRewardedVideo() {

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (googleAdmobManager != null) {
                    if (googleAdmobManager.isRewardedVideoAdLoaded()) {
                        googleAdmobManager.ShowRewardedVideo(me);
                    } else {
                        String AdmobAdUnitID_REWARDED = "ca-app-pub-0000000000000000/0000000000";
                        googleAdmobManager.cacheRewardedVideoAd(me,
                                AdmobAdUnitID_REWARDED);
                        googleAdmobManager.showRewUnityAd();
                    }
                }
            }
        });
    }

    /**
     * QUEUE_FLUSH drops whatever is being spoken or queued, so a new call interrupts the previous
     * text. An ERROR return is only logged, and nothing is retried.
     */
    public static void PlayTextToSpeech(String text) {

        Log.d("PlayTextToSpeech", "" + text);
        Log.i("TTS", "button clicked: " + text);

        int speechStatus = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        if (speechStatus == TextToSpeech.ERROR) {
            Log.e("TTS", "Error in converting Text to Speech!");
        }
    }

    /**
     * Halts current speech and clears the queue; the engine stays usable for later
     * PlayTextToSpeech calls.
     */
    public static void StopTextToSpeech() {

        Log.d("PlayTextToSpeech", ": Stop");
        Log.i("TTS", "button clicked: Stop");

        textToSpeech.stop();
    }

    /**
     * Returns the cached flag rather than querying the system. After a permission dialog, the
     * value changes only once onRequestPermissionsResult has run.
     */
    public static boolean isPermissionGiven() {
        Log.d("BabyTablet", "value of permission" + isPermissionGranted);
        return isPermissionGranted;
    }

    /**
     * From API 23 the request goes through getPermissionToSaveImage. Below that, storage
     * permissions are granted at install time, so the flag is set directly.
     */
    public static void RequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Log.d("BabyTablet", "Permission requested");
            me.getPermissionToSaveImage();
        } else {
            isPermissionGranted = true;
        }
    }

    /**
     * Uses the same API 33 split as getPermissionToSaveImage, so callers see the array that is
     * actually requested.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storge_permissions_33;
        } else
            p = storge_permissions;

        return p;
    }

    /**
     * Decodes BabyCareGame.png from the app's files directory and writes a timestamped PNG under
     * <external storage>/BabyCareGame/. It then inserts the bitmap into the media store as a
     * separate entry. Any exception ends the method silently, with no toast.
     */
    public static void SaveImageAndroidJNI(boolean permission) {
        try {
            Log.v("main", "made it to method writeElement");

            String filePath = "/data/data/" + AppPackageName + "/files/BabyCareGame.png";
            System.out.println("Path to check --" + filePath);
            File sourceFile = new File(filePath);

            Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());

            File file = Environment.getExternalStorageDirectory();

            String baseDir = file.getAbsolutePath() + "/BabyCareGame/";
            File baseFile = new File(baseDir);
            // mkdirs returns false when the directory already exists; the result is ignored
            // because the write below works either way.
            baseFile.mkdirs();

            // The name is "BabyCareGame", then an eight-digit date, an underscore and a six-digit
            // time. Two saves within the same second therefore map to the same file name.
            String fileName = "BabyCareGame" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
            File imageFile = new File(baseFile, fileName);

            System.out.println("Path to check dir --" + baseFile);
            try (OutputStream fOutputStream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Adds a separate copy to the media store, in addition to the file written above. The
            // toast shows only when that copy was stored.
            if (MediaStore.Images.Media.insertImage(me.getContentResolver(), bitmap, "BabyCareGame", "BabyCareGame") == null)
                return;
            // Toasts must be created on the UI thread, and this method may run on another thread.
            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(me, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception localException) {
        }
    }


    /**
     * Follows the same steps as SaveImageAndroidJNI for DollPrincessJigsawPuzzle.png, but returns
     * early when decoding fails and recycles the bitmap on every exit path. Unlike
     * SaveImageAndroidJNI, the toast here does not depend on insertImage's result.
     */
    public static void SaveImageToGallery(String text) {
        Bitmap bitmap = null;
        try {
            Log.v("main", "made it to method writeElement");

            String filePath = "/data/data/" + AppPackageName + "/files/DollPrincessJigsawPuzzle.png";
            System.out.println("Path to check --" + filePath);
            File sourceFile = new File(filePath);

            bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());

            // A missing or undecodable source file gives a null bitmap; returning here means no
            // directory, file or toast is produced.
            if (bitmap == null)
                return;

            File file = Environment.getExternalStorageDirectory();

            String baseDir = file.getAbsolutePath() + "/DollPrincessJigsawPuzzle/";
            File baseFile = new File(baseDir);
            baseFile.mkdirs();

            String fileName = "DollPrincessJigsawPuzzle" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
            File imageFile = new File(baseFile, fileName);

            System.out.println("Path to check dir --" + baseFile);
            try {
                OutputStream fOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaStore.Images.Media.insertImage(me.getContentResolver(), bitmap, "DollPrincessJigsawPuzzle", "DollPrincessJigsawPuzzle");
            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(me, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (OutOfMemoryError e) {
            Log.e("main", "OutOfMemoryError encountered while saving image", e);

        } catch (Exception localException) {

        } finally {
            // Recycling frees the pixel memory right away. The null check covers the early return,
            // and isRecycled guards against a second recycle.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns true until a fetch succeeds, and whatever was assigned last if getBoolean throws.
     * After a successful fetch, a key missing on the server reads as false, the library's default,
     * because no in-app defaults are set here.
     */
    static boolean isAdaBanner() {
        boolean isAdaptive = true;
        try {

            if (remoteConfigFetched) {
                isAdaptive = mFirebaseRemoteConfig.getBoolean("isAdaBanner");
            } else {
                isAdaptive = true;
            }
        } catch (Exception e) {
        }
        return isAdaptive;

    }

    /**
     * Defaults to false before a successful fetch and on any exception. After a fetch, the key's
     * server value is used.
     */
    static boolean isAdaHalfScale() {
        boolean isAdaHalfScale = false;
        try {
            if (remoteConfigFetched) {
                isAdaHalfScale = mFirebaseRemoteConfig.getBoolean("isAdaHalfScale");
            } else {
                isAdaHalfScale = false;
            }
        } catch (Exception e) {
        }
        return isAdaHalfScale;

    }

    /**
     * Defaults to false until the fetch succeeds; exceptions keep that default.
     */
    static boolean loadAdmobFloor() {
        boolean loadAdmobFloor = false;
        try {
            if (remoteConfigFetched) {
                loadAdmobFloor = mFirebaseRemoteConfig.getBoolean("loadAdmobFloor");
            } else {
                loadAdmobFloor = false;
            }
        } catch (Exception e) {
        }
        return loadAdmobFloor;
    }

    /**
     * Defaults to false until the fetch succeeds; exceptions keep that default.
     */
    static boolean checkMoreAdmobFloors() {
        boolean checkMoreAdmobFloor = false;
        try {
            if (remoteConfigFetched) {
                checkMoreAdmobFloor = mFirebaseRemoteConfig.getBoolean("checkMoreAdmobFloors");
            } else {
                checkMoreAdmobFloor = false;
            }
        } catch (Exception e) {
        }
        return checkMoreAdmobFloor;
    }

    /**
     * Logs a standard screen_view event with the same string as both screen name and screen class.
     * It needs firebaseAnalytics from onCreate.
     */
    public static void storeScreenName(String event) {
        Log.d("Dev screen Name: ", "" + event);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, event);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, event);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

    }

    /**
     * Builds the event name from the CLASSNAME preference and the argument. With the CLASSNAME
     * "APPDELEGATE" seeded by onCreate and an event "Win", it logs "APPDELEGATE_Win" with the
     * parameter APPDELEGATE=Win. Firebase accepts event names of at most 40 letters, digits and
     * underscores that begin with a letter, so the combined string must keep to that.
     */
    public static void sendLevelCompleteStatus(String event) {

        Context context_ = Cocos2dxActivity.getContext();
        SharedPreferences prefs_ = context_.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String objectName = prefs_.getString("CLASSNAME", "APPDELEGATE");
        Log.d("Dev Screen Status: ", objectName + "_" + event);
        Bundle params = new Bundle();
        params.putString(objectName, event);
        firebaseAnalytics.logEvent(objectName + "_" + event, params);

    }

    /**
     * Requests a ReviewInfo and, only on success, launches the review flow over me. No failure
     * listener is attached, so errors in either step are dropped. A successful flow does not show
     * whether the user actually saw or submitted a review.
     */
    public static void requestReview() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ReviewManager manager = ReviewManagerFactory.create(me);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
                @Override
                public void onSuccess(ReviewInfo reviewInfo) {
                    Task<Void> flow = manager.launchReviewFlow(AppActivity.me, reviewInfo);
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }
                    });

                }
            });

        }
    }

    /**
     * Rereads the remove-ads flag from preferences before each attempt. If no purchase is
     * recorded, it shows a loaded interstitial on the UI thread; otherwise it starts caching one
     * and calls showUnityAd instead.
     */
    public static void showInterstitial() {
        Context context_ = Cocos2dxActivity.getContext();
        SharedPreferences prefs_ = context_.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        isInAppRemoveAds = prefs_.getBoolean("isInAppRemoveAds", false);
        if (isInAppRemoveAds == false) {

            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (googleAdmobManager != null) {

                        {

                            if (googleAdmobManager.isInterstitialLoaded()) {
                                googleAdmobManager.showInterstitial(me);
                            } else {

                                String AdmobAdUnitID_INTER = "ca-app-pub-0000000000000000/0000000000";

                                googleAdmobManager.CacheAdMobInterstitial(me,
                                        AdmobAdUnitID_INTER);

                                googleAdmobManager.showUnityAd();


                            }

                        }

                    }
                }
            });
        }

    }

    /**
     * Runs launchPurchase on the UI thread. Exceptions, including a null InAppPurchases before
     * onCreate, are logged and swallowed.
     */
    public static void purchaseInApp() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InAppPurchases.launchPurchase(me);
                } catch (Exception e) {
                    Log.d(" packagename", "InAppPurchases " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void purchaseRestoreInApp() {

    }

    public static void showMore() {

    }

    public void NotificationCall() {

    }

    public void getPermissionToNotification() {

    }

    /**
     * MultiDex.install must run while the base context is attached, before classes from secondary
     * dex files are loaded.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    /**
     * First it requests the whole set once if any permission in it is missing. Then it sets the
     * flag to true if any single permission is already granted. Because requestPermissions is
     * asynchronous, the second pass sees the state from before the dialog is answered. Below API
     * 33, with WRITE denied and READ granted, it requests both and still sets the flag to true
     * from READ. This method never sets the flag to false.
     */
    public void getPermissionToSaveImage() {

        Log.d("BabyTablet", "Permission to save image");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            for (int i = 0; i < storge_permissions_33.length; i++) {
                if (ContextCompat.checkSelfPermission(this, storge_permissions_33[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, storge_permissions_33, SAVE_IMAGE_REQUEST_CODE);
                    break;
                }
            }
        } else {
            for (int i = 0; i < storge_permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, storge_permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, storge_permissions, SAVE_IMAGE_REQUEST_CODE);
                    break;
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (int i = 0; i < storge_permissions_33.length; i++) {
                if (ContextCompat.checkSelfPermission(this, storge_permissions_33[i]) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("BabyTablet", "Permission Granted Enjoy");
                    isPermissionGranted = true;
                    return;
                }
            }
        } else {
            for (int i = 0; i < storge_permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, storge_permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("BabyTablet", "Permission Granted Enjoy");
                    isPermissionGranted = true;
                    return;
                }
            }
        }

    }

    /**
     * Sets up the static services used by the game. Order matters: me and AppPackageName come
     * first, the preference seeding before any game reads, and the ad managers only after the
     * Remote Config fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // An instance that is not the task root stops after super.onCreate. me and all static
        // state keep pointing at the earlier instance, which is why onDestroy checks me before
        // shutting down speech.
        if (!isTaskRoot()) {
            return;
        }

        me = this;
        MultiDex.install(this);

        Context context_ = Cocos2dxActivity.getContext();
        SharedPreferences prefs_ = context_.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        isInAppRemoveAds = prefs_.getBoolean("isInAppRemoveAds", false);
        isTestMode = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isTestMode);
        isFamilyTag = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isFamilyTag);
        isAgeOfConsent = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isAgeOfConsent);
        ageTag = Cocos2dxActivity.getContext().getResources().getString(R.string.ageTag);
        iskids = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.iskids);
        isRewardedAds = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isRewardedAds);
        BannerPosition = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.bannerPosTop);
        AppOrientation = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.AppOrientation);
        isAdaptiveBanner = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isAdaptiveBanner);

        AppPackageName = me.getApplicationContext().getPackageName();
        Log.d("AppPackageName", "===" + AppPackageName);
        // For example, "com.garvira.VirtualMotherLifeSimulator" becomes
        // "com/garvira/VirtualMotherLifeSimulator".
        String appPackage = AppPackageName.replace(".", "/");

        // The slash-separated package is stored so the other side can read it from the shared
        // preferences file.
        SharedPreferences.Editor editor2 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor2.putString("PackageNameCocos", appPackage);
        editor2.apply();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        {
            // openAdShow mirrors the isOpenAd resource, and isOpenAdOpen is cleared so each launch
            // starts with no app-open ad marked as showing.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean("openAdShow", getResources().getBoolean(R.bool.isOpenAd));
            editor.putBoolean("isOpenAdOpen", false);
            editor.apply();
        }

        {
            // The remove and put are applied together, so the key ends up false on every launch.
            SharedPreferences.Editor editor = getSharedPreferences("isInterRewardAdOpen", MODE_PRIVATE).edit();
            editor.remove("adOpenBool");
            editor.putBoolean("adOpenBool", false);
            editor.apply();
        }
        {
            SharedPreferences.Editor editor = getSharedPreferences("isOpenAdmoreapp", MODE_PRIVATE).edit();
            editor.remove("isOpenAdmoreapp");
            editor.putBoolean("isOpenAdmoreapp", false);
            editor.apply();
        }

        // Removing scaleRate and viewScale ensures that no value stored by an earlier run is read
        // back.
        SharedPreferences.Editor editorScale = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editorScale.remove("scaleRate");
        editorScale.apply();

        SharedPreferences.Editor editorView = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editorView.remove("viewScale");
        editorView.apply();

        {
            // Resets the analytics prefix that sendLevelCompleteStatus reads to its default at
            // each launch.
            SharedPreferences.Editor editor = me.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.remove("CLASSNAME");
            editor.putString("CLASSNAME", "APPDELEGATE");
            editor.apply();

        }

        {
            // Stores the device API level so it can be read from the shared preferences file.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putInt("sdkVersion", Build.VERSION.SDK_INT);
            editor.apply();
        }


        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        try {
            // Fetch remote Config on App launch using firebase
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Ad managers are created once the fetch has finished, successful or not
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            // Only success enables the server values; on failure the getters keep
                            // their defaults, but the ad managers are still created below.
                            if (task.isSuccessful()) {
                                remoteConfigFetched = true;
                                Log.d("firebase", "remote config fetch successfull");
                            } else {
                                Log.e("firebase", "remote config fetch failed");
                            }
                            googleAdmobManager = new GoogleAdmobManager(me);
                            // The app-open manager depends on the remove-ads state read at launch;
                            // a later purchase does not remove an existing manager.
                            if (isInAppRemoveAds == false)
                                appOpenManager = new AppOpenManager(me);
                        }
                    });
        } catch (Exception e) {

            // Covers the case where Remote Config setup itself throws, so the ad managers are
            // still created.
            googleAdmobManager = new GoogleAdmobManager(me);
            if (isInAppRemoveAds == false)
                appOpenManager = new AppOpenManager(me);
        }

        AppActivity.InAppPurchases = new InApp();
        InAppPurchases.billingSetup();

        // Initialisation is asynchronous. onInit switches the voice to US English on success and
        // only logs an unsupported language or a failed initialisation.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.US);

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                }
            }
        });

        // Starts the update check; checkNewAppVersionState in onResume depends on the
        // appUpdateManager created there.
        checkForAppUpdate();
        me.getResources().getBoolean(R.bool.isPhotoSave);
    }

    @Override
    public void onStart() {
        isAppinforeground = true;
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Unregisters the update listener first. Speech is shut down only by the instance held in me,
     * so a non-root duplicate does not stop the shared engine.
     */
    @Override
    public void onDestroy() {
        unregisterInstallStateUpdListener();
        if (me == this)
            textToSpeech.shutdown();
        Log.d("DestroyClick", "onDestroy: ");

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Checks the update state on each resume, so a finished flexible download or an interrupted
     * immediate update is picked up after the app returns to the foreground.
     */
    @Override
    public void onResume() {
        isAppinforeground = true;
        super.onResume();
        checkNewAppVersionState();
    }

    /**
     * Asks Play for update info once. When an update is available it prefers a flexible flow, with
     * the install listener registered before the flow starts so the downloaded state is not
     * missed, and falls back to an immediate flow.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(Cocos2dxActivity.getContext());

        // Returns a task that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = new

                InstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(InstallState state) {
                        if (state.installStatus() == InstallStatus.DOWNLOADED)
                            // After the update is downloaded, show a notification
                            // and request user confirmation to restart the app.
                            popupSnackbarForCompleteUpdateAndUnregister();
                    }
                };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                // Request the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                    // Before starting an update, register a listener for updates.
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);

                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });

    }

    /**
     * Starts a blocking full-screen update. A SendIntentException is only printed, and the app
     * continues on the current version.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);

        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the listener is unregistered, because no download will follow to report a state.
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    /**
     * Shows the install prompt when a flexible download is already complete, and restarts an
     * immediate update the developer triggered earlier that is still in progress.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {

                    //FLEXIBLE:
                    // If the update is downloaded but not installed,
                    // notify the user to complete the update.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdateAndUnregister();
                    }

                    //IMMEDIATE:
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // If an in-app update is already running, resume the update.
                        startAppUpdateImmediate(appUpdateInfo);
                    }
                });
    }

    /**
     * Needed only for FLEXIBLE update
     */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        // The positive button calls completeUpdate, which installs the downloaded update and
        // restarts the app. The listener is removed as soon as the dialog shows, whatever the
        // answer; after that, a pending install is noticed only through the check in onResume.
        new AlertDialog.Builder(Cocos2dxActivity.getContext())
                .setTitle("Update Downloaded!")
                .setMessage("Update Game Now?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        appUpdateManager.completeUpdate();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

        unregisterInstallStateUpdListener();
    }

    /**
     * Needed only for FLEXIBLE update
     */
    private void unregisterInstallStateUpdListener() {
        // Both fields are checked, so calls from onDestroy or onActivityResult before
        // checkForAppUpdate has run do nothing.
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-OK result for the update request code unregisters the listener; RESULT_OK
        // leaves it registered to wait for the download.
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) {
                Log.d("UPDATE TAG FAILED", "Update flow failed! Result code: " + resultCode);
                // The update was cancelled or failed.
                unregisterInstallStateUpdListener();
            }
        }
    }

    /**
     * Clears isCameraShow, then writes true on API 23 and above or false below it, with a
     * synchronous commit. On API 23 and above it also requests write permission when missing and
     * records in allowPermission that the request was made, which PermissionCheck later reads.
     */
    public void WritePermission() {
        permissionStatus = getSharedPreferences("allowPermission", MODE_PRIVATE);

        if (permissionStatus.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {

        } else {

        }

        SharedPreferences sharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("isCameraShow");
        editor.apply();

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(me,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(me,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_PERMISSION_CONSTANT);


                SharedPreferences.Editor editor2 = permissionStatus.edit();
                editor2.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                editor2.apply();
            }
            Log.d("ANDROID API LEVEL", "value: IN " + currentapiVersion);
            editor.putBoolean("isCameraShow", true);
            editor.commit();
        } else {
            {
                editor.putBoolean("isCameraShow", false);
                editor.commit();
            }
            // On pre-M devices this permission is already decided at install, so the request only
            // runs when it is denied there.
            int permission = ContextCompat.checkSelfPermission(me, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
            Log.d("ANDROID API LEVEL", "value: OUT " + currentapiVersion);
        }

        if (ContextCompat.checkSelfPermission(me,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("PerWrite ", "Write Per not granted");
        }
    }

    /**
     * Handles a missing write permission in three ways. If the system says a rationale should be
     * shown, a dialog explains and then requests. If a request was recorded before and no
     * rationale is due, the user is offered the app settings screen. Otherwise it requests
     * directly. On a first call with no record it requests directly, and it then records the
     * request, so a later denial with don't ask again leads to the settings dialog.
     */
    public void PermissionCheck() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("Need Storage Permission");
                alertBuilder.setMessage("This app needs storage permission.");
                alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AppActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                });

                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();


            } else {
                if (permissionStatus.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            sentToSettings = true;
                            // A package URI opens the settings page for this app itself; the
                            // result comes back to onActivityResult under
                            // REQUEST_PERMISSION_SETTING.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();


                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                }
            }

            // Runs after every branch, so any call made while the permission is missing marks it
            // as already asked.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            editor.apply();
        }
    }

    /**
     * Only the save-image code, which is also EXTERNAL_STORAGE_PERMISSION_CONSTANT, updates the
     * flag. From API 33 it needs exactly one granted result; below that, exactly two, both
     * granted. An interrupted dialog delivers empty arrays, so the flag becomes false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case SAVE_IMAGE_REQUEST_CODE: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        isPermissionGranted = true;

                    } else {
                        isPermissionGranted = false;
                    }
                } else {
                    if (grantResults.length == 2
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = true;

                    } else {
                        isPermissionGranted = false;
                    }
                }
            }

            return;
        }
    }
}
