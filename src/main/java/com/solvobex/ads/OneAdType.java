/*
 * String keys that OneAdManager compares with equals to choose a weight map and a readiness test.
 */
package com.solvobex.ads;

public class OneAdType {
    public static String AD_TYPE_INTERSTITIAL = "Interstitial";
    public static String AD_TYPE_REWARDED_VIDEO = "RewardedVideo";
    public static String AD_TYPE_BANNER = "Banner";
}
