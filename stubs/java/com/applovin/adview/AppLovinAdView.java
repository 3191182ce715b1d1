/*
 * Stand-in for AppLovin's AppLovinAdView, written from this project's callers; not the real SDK.
 * A rendered ad is displayed later on the main looper, then the user closes it (nobody clicks).
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    private AppLovinAdDisplayListener mAdDisplayListener = null;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mAdDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void renderAd(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mAdDisplayListener != null) {
                    mAdDisplayListener.adDisplayed(ad);
                    mAdDisplayListener.adHidden(ad);
                }
            }
        });
    }
}
