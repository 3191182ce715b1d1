/*
 * Adapts the IronSource mediation SDK to the OneAdChannel contract for interstitials and rewarded
 * video. init validates the integration, then an AsyncTask reads the advertising id off the main
 * thread. When that finishes, this object is registered as both listeners and the SDK is
 * initialized with the stored app key, so initAdInfo must be called before init. Rewarded-video
 * events are relayed to the OneAdListener, and each closed interstitial triggers loading of the
 * next one. Of the lifecycle events, only pause and resume are forwarded to the SDK.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.sdk.SSAFactory;

/**
 * SuperSonic
 */
public class OneAdChannelSuperSonic extends OneAdChannel implements RewardedVideoListener,InterstitialListener {
    private static String TAG = "OneSuperSonicTag";
    //SuperSonic参数
    private String mAppKey;
    /**
     * Used as the SDK user id whenever the advertising id lookup gives back nothing usable.
     */
    private final String FALLBACK_USER_ID = "userId";

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
        IronSource.onPause(mActivity);
    }

    public void onResume() {
        IronSource.onResume(mActivity);
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * 初始化SuperSonic参数
     *
     * @param appKey APP Key
     */
    public void initAdInfo(String appKey) {
        mAppKey = appKey;
    }

    public void init(Activity activity, OneAdListener listener) {
        super.init(activity, listener);
        IntegrationHelper.validateIntegration(mActivity);
        //call asyncTask to get google advertising id and call initIronSource
        startIronSourceInitTask();
    }

    private void startIronSourceInitTask() {
        // getAdvertiserId must run in doInBackground, off the main thread. onPostExecute then runs
        // back on the main thread to finish the SDK setup.
        AsyncTask<Void, Void, String> getAdvertisingIdTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                /** Get Advertising ID (GAID) with Google Play Services Library - this method should
                 * be executed on BG thread **/
                return IronSource.getAdvertiserId(mActivity);
            }

            @Override
            protected void onPostExecute(String advertiserId) {
                // TextUtils.isEmpty is true for both null and an empty result, so either case
                // falls back to FALLBACK_USER_ID.
                String userId = TextUtils.isEmpty(advertiserId) ? FALLBACK_USER_ID : advertiserId;
                initIronSource(mAppKey, userId);
            }
        };
        // execute thread
        getAdvertisingIdTask.execute();
    }

    /**
     * Both listeners and the callback flag are set before IronSource.init, so events from the
     * first interstitial load, requested right after init, reach this object.
     */
    private void initIronSource(String appKey, String userId) {
        //Report Application Started (for game analytics)
        SSAFactory.getAdvertiserInstance().reportAppStarted(mActivity);
        IronSource.setRewardedVideoListener(this);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        // Assign the InterstitialListener to the IronSource interstitial API
        IronSource.setInterstitialListener(this);
        IronSource.setUserId(userId);
        // Initialize IronSource
        IronSource.init(mActivity, appKey);
        IronSource.loadInterstitial();
    }

    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_SUPERSONIC;
    }

    public boolean isAdReady() {
        return IronSource.isInterstitialReady();
    }

    public void showInterstitial() {
        IronSource.showInterstitial();
    }

    public boolean isRewardVideoReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    public void showRewardVideoAd() {
        IronSource.showRewardedVideo();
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
    public void onRewardedVideoAdOpened() {
        // Opening and closing a rewarded video map to the listener's begin/end pair. Reward and
        // failure are reported separately through onVideoAdFinished.
        mAdListener.onVideoAdBegin();
        Log.d(TAG, "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        mAdListener.onVideoAdEnd();
        Log.d(TAG, "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {

    }

    @Override
    public void onRewardedVideoAdStarted() {

        Log.d(TAG, "onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        String item = placement.getRewardName();
        // The placement's reward name becomes the item argument, and false marks a granted reward.
        // The show-failed path passes the error message and true instead.
        mAdListener.onVideoAdFinished(this.getName(), item, false);
        Log.d(TAG, "onRewardedVideoAdRewarded");
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        mAdListener.onVideoAdFinished(this.getName(), ironSourceError.getErrorMessage(), true);
        Log.d(TAG, "onRewardedVideoAdShowFailed");
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {

    }

    /**
     * Interstitial readiness is read directly from IronSource.isInterstitialReady in isAdReady, so
     * the ready and load-failed callbacks keep no state.
     */
    @Override
    public void onInterstitialAdReady() {
        //插屏广告准备好后的回调
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        //插屏广告加载失败回调
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        // Each interstitial shows once, so the next one is loaded when it closes.
        IronSource.loadInterstitial();
    }

    /**
     * The listener is told about an interstitial once it is shown successfully, not when it
     * closes.
     */
    @Override
    public void onInterstitialAdShowSucceeded() {
        //插屏广告展示成功后的回调
        mAdListener.onInterstitialAdFinished(this.getName());
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClicked() {

    }
}
