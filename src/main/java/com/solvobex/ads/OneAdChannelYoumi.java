/*
 * Adapts the SDK under wer.xds.fds to the OneAdChannel contract, using SpotManager for
 * interstitials and VideoAdManager for rewarded video. initAd stores the credentials that init
 * passes to AdManager, so it must be called first. init then requests video and spot material and
 * records each outcome in a flag. Lifecycle events are forwarded to the managers, and the back key
 * closes a spot that is showing. Video playback callbacks reach the OneAdListener as begin, end
 * and finished events.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import wer.xds.fds.AdManager;
import wer.xds.fds.nm.sp.SpotListener;
import wer.xds.fds.nm.sp.SpotManager;
import wer.xds.fds.nm.sp.SpotRequestListener;
import wer.xds.fds.nm.vdo.VideoAdListener;
import wer.xds.fds.nm.vdo.VideoAdManager;
import wer.xds.fds.nm.vdo.VideoAdRequestListener;
import wer.xds.fds.nm.vdo.VideoAdSettings;

/**
 * 有米
 */
public class OneAdChannelYoumi extends OneAdChannel {
    private static String TAG = "OneAdChannelYoumi";
    private String mAppId = "";
    private String mAppSecret = "";
    /**
     * Set by the spot request callbacks: true after a successful request, false after a failed
     * one.
     */
    private boolean mInterstitialRequested = false;
    /**
     * Written only by the video request callbacks in init; isRewardVideoReady returns this value
     * as it stands.
     */
    private boolean mVideoRequested = false;// 是否可以播放视频

    /**
     * 初始化Youmi参数
     *
     * @param appId     youmi申请的APPID
     * @param appSecret youmi密钥
     */
    public void initAd(String appId, String appSecret) {
        mAppId = appId;
        mAppSecret = appSecret;
    }

    /**
     * 自定义生命周期函数
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The spot manager is destroyed before its exit call, then the video manager exits. Every step
     * uses the mActivity stored by init.
     */
    public void onDestroy() {
        SpotManager.getInstance(mActivity).onDestroy();
        // 调用退出接口
        SpotManager.getInstance(mActivity).onAppExit();
        VideoAdManager.getInstance(mActivity).onAppExit();
    }

    public void onStart() {

    }

    public void onStop() {
        SpotManager.getInstance(mActivity).onStop();
    }

    public void onPause() {
        // SDK即将被切换至后台
        SpotManager.getInstance(mActivity).onPause();
    }

    public void onResume() {

    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onBackPressed() {
        // Returns true only when a spot was showing and hideSpot closed it, so the caller can
        // treat the press as consumed.
        boolean handled = false;
        // 如果按返回键的时候出现插播——插屏广告的时候，需要调用hideSpot()方法来手动关闭广告。
        if (SpotManager.getInstance(mActivity).isSpotShowing()) {
            SpotManager.getInstance(mActivity).hideSpot();
            handled = true;
        }

        return handled;
    }

    public void init(Activity activity, OneAdListener listener) {
        super.init(activity, listener);
        // 初始化SDK
        AdManager.getInstance(mActivity).init(mAppId, mAppSecret, true);
        // 请求视频素材
        VideoAdManager.getInstance(mActivity)
                .requestVideoAd(mActivity, new VideoAdRequestListener() {
                    @Override
                    public void onRequestSuccess() {
                        // 该方法在视频素材请求成功的时候被回调。
                        Log.i(TAG, "Youmi ad request video success");
                        mVideoRequested = true;
                    }

                    @Override
                    public void onRequestFailed(int errorCode) {
                        // 该方法在视频素材请求失败的时候被回调。
                        Log.i(TAG, "Youmi ad request video failed");
                        mVideoRequested = false;
                    }
                });
        // 请求插屏素材
        SpotManager.getInstance(mActivity).requestSpot(new SpotRequestListener() {
            @Override
            public void onRequestSuccess() {
                Log.i(TAG, "Youmi ad request spot success");
                mInterstitialRequested = true;
            }

            @Override
            public void onRequestFailed(int errorCode) {
                Log.i(TAG, "Youmi ad request spot failed");
                mInterstitialRequested = false;
            }
        });
    }

    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_YOUMI;
    }

    public boolean isAdReady() {
        return true;
    }

    public void showInterstitial() {
        // The spot listener only logs, so no interstitial event from this channel reaches
        // mAdListener.
        SpotManager.getInstance(mActivity).showSpot(mActivity, new SpotListener() {
            @Override
            public void onShowSuccess() {
                Log.i(TAG, "Youmi ad show spot success");
            }

            @Override
            public void onShowFailed(int errorCode) {
                Log.i(TAG, "Youmi ad show spot failed");
            }

            @Override
            public void onSpotClosed() {
                Log.i(TAG, "Youmi ad spot closed");
            }

            @Override
            public void onSpotClicked(boolean isWebPage) {
                Log.i(TAG, "Youmi ad spot clicked");
            }
        });
    }

    public boolean isRewardVideoReady() {
        return mVideoRequested;
    }

    public void showRewardVideoAd() {
        // The interrupt tip is the confirmation text shown when the user tries to leave the video.
        // It warns that exiting forfeits the reward.
        VideoAdSettings settings = new VideoAdSettings();
        settings.setInterruptTips("退出视频播放将无法获得奖励\n确定要退出吗？");
        VideoAdManager.getInstance(mActivity).showVideoAd(mActivity, settings,
                new VideoAdListener() {
                    @Override
                    public void onPlayStarted() {
                        Log.i(TAG, "Youmi ad show video started");
                        mAdListener.onVideoAdBegin();
                    }

                    @Override
                    public void onPlayInterrupted() {
                        Log.i(TAG, "Youmi ad show video interrupted");
                        // An interruption ends the video without a reward. onVideoAdEnd fires
                        // first, then onVideoAdFinished with true as the last argument, the same
                        // failure flag the SuperSonic adapter passes.
                        mAdListener.onVideoAdEnd();
                        mAdListener.onVideoAdFinished(OneAdChannelNames.AD_CHANNEL_YOUMI, "youmi",
                                true);
                    }

                    @Override
                    public void onPlayFailed(int errorCode) {
                        // No listener call happens here, so a failed play produces neither an end
                        // event nor a finished event.
                        Log.i(TAG, "Youmi ad show video play failed");
                    }

                    @Override
                    public void onPlayCompleted() {
                        Log.i(TAG, "Youmi ad show video play completed");
                        // Completion reports end and then finished with false, the success case.
                        // The item is the fixed string "youmi", not a reward name.
                        mAdListener.onVideoAdEnd();
                        mAdListener.onVideoAdFinished(OneAdChannelNames.AD_CHANNEL_YOUMI, "youmi",
                                false);
                    }
                });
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
