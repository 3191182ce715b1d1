package com.solvobex.ads;

/**
 * Ad events that channels report back, for OneAdManager to pass on to the game.
 */
public interface OneAdListener {
    void onInterstitialAdFinished(String channelName);
    void onVideoAdBegin();
    void onVideoAdEnd();
    void onVideoAdFinished(String channelName, String rewardKey, boolean isSkipped);
}
