/*
 * Stand-in for IronSource's Placement, written from this project's callers; not the real SDK.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mRewardName;
    private final int mRewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }
}
