/*
 * Stand-in for Google Play's in-app update library. The Play Store stands on this machine: the
 * versionCode it offers is the system property playstore.versionCode, and the update types it
 * allows are those named in playstore.updateTypes (flexible,immediate when unset). An update is
 * available while the offered version is above the installed one. A flexible flow downloads it
 * in a second and completeUpdate installs it; an immediate flow installs it at once.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Every task it returns is already complete and no Play screen opens, whereas the library's tasks
 * complete later and its flows open Play's update UI.
 */
public class AppUpdateManager {
    private static final String TAG = "PlayStoreUpdate";
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private long installedVersion;
    private int installStatus = InstallStatus.UNKNOWN;

    AppUpdateManager(Context context) {
        try {
            installedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long offeredVersion() {
        return Long.parseLong(System.getProperty("playstore.versionCode", "0").trim());
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Set<Integer> allowed = new HashSet<>();
        // Any name but immediate counts as flexible, so "flexible,other" allows only FLEXIBLE.
        for (String type : System.getProperty("playstore.updateTypes", "flexible,immediate").split(",")) {
            allowed.add(type.trim().toLowerCase(Locale.ROOT).equals("immediate") ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE);
        }
        int availability = offeredVersion() > installedVersion ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return Tasks.forResult(new AppUpdateInfo(availability, allowed, installStatus));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || !info.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        // An immediate flow installs in place and the app keeps running, while the library's
        // restarts the app; activity and requestCode are ignored, so no activity result arrives.
        if (appUpdateType == AppUpdateType.IMMEDIATE) {
            install();
            return true;
        }
        Log.i(TAG, "flexible update to " + offeredVersion() + " downloading");
        // Listeners hear only DOWNLOADED, not the pending and downloading states the library
        // reports first.
        new Handler(Looper.getMainLooper()).postDelayed(() -> setStatus(InstallStatus.DOWNLOADED), 1000);
        return true;
    }

    public Task<Void> completeUpdate() {
        if (installStatus != InstallStatus.DOWNLOADED) {
            return Tasks.forException(new IllegalStateException("no update is downloaded"));
        }
        install();
        return Tasks.forResult(null);
    }

    private void install() {
        installedVersion = offeredVersion();
        setStatus(InstallStatus.INSTALLED);
    }

    private void setStatus(int status) {
        installStatus = status;
        Log.i(TAG, "version " + offeredVersion() + " install status " + status);
        InstallState state = new InstallState() {
            @Override
            public int installStatus() {
                return status;
            }
        };
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }
}
