/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the state of the ad adapters after
 * initialisation; the project reads nothing of it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
