/*
 * Stand-in for Chartboost's Chartboost, written from this project's callers; not the real SDK.
 * A location is cached later on the main looper once the SDK was started with an app id and
 * signature; a cached interstitial shows once and stays up SHOW_MILLIS until the user closes it,
 * or until back closes it first.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final long SHOW_MILLIS = 5000;
    private static boolean sStarted = false;
    private static final Set<String> sCached = new HashSet<String>();
    private static Object sShowing = null;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sStarted = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
        sCached.clear();
        sShowing = null;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (sStarted) {
                    sCached.add(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return sCached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!sCached.remove(location)) {
            return;
        }
        final Object shown = new Object();
        sShowing = shown;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (sShowing == shown) {
                    sShowing = null;
                }
            }
        }, SHOW_MILLIS);
    }

    public static boolean onBackPressed() {
        boolean closed = sShowing != null;
        sShowing = null;
        return closed;
    }
}
