/*
 * Stand-in for AppLovin's AppLovinAdSize, written from this project's callers; not the real SDK.
 */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
