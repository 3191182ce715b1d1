/*
 * Runs AppLovin interstitials as one ad channel. init stores the activity and listener through the
 * base class and asks for an ad; adReceived keeps it, showInterstitial takes it out and shows it
 * in a dialog on the UI thread, and adHidden reports the close and asks for the next ad. The same
 * object is the SDK's load listener and display listener, so loading and showing share the single
 * mInterstitialAd slot. The lifecycle callbacks do nothing, and back presses and activity results
 * are never consumed.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * AppLovin channel. Only interstitials are supported: one is loaded on init and again after each
 * close; the other ad kinds do nothing.
 */
public class OneAdChannelApplovin extends OneAdChannel implements AppLovinAdLoadListener, AppLovinAdDisplayListener {
    private static String TAG = "OneAdChannelApplovin";
    /**
     * Holds at most one loaded ad; isAdReady reports whether it is set, and it is null between a
     * show and the next adReceived.
     */
    private AppLovinAd mInterstitialAd = null;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void init(Activity activity, OneAdListener listener) {
        super.init(activity, listener);
        // The request uses mActivity, which super.init sets, so it has to come after that call.
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Returns at once; the answer arrives later on this object's adReceived or
        // failedToReceiveAd.
        AppLovinSdk.getInstance(mActivity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
    }

    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_APPLOVIN;
    }

    public boolean isAdReady() {
        return mInterstitialAd != null;
    }

    /**
     * Each received ad is shown once; does nothing when no ad has been received yet.
     */
    public void showInterstitial() {
        // Copied into a local so the runnable shows the ad taken here, even if adReceived replaces
        // the field before the UI thread runs.
        final AppLovinAd ad = mInterstitialAd;
        if (ad == null) {
            return;
        }
        // Cleared before the show, so isAdReady stays false until the next adReceived.
        mInterstitialAd = null;
        final AppLovinAdDisplayListener displayListener = this;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the runnable, so on the UI thread; this object as display listener
                // makes adHidden run when the dialog closes.
                AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mActivity), mActivity);
                dialog.setAdDisplayListener(displayListener);
                dialog.showAndRender(ad);
            }
        });
    }

    public boolean isRewardVideoReady() {
        return false;
    }

    public void showRewardVideoAd() {
    }

    public void showBannerAds() {
    }

    public void removeBannerAds() {
    }

    public boolean isShowBannerAds() {
        return false;
    }

    public void showCrossPromotionAds() {
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Log.d(TAG, "interstitial received");
        mInterstitialAd = ad;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // Only logs: the slot keeps its value, and the next request comes from adHidden or another
        // init.
        Log.d(TAG, "interstitial failed to load, error code: " + errorCode);
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // getName tells the game which channel finished; loading right after refills the slot for
        // the next show.
        mAdListener.onInterstitialAdFinished(getName());
        loadInterstitialAd();
    }
}
