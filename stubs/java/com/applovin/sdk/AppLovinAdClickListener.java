/*
 * Stand-in for AppLovin's AppLovinAdClickListener, written from this project's callers; not the
 * real SDK.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
