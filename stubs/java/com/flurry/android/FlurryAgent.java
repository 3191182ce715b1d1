// Stand-in for Flurry Analytics' FlurryAgent, written from this project's callers; not the real SDK.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Sessions and events go to Android's log under "Flurry". */
public final class FlurryAgent {
    private static final String TAG = "Flurry";

    public static void onStartSession(Context context) {
        Log.i(TAG, "onStartSession(" + context + ")");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession(" + context + ")");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent(" + eventId + "," + parameters + ")");
    }
}
