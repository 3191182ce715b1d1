/*
 * Checks that the game's tracking calls reach each analytics backend registered by startGame, plus
 * a TalkingData backend added here, by comparing each backend's logged calls with exact lists.
 * Each backend gets only the events it handles: GameAnalytics gets its setup, purchase,
 * progression and error; Firebase only the error; Flurry its session start, the error and the
 * custom event; TalkingData purchase, progression, error and custom events. trackLogin shows up in
 * none of the lists.
 */
package com.solvobex.analytics;

import static org.junit.Assert.assertEquals;

import com.solvobex.GameTest;
import com.solvobex.helix.R;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {
    @Test
    public void trackingReachesEveryRegisteredBackend() {
        Main main = GameTest.startGame();
        // Added after start; the other backends in the expected lists come from startGame.
        OneSDK.AddAnalyticses(Collections.<IOneAnalytics>singletonList(new OneTalkingDataAnalytics()));
        OneSDKJNIBridge.trackLogin();
        OneSDKJNIBridge.trackPurchase(99, "gems", "gem_pack", "rcpt");
        OneSDKJNIBridge.trackStartProgression("level3", 1);
        OneSDKJNIBridge.trackCompletedProgression("level3", 2);
        OneSDKJNIBridge.trackFailProgression("level3", 3);
        OneSDKJNIBridge.trackError("boom");
        OneSDKJNIBridge.trackEvent("share", "{\"n\":3}");
        // Runs the work the track calls posted to the main looper before the logs are read.
        GameTest.idle();

        // GameAnalytics gets USD as the currency and cartType, store and signature as fixed values
        // around the amount, type, item and receipt. Progression events carry two empty sub-levels
        // before the score.
        assertEquals(Arrays.asList("configureBuild(android 1.0.0)",
                "initializeWithGameKey(" + main.getString(R.string.game_analytics_id) + ","
                        + main.getString(R.string.game_analytics_secret) + ")",
                "addBusinessEventWithCurrency(USD,99,gems,gem_pack,cartType,rcpt,store,signature)",
                "addProgressionEventWithProgressionStatus(Start,level3,,,1)",
                "addProgressionEventWithProgressionStatus(Complete,level3,,,2)",
                "addProgressionEventWithProgressionStatus(Fail,level3,,,3)",
                "addErrorEventWithSeverity(Error,boom)"), GameTest.logged("GameAnalytics"));
        assertEquals(Arrays.asList("logEvent(errorMsg,Bundle[{error=boom}])"), GameTest.logged("FirebaseAnalytics"));
        assertEquals(Arrays.asList("onStartSession(" + main + ")", "logEvent(error,{error=boom})",
                "logEvent(share,{n=3})"), GameTest.logged("Flurry"));
        // TalkingData names progression events as the level plus _start, _completed or _fail, with
        // the level as the key of the score. Purchases map to itemId, amount and itemType.
        assertEquals(Arrays.asList("onEvent(purchase,{itemId=gem_pack, amount=99, itemType=gems})",
                "onEvent(level3_start,{level3=1})", "onEvent(level3_completed,{level3=2})",
                "onEvent(level3_fail,{level3=3})", "onEvent(error,{error=boom})", "onEvent(share,{n=3})"),
                GameTest.logged("TalkingData"));
    }
}
