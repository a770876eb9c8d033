/*
 * Stand-in for Google Play's in-app update library: told when an update's install state changes.
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
