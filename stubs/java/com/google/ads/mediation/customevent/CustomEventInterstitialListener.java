/*
 * Stand-in for AdMob mediation's CustomEventInterstitialListener, written from this project's
 * callers; not the real SDK.
 */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();

    void onLeaveApplication();
}
