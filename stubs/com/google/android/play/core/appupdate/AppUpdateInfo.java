/*
 * Stand-in for Google Play's in-app update library: what the store says of an update.
 */
package com.google.android.play.core.appupdate;

import java.util.Set;

/**
 * Holds three fixed values; Play's AppUpdateInfo also reports version code and staleness.
 */
public class AppUpdateInfo {
    private final int updateAvailability;
    private final Set<Integer> allowedTypes;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, Set<Integer> allowedTypes, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.allowedTypes = allowedTypes;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return allowedTypes.contains(appUpdateType);
    }

    public int installStatus() {
        return installStatus;
    }
}
