/*
 * Stand-in for AppLovin's AppLovinInterstitialAdDialog, written from this project's callers; not
 * the real SDK. The project only declares a field of this type.
 */
package com.applovin.adview;

public interface AppLovinInterstitialAdDialog {
}
