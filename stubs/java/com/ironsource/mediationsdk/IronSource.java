/*
 * Stand-in for IronSource's IronSource, written from this project's callers; not the real SDK.
 * init with an app key loads a rewarded video, and loadInterstitial an interstitial, answered later
 * on the main looper (an empty key fails both). A show opens then closes the ad, calling the
 * listener in the network's order; the next rewarded video is loaded, the next interstitial only
 * when asked. A rewarded video reports its reward after closing.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static RewardedVideoListener sRewardedVideoListener = null;
    private static InterstitialListener sInterstitialListener = null;
    private static String sAppKey = null;
    private static boolean sInterstitialReady = false;
    private static boolean sRewardedVideoAvailable = false;

    /** No advertising id service runs on this host. */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * The user id is dropped in this stub, while the IronSource SDK keeps it to identify the user,
     * for example in server-to-server reward callbacks.
     */
    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey) {
        Log.d(TAG, "init " + appKey);
        sAppKey = appKey;
        sInterstitialReady = false;
        sRewardedVideoAvailable = false;
        loadRewardedVideo();
    }

    /**
     * Empty in this stub, while the IronSource SDK uses onPause and onResume calls from each
     * activity to follow its lifecycle.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(sAppKey)) {
                    sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError("Init failed: no app key"));
                } else {
                    sInterstitialReady = true;
                    sInterstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    private static void loadRewardedVideo() {
        post(new Runnable() {
            public void run() {
                sRewardedVideoAvailable = !TextUtils.isEmpty(sAppKey);
                sRewardedVideoListener.onRewardedVideoAvailabilityChanged(sRewardedVideoAvailable);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        final boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        post(new Runnable() {
            public void run() {
                if (!ready) {
                    sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError("No ads to show"));
                    return;
                }
                sInterstitialListener.onInterstitialAdOpened();
                sInterstitialListener.onInterstitialAdShowSucceeded();
                sInterstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final boolean available = sRewardedVideoAvailable;
        sRewardedVideoAvailable = false;
        post(new Runnable() {
            public void run() {
                if (!available) {
                    sRewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("No ads to show"));
                    return;
                }
                sRewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
                sRewardedVideoListener.onRewardedVideoAdOpened();
                sRewardedVideoListener.onRewardedVideoAdStarted();
                sRewardedVideoListener.onRewardedVideoAdEnded();
                sRewardedVideoListener.onRewardedVideoAdClosed();
                if (SupersonicConfig.getConfigObj().getClientSideCallbacks()) {
                    sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement("reward"));
                }
                loadRewardedVideo();
            }
        });
    }
}
