/*
 * Stand-in for AppLovin's AppLovinAdLoadListener, written from this project's callers; not the real
 * SDK.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
