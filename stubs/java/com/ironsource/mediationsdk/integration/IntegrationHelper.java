/*
 * Stand-in for IronSource's IntegrationHelper, written from this project's callers; not the real
 * SDK. The integration here is the stand-in itself, so there is nothing to check.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "IronSource stand-in integrated");
    }
}
