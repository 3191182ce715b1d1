/*
 * Stand-in for IronSource's SSAFactory, written from this project's callers; not the real SDK.
 */
package com.ironsource.sdk;

import android.content.Context;
import android.util.Log;

public class SSAFactory {
    private static final SSAFactory sAdvertiser = new SSAFactory();

    public static SSAFactory getAdvertiserInstance() {
        return sAdvertiser;
    }

    public void reportAppStarted(Context context) {
        Log.d("SSAFactory", "app started");
    }
}
