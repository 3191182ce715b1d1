// Stand-in for TalkingData's game analytics (TalkingDataGA), written from this project's callers; not the real SDK.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Setup and events go to Android's log under "TalkingData". */
public final class TalkingDataGA {
    private static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init(" + appId + "," + channelId + ")");
    }

    public static void onEvent(String eventId, Map<String, ?> eventData) {
        Log.i(TAG, "onEvent(" + eventId + "," + eventData + ")");
    }
}
