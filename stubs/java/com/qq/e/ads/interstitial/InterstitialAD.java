/*
 * Stand-in for Tencent GDT's InterstitialAD, written from this project's callers; not the real SDK.
 * A load is answered later on the main looper: an ad, or onNoAD when the app id or position id is
 * empty. A received ad shows once: it opens, then the user closes it.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final boolean mServed;
    private AbstractInterstitialADListener mListener = null;
    private boolean mReceived = false;

    public InterstitialAD(Activity activity, String appId, String posId) {
        mServed = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mServed) {
                    mReceived = true;
                    mListener.onADReceive();
                } else {
                    mListener.onNoAD(new AdError(4001, "invalid app id or position id"));
                }
            }
        });
    }

    public void show() {
        if (!mReceived) {
            return;
        }
        mReceived = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mListener.onADOpened();
                mListener.onADClosed();
            }
        });
    }
}
