/*
 * Stand-in for AppLovin's AppLovinAdService, written from this project's callers; not the real SDK.
 * The next ad of the asked size is delivered later on the main looper.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
