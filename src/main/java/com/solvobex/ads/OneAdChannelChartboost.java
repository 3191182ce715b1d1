package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;

/**
 * Chartboost channel. Only interstitials at location "Default" are supported; the other ad kinds
 * do nothing.
 */
public class OneAdChannelChartboost extends OneAdChannel {
    // chartboost参数
    private String mAppId = "";
    private String mAppSecret = "";

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
        // notify Chartboost of app start
        Chartboost.onStart(mActivity);
    }

    public void onResume() {
        // notify Chartboost of app resume
        Chartboost.onResume(mActivity);
    }

    public void onPause() {
        // notify Chartboost of app pause
        Chartboost.onPause(mActivity);
    }

    public void onStop() {
        // notify Chartboost of app stop
        Chartboost.onStop(mActivity);
    }

    public void onDestroy() {
        // notify Chartboost of app destroy
        Chartboost.onDestroy(mActivity);
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onBackPressed() {
        // If an interstitial is on screen, close it. Otherwise continue as normal.
        return Chartboost.onBackPressed();
    }

    /**
     * 初始化Chartboost参数
     *
     * @param appId   App ID
     * @param appSign App Signature
     */
    public void initAdInfo(String appId, String appSign) {
        mAppId = appId;
        mAppSecret = appSign;
    }

    /**
     * Call initAdInfo first. The ids are passed to startWithAppId here and stay empty strings
     * otherwise. Chartboost.onCreate runs here rather than in onCreate, after the SDK is started.
     */
    public void init(Activity activity, OneAdListener listener) {
        super.init(activity, listener);
        Chartboost.startWithAppId(mActivity, mAppId, mAppSecret);
        Chartboost.onCreate(mActivity);
        // Prefetch so isAdReady can become true. The same location name must be used in
        // hasInterstitial and showInterstitial.
        Chartboost.cacheInterstitial("Default");
    }

    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_CHARTBOOST;
    }

    public boolean isAdReady() {
        return Chartboost.hasInterstitial("Default");
    }

    public void showInterstitial() {
        Chartboost.showInterstitial("Default");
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
}
