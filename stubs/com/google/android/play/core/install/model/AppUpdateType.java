/*
 * Stand-in for Google Play's in-app update library: the kinds of update flow.
 */
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
