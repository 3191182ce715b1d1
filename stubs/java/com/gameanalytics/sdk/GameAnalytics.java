// Stand-in for the GameAnalytics SDK, written from this project's callers; not the real SDK.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

/** Setup and events go to Android's log under "GameAnalytics", arguments comma separated. */
public final class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void configureBuild(String build) {
        Log.i(TAG, "configureBuild(" + build + ")");
    }

    /**
     * This only logs. Nothing is initialized or sent, while the real SDK starts a session and
     * sends events to GameAnalytics' servers.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String gameSecret) {
        Log.i(TAG, "initializeWithGameKey(" + gameKey + "," + gameSecret + ")");
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
            String cartType, String receipt, String store, String signature) {
        Log.i(TAG, "addBusinessEventWithCurrency(" + currency + "," + amount + "," + itemType + "," + itemId + ","
                + cartType + "," + receipt + "," + store + "," + signature + ")");
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
            String progression02, String progression03, int score) {
        Log.i(TAG, "addProgressionEventWithProgressionStatus(" + status + "," + progression01 + ","
                + progression02 + "," + progression03 + "," + score + ")");
    }

    public static void addErrorEventWithSeverity(GAErrorSeverity severity, String message) {
        Log.i(TAG, "addErrorEventWithSeverity(" + severity + "," + message + ")");
    }
}
