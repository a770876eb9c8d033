/*
 * Stand-in for Google Play's in-app update library: the state of an update's install.
 */
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
