/*
 * Stand-in for IronSource's Placement, written from this project's callers; not the real SDK.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mRewardName;

    public Placement(String rewardName) {
        mRewardName = rewardName;
    }

    public String getRewardName() {
        return mRewardName;
    }
}
