/*
 * Stand-in for the Unity Ads SDK: the options of a show; the project sets none.
 */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
