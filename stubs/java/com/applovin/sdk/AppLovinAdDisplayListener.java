/*
 * Stand-in for AppLovin's AppLovinAdDisplayListener, written from this project's callers; not the
 * real SDK.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
