/*
 * Stand-in for Tencent GDT's AbstractInterstitialADListener, written from this project's callers;
 * not the real SDK.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);

    public void onADOpened() {
    }

    public void onADClosed() {
    }
}
