/*
 * Defines the contract that each ad network adapter fulfils. The hosting Activity forwards its
 * lifecycle, intent, result and back-press events to the adapter. Callers check readiness before
 * showing interstitial, rewarded video, banner or cross-promotion ads. init stores the Activity
 * and listener that subclasses read later, so it has to run before any call that reaches them.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class OneAdChannel {
    protected Activity mActivity;
    protected OneAdListener mAdListener;

    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onDestroy();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onPause();
    public abstract void onResume();

    public abstract void onNewIntent(Intent intent);
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * A true result means the adapter consumed the press. The shown adapters return false when
     * nothing of theirs is on screen.
     */
    public abstract boolean onBackPressed();

    public void init(Activity activity, OneAdListener adListener) {
        mActivity = activity;
        mAdListener = adListener;
    }

    public abstract String getName();

    public abstract boolean isAdReady();
    public abstract void showInterstitial();
    public abstract boolean isRewardVideoReady();
    public abstract void showRewardVideoAd();
    public abstract void showBannerAds();
    public abstract void removeBannerAds();
    public abstract boolean isShowBannerAds();
    public abstract void showCrossPromotionAds();
}
