/*
 * Robolectric tests of the ad rules. They check how interstitial, reward and banner weight configs
 * include or leave out a channel, and how the AdMob cache strategy and retry delay decide which
 * units load and how often. They also check how the back key treats a showing ChartBoost or Youmi
 * ad, and what networks with nothing to show report to the game. Each test starts the game, drives
 * the JNI bridge as the native side would, then runs the main looper with idle or idleFor so
 * posted and delayed work happens before the assertions. Results are read from the recorded native
 * calls and from the adchannel_admob log.
 */
package com.solvobex.ads;

import static com.solvobex.GameTest.idle;
import static com.solvobex.GameTest.idleFor;
import static com.solvobex.GameTest.nativeCalls;
import static com.solvobex.ads.AdJobsTest.awaitIronSourceInit;
import static com.solvobex.ads.AdJobsTest.only;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvobex.GameTest;
import com.solvobex.ads.admob.OneAdChannelAdmob;
import com.solvobex.helix.R;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Counts the failed interstitial caches of one unit by scanning the adchannel_admob log for
     * messages that begin with the unit in brackets. The log builds up over a test, so the count
     * is cumulative, which is why each strategy case uses its own unit name.
     */
    private static int failedLoads(String unit) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adchannel_admob")) {
            if (item.msg.startsWith("[" + unit + "] the callback indicating that the interstitial has failed to cache")) {
                count++;
            }
        }
        return count;
    }

    private static void showInterstitial() {
        // The show request only posts work, so idle runs it before the caller checks anything.
        OneSDKJNIBridge.showInterstitalAd();
        idle();
    }

    @Test
    public void zeroWeightLeavesAChannelOutMissingCountsOneAndMalformedJsonKeepsTheOldWeights() {
        GameTest.startGame();
        OneSDKJNIBridge.setInterstitialAdWeightConfig(only("Applovin"));
        // Malformed JSON (no closing brace) must leave the Applovin-only weights in place, so the
        // first show below still goes to Applovin.
        OneSDKJNIBridge.setInterstitialAdWeightConfig("{\"AdMob\":1");
        showInterstitial();
        OneSDKJNIBridge.setInterstitialAdWeightConfig(only("none"));
        showInterstitial();
        // Zeroes the five other channels and leaves AdMob out of the map; the test expects a
        // missing channel to count as weight one, so AdMob is the one chosen.
        OneSDKJNIBridge.setInterstitialAdWeightConfig("{\"Applovin\":0,\"SuperSonic\":0,\"ChartBoost\":0,\"Tencent\":0,\"Youmi\":0}");
        showInterstitial();
        // Three shows but only two finished calls: one of the two later configs leads to no
        // finished call.
        assertEquals(Arrays.asList("NativeOnInterstitialAdFinished(Applovin)", "NativeOnInterstitialAdFinished(AdMob)"), nativeCalls());

        OneSDKJNIBridge.setRewardAdWeightConfig(only("AdMob"));
        // A reward config naming AdMob alone still reports no reward video ready.
        assertEquals(0, OneSDKJNIBridge.isRewardVideoReady());
        OneSDKJNIBridge.setBannerAdWeightConfig(only("none"));
        OneSDKJNIBridge.showBannerAd();
        idle();
        // With a banner config naming only none, the show request leaves the banner reported as
        // not showing.
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd());
    }

    @Test
    public void cacheStrategyFromTheGameDecidesWhichAdmobUnitsAreLoaded() {
        Main main = GameTest.startGame();
        // game value -> failed loads of the second unit: SYNC loads the first only, ASYNC_ONCE_AS_WHOLE
        // every unit once, ASYNC (served by ASYNC_WITH_CONFIG) and unknown values retry per config.
        int[][] cases = {{0, 0}, {3, 1}, {1, 3}, {9, 3}};
        for (int[] c : cases) {
            // Each case gets a new channel with a unit expected to cache, which isAdReady
            // confirms, and a unit named after the case value, so its failures are counted apart
            // from earlier cases.
            OneAdChannelAdmob admob = new OneAdChannelAdmob();
            admob.insertInterstitialController(main, "ca-app-pub-1/1", 5, 3, 1);
            admob.insertInterstitialController(main, "bad-" + c[0], 5, 3, 0);
            admob.setInterstitialAdCacheStrategy(c[0]);
            admob.loadAd();
            // 60 s is enough for every retry at 5 s apart, so the count reached is final for each
            // strategy.
            idleFor(60000);
            assertTrue(admob.isAdReady());
            assertEquals("strategy " + c[0], c[1], failedLoads("bad-" + c[0]));
        }
    }

    @Test
    public void failedAdmobLoadIsRetriedAfterTheDelayAtMostTryCacheTimes() {
        Main main = GameTest.startGame();
        OneAdChannelAdmob admob = new OneAdChannelAdmob();
        admob.insertInterstitialController(main, "ca-app-pub-1", 5, 3, 0);
        admob.loadAd();
        idle();
        // The first attempt fails at once, before any delay.
        assertEquals(1, failedLoads("ca-app-pub-1"));
        idleFor(4999);
        // One millisecond short of the 5000 ms delay, no retry has run yet.
        assertEquals(1, failedLoads("ca-app-pub-1"));
        idleFor(1);
        // At exactly 5000 ms the second attempt runs and fails; 5000 ms later the third does.
        assertEquals(2, failedLoads("ca-app-pub-1"));
        idleFor(5000);
        assertEquals(3, failedLoads("ca-app-pub-1"));
        // After the third failure, a further minute brings no more attempts, matching the try
        // count of 3, and the channel stays not ready.
        idleFor(60000);
        assertEquals(3, failedLoads("ca-app-pub-1"));
        assertFalse(admob.isAdReady());
    }

    @Test
    public void backClosesAShowingChartboostOrYoumiAdInsteadOfLeaving() {
        Main main = GameTest.startGame();
        for (String channel : new String[] {"ChartBoost", "Youmi"}) {
            // For ChartBoost and then Youmi, a shown interstitial must take the back key, so Main
            // does not finish.
            OneSDKJNIBridge.setInterstitialAdWeightConfig(only(channel));
            showInterstitial();
            main.onBackPressed();
            assertFalse(main.isFinishing());
        }
        // The Youmi config is still in place; after this show and 5000 ms of idling, back is
        // expected to have nothing to close and finishes Main.
        showInterstitial();
        idleFor(5000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void networksThatCannotServeReportNoAdOrASkippedVideo() throws Exception {
        Main main = GameTest.startGame();
        // Waits for the ironSource init that startGame begins with the resource app key before
        // starting another with an empty key, so the two inits run one after the other.
        awaitIronSourceInit(main.getString(R.string.super_sonic_app_key));
        OneAdChannelSuperSonic sonic = new OneAdChannelSuperSonic();
        sonic.initAdInfo("");
        // Registered under the names the weight configs below use.
        OneAdManager.getInstance().registerChannel("SuperSonic", sonic);
        awaitIronSourceInit("");
        OneAdChannelYoumi youmi = new OneAdChannelYoumi();
        youmi.initAd("", "");
        OneAdManager.getInstance().registerChannel("Youmi", youmi);
        idle();

        OneSDKJNIBridge.setInterstitialAdWeightConfig(only("SuperSonic"));
        showInterstitial();
        for (String channel : new String[] {"Youmi", "SuperSonic"}) {
            OneSDKJNIBridge.setRewardAdWeightConfig(only(channel));
            assertEquals(0, OneSDKJNIBridge.isRewardVideoReady());
            OneSDKJNIBridge.showRewardVideoAd();
            idle();
        }
        // Only the SuperSonic reward show reaches the game, with the message No ads to show and a
        // final true. The SuperSonic interstitial and the Youmi reward produce no native call at
        // all.
        assertEquals(Collections.singletonList("NativeOnVideoAdFinished(SuperSonic,No ads to show,true)"), nativeCalls());
    }
}
