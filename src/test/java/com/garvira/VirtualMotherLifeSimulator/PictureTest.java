/*
 * Tests the picture, permission and speech entry points of AppActivity. Before each test, leftover
 * screenshots are removed, invalid image data is set to decode to null, and the activity is
 * launched with one second of looper time. After each test, the screenshots are removed again.
 * gamePicture writes a real PNG where the engine keeps its screenshots, saved lists the files in
 * an external folder, mediaStoreInserts counts gallery inserts, and answer delivers a permission
 * result with request code 100.
 */
package com.garvira.VirtualMotherLifeSimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The files directory of this package as Robolectric lays it out, where the save and share
     * code looks for the engine's screenshots.
     */
    private static final File ENGINE_FILES = new File("/data/data/com.garvira.VirtualMotherLifeSimulator/files");
    private AppActivity activity;

    @Before
    public void launch() {
        // Also runs before each test, so files left by an interrupted earlier run cannot make a
        // test pass.
        removePictures();
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void removePictures() {
        new File(ENGINE_FILES, "BabyCareGame.png").delete();
        new File(ENGINE_FILES, "DollPrincessJigsawPuzzle.png").delete();
    }

    /** What the game's engine does: a screenshot in its files directory. */
    private static void gamePicture(String name) throws IOException {
        ENGINE_FILES.mkdirs();
        // ImageIO writes a real PNG, so BitmapFactory can decode it even with invalid data
        // disallowed.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(ENGINE_FILES, name));
    }

    private static File[] saved(String folder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles returns null when the folder does not exist. An empty array lets the length
        // checks read that case as 0.
        return files == null ? new File[0] : files;
    }

    private static int mediaStoreInserts() {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Only inserts into the external images URI are counted, so other content writes do not
        // change the count.
        return (int) resolver.getInsertStatements().stream()
                .filter(insert -> insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count();
    }

    private void answer(int... grantResults) {
        // Code 100 matches the request code that RequestPermission uses, as checked below.
        activity.onRequestPermissionsResult(100, AppActivity.permissions(), grantResults);
    }

    @Test
    public void textToSpeechSpeaksAndStops() {
        AppActivity.PlayTextToSpeech("Hello");
        ShadowTextToSpeech speech = shadowOf(AppActivity.textToSpeech);
        assertEquals("Hello", speech.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, speech.getQueueMode());

        AppActivity.StopTextToSpeech();
        assertTrue(speech.isStopped());
    }

    @Test
    public void savePermissionFollowsThePlayersAnswer() {
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, AppActivity.permissions());

        AppActivity.RequestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(AppActivity.permissions(), request.requestedPermissions);
        assertEquals(100, request.requestCode);
        assertFalse(AppActivity.isPermissionGiven());

        // isPermissionGiven follows the latest answer. An empty result, as from a cancelled
        // request, counts as not given even right after a grant.
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(AppActivity.isPermissionGiven());
        answer(PackageManager.PERMISSION_DENIED);
        assertFalse(AppActivity.isPermissionGiven());
        answer(PackageManager.PERMISSION_GRANTED);
        answer();
        assertFalse(AppActivity.isPermissionGiven());

        // When the permission is already granted, RequestPermission sets the state directly,
        // without going through an answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppActivity.permissions());
        AppActivity.RequestPermission();
        assertTrue(AppActivity.isPermissionGiven());
    }

    @Test
    public void writePermissionIsAskedThenSentToSettings() {
        // The first request records in allowPermission that the write permission was asked for,
        // and sets isCameraShow.
        activity.WritePermission();
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.getSharedPreferences("allowPermission", Context.MODE_PRIVATE).getBoolean(WRITE, false));
        assertTrue(activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getBoolean("isCameraShow", false));

        // Because the permission has already been asked for once, this check shows a dialog whose
        // positive button opens the app's settings page.
        activity.PermissionCheck();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(settings).getTitle());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click handler's work is posted, so the looper must run before the started activity
        // appears.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), started.getData());
    }

    @Test
    public void permissionCheckExplainsOrAsksDirectly() {
        // With the permission granted, WritePermission asks nothing and records nothing. Revoking
        // it afterwards leaves no record, so PermissionCheck asks directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.WritePermission();
        assertFalse(activity.getSharedPreferences("allowPermission", Context.MODE_PRIVATE).getBoolean(WRITE, false));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);

        activity.PermissionCheck();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // With the rationale flag set, a dialog is shown first, and its positive button sends a
        // new request, a different object from the direct one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        activity.PermissionCheck();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(rationale).getTitle());
        ShadowActivity.PermissionsRequest direct = shadowOf(activity).getLastRequestedPermission();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(direct, shadowOf(activity).getLastRequestedPermission());
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void savingCopiesTheGamePicturesToTheGallery() throws IOException {
        gamePicture("BabyCareGame.png");
        // true copies BabyCareGame.png. The saved name adds eight digits, an underscore and six
        // digits before the extension. The copy raises one toast and one MediaStore insert.
        AppActivity.SaveImageAndroidJNI(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved("BabyCareGame").length);
        assertTrue(saved("BabyCareGame")[0].getName().matches("BabyCareGame\\d{8}_\\d{6}\\.png"));
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mediaStoreInserts());

        gamePicture("DollPrincessJigsawPuzzle.png");
        // The empty argument still copies DollPrincessJigsawPuzzle.png. The counts of two cover
        // both saves in this test.
        AppActivity.SaveImageToGallery("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved("DollPrincessJigsawPuzzle").length);
        assertEquals(2, mediaStoreInserts());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void savingWithoutAPictureDoesNothing() {
        // Neither call finds its source file, so neither creates a folder entry or shows a toast.
        AppActivity.SaveImageToGallery("");
        AppActivity.SaveImageAndroidJNI(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved("DollPrincessJigsawPuzzle").length);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSheetSendsThePictureThroughTheFileProvider() throws IOException {
        gamePicture("DollPrincessJigsawPuzzle.png");
        String appName = activity.getString(R.string.app_name);

        // The picture is copied to both the public Pictures folder and the cache. The cache copy
        // is shared through a FileProvider, and the read grant lets the receiving app open it.
        AppActivity.Open_Share_Sheet();

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, "DollPrincessJigsawPuzzle/" + appName + ".png").length() > 0);
        assertTrue(new File(activity.getCacheDir(), appName + ".png").length() > 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("androidx.multidex.provider", picture.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
