/*
 * Holds the name strings that adapters return from getName and pass to the listener as the channel
 * identifier. These are mutable static fields, not constants.
 */
package com.solvobex.ads;

public class OneAdChannelNames {
    public static String AD_CHANNEL_ADMOB = "AdMob";
    public static String AD_CHANNEL_CHARTBOOST = "ChartBoost";
    public static String AD_CHANNEL_UNITY_ADS = "UnityAds";
    public static String AD_CHANNEL_SUPERSONIC = "SuperSonic";
    public static String AD_CHANNEL_APPLOVIN = "Applovin";
    public static String AD_CHANNEL_YOUMI = "Youmi";
    public static String AD_CHANNEL_TENCENT = "Tencent";
}
