/*
 * Stand-in for Google Mobile Ads' InterstitialAd, written from this project's callers; not the real
 * SDK. A load is answered later on the main looper: an ad for a unit id shaped
 * ca-app-pub-<digits>/<digits>, otherwise onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST). A loaded ad
 * shows once: it opens, then the user closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() { };
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean served = mAdUnitId != null && mAdUnitId.matches("ca-app-pub-\\d+/\\d+");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (served) {
                    mLoaded = true;
                    mAdListener.onAdLoaded();
                } else {
                    mAdListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mAdListener.onAdOpened();
                mAdListener.onAdClosed();
            }
        });
    }
}
