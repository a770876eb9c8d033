/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the reward a rewarded ad grants; the project
 * reads nothing of it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
