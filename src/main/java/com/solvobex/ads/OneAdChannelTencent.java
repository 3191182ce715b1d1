/*
 * Adapts the InterstitialAD and BannerView classes from com.qq.e to the OneAdChannel contract.
 * init starts an interstitial load whose listener sets mInterstitialReceived, which isAdReady
 * reports. A failed load is retried after ten seconds through mHandler, and a closed ad starts a
 * fresh load at once. Banners are created lazily inside the container given to initAdInfo and torn
 * down by removeBannerAds, which onDestroy calls after cancelling any pending retry. initAdInfo
 * must run before init, because the ids and the container are read from its fields.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

/**
 * 腾讯广点通
 */
public class OneAdChannelTencent extends OneAdChannel {
    private String TAG = "OneAdChannelTencent";
    private String mAppId = null;
    private String mInterstitialId = null;
    private String mBannerId = null;
    private BannerView mBanner = null;
    private InterstitialAD mInterstitialAd = null;
    /**
     * True only from onADReceive until the next loadInterstitialAd resets it. Both isAdReady and
     * showInterstitial depend on it.
     */
    private boolean mInterstitialReceived = false;
    private ViewGroup mBannerContainerView = null;
    private Handler mHandler = new Handler();

    /**
     * 初始化腾讯广告参数
     *
     * @param appId         AppId
     * @param interstitial  插屏广告id
     * @param banner        Banner广告id
     * @param containerView Banner容器
     */
    public void initAdInfo(String appId, String interstitial, String banner, ViewGroup containerView) {
        mAppId = appId;
        mInterstitialId = interstitial;
        mBannerId = banner;
        mBannerContainerView = containerView;
    }

    /**
     * 自定义生命周期函数
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeBannerAds();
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
        // 开始加载插屏广告
        loadInterstitialAd();
    }

    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_TENCENT;
    }

    public boolean isAdReady() {
        return mInterstitialReceived;
    }

    /**
     * 获取插屏广告
     */
    private void loadInterstitialAd() {
        mInterstitialReceived = false;
        Log.i(TAG, "LoadInterstitialAd Start");
        // Each load builds a new InterstitialAD with its own listener, replacing the previous
        // instance instead of reusing it.
        mInterstitialAd = new InterstitialAD(mActivity, mAppId, mInterstitialId);
        mInterstitialAd.setADListener(new AbstractInterstitialADListener() {

            public void onADReceive() {
                mInterstitialReceived = true;
                Log.i(TAG, "LoadInterstitialAd Success");
            }

            public void onNoAD(AdError error) {
                // A failed load schedules one delayed retry rather than reloading at once, so
                // repeated failures are spaced ten seconds apart.
                delayLoadInterstitialAd();
                Log.i(TAG, String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }

            public void onADClosed() {
                // A closed ad cannot be shown again, so a new load starts immediately and first
                // clears the ready flag.
                loadInterstitialAd();
            }

        });
        mInterstitialAd.loadAD();
    }

    /**
     * 延时获取插屏广告
     */
    private void delayLoadInterstitialAd() {
        // mHandler posts to the looper of the thread that built this channel; onDestroy drops a
        // pending retry.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                loadInterstitialAd();
            }
        }, 10 * 1000);
    }

    public void showInterstitial() {
        // When no ad has been received yet, the call does nothing and gives no feedback.
        if (isAdReady()) {
            mInterstitialAd.show();
        }
    }

    public boolean isRewardVideoReady() {
        return false;
    }

    public void showRewardVideoAd() {
    }

    public void showBannerAds() {
        // The null check means only the first call builds and attaches a banner. Later calls do
        // nothing until removeBannerAds clears the field.
        if (mBanner == null) {
            mBanner = new BannerView(mActivity, ADSize.BANNER, mAppId, mBannerId);
            mBannerContainerView.addView(mBanner);
            mBanner.setRefresh(20);
            mBanner.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADReceiv() {

                }
            });
            mBanner.loadAD();
        }
    }

    public void removeBannerAds() {
        if (mBanner != null) {
            // The banner is detached from the container before it is destroyed. The field is then
            // nulled so isShowBannerAds reports false and showBannerAds can build a new banner.
            mBannerContainerView.removeView(mBanner);
            mBanner.destroy();
            mBanner = null;
        }
    }

    public boolean isShowBannerAds() {
        return mBanner != null;
    }

    public void showCrossPromotionAds() {
    }
}
