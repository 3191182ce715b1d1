/*
 * Stand-in for AppLovin's AppLovinAd, written from this project's callers; not the real SDK.
 */
package com.applovin.sdk;

public class AppLovinAd {
    AppLovinAd() {
    }
}
