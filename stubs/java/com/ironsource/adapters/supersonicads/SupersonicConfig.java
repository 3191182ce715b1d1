/*
 * Stand-in for IronSource's SupersonicConfig, written from this project's callers; not the real
 * SDK. With client-side callbacks on, the reward is reported on the device.
 */
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig sConfig = new SupersonicConfig();
    private boolean mClientSideCallbacks = false;

    public static SupersonicConfig getConfigObj() {
        return sConfig;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        mClientSideCallbacks = clientSideCallbacks;
    }

    public boolean getClientSideCallbacks() {
        return mClientSideCallbacks;
    }
}
