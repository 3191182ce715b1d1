/*
 * Robolectric tests that start the game and check, for each ad kind, that the channel picked by
 * the weight config shows its ad and that the right calls reach the native side. only builds a
 * weight JSON that selects a single channel, so each step targets one channel; idle then runs the
 * queued work. Tests that show SuperSonic ads first wait for the IronSource init through
 * awaitIronSourceInit.
 */
package com.solvobex.ads;

import static com.solvobex.GameTest.idle;
import static com.solvobex.GameTest.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.qq.e.ads.banner.BannerView;
import com.solvobex.GameTest;
import com.solvobex.ads.admob.ApplovinAdMobInterEvent;
import com.solvobex.helix.R;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * Every channel named in a weight config; only gives each of them an entry.
     */
    static final String[] CHANNELS = {"Applovin", "SuperSonic", "AdMob", "ChartBoost", "Tencent", "Youmi"};

    /** Weights giving the named channel 1 and every other channel 0. */
    static String only(String channel) {
        StringBuilder json = new StringBuilder("{");
        for (String name : CHANNELS) {
            // A comma goes before each entry but the first, since after "{" the length is 1:
            // only("AdMob") gives
            // {"Applovin":0,"SuperSonic":0,"AdMob":1,"ChartBoost":0,"Tencent":0,"Youmi":0}.
            json.append(json.length() > 1 ? "," : "").append('"').append(name).append("\":").append(name.equals(channel) ? 1 : 0);
        }
        return json.append('}').toString();
    }

    /** IronSource starts through an AsyncTask: waits until it was initialised with this app key. */
    static void awaitIronSourceInit(String appKey) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, so about five seconds, and runs the looper each
        // time so posted work can finish.
        for (int i = 0; i < 500 && !logged("IronSource", "init " + appKey, true); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        // Fails the test when the init message never appeared during the polls.
        assertTrue(logged("IronSource", "init " + appKey, true));
    }

    static boolean logged(String tag, String text, boolean whole) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // whole asks for the exact message; otherwise a substring is enough.
            if (whole ? item.msg.equals(text) : item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void interstitialOfAdMobApplovinAndSuperSonicReachesTheGameAndTheNextIsLoaded() throws Exception {
        Main main = GameTest.startGame();
        awaitIronSourceInit(main.getString(R.string.super_sonic_app_key));
        List<String> expected = new ArrayList<String>();
        // Two rounds show each channel twice, which passes only if each channel had a new
        // interstitial after its first close.
        for (int round = 0; round < 2; round++) {
            for (String channel : new String[] {"AdMob", "Applovin", "SuperSonic"}) {
                // Weights set just before each show decide which channel serves it.
                OneSDKJNIBridge.setInterstitialAdWeightConfig(only(channel));
                OneSDKJNIBridge.showInterstitalAd();
                idle();
                // Each show must add exactly one finish call naming its channel, in show order.
                expected.add("NativeOnInterstitialAdFinished(" + channel + ")");
            }
        }
        assertEquals(expected, nativeCalls());
    }

    @Test
    public void bannerOfAdMobAndTencentShowsAndHides() {
        Main main = GameTest.startGame();
        View adView = main.findViewById(R.id.banner_ads);
        ViewGroup container = main.findViewById(R.id.bannerContainer);

        OneSDKJNIBridge.setBannerAdWeightConfig(only("AdMob"));
        OneSDKJNIBridge.showBannerAd();
        idle();
        // The bridge reports the banner state as an int, 1 or 0.
        assertEquals(1, OneSDKJNIBridge.isShowBannerAd());
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The AdMob banner is placed as the single child of the banner_ads view.
        assertEquals(1, ((ViewGroup) adView).getChildCount());
        OneSDKJNIBridge.removeBannerAd();
        idle();
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd());
        assertEquals(View.GONE, adView.getVisibility());
        // Show, remove and show again, all queued before the worker runs: the last show stands.
        OneSDKJNIBridge.showBannerAd();
        OneSDKJNIBridge.removeBannerAd();
        OneSDKJNIBridge.showBannerAd();
        idle();
        assertEquals(1, OneSDKJNIBridge.isShowBannerAd());
        assertEquals(View.VISIBLE, adView.getVisibility());
        OneSDKJNIBridge.removeBannerAd();
        idle();

        OneSDKJNIBridge.setBannerAdWeightConfig(only("Tencent"));
        OneSDKJNIBridge.showBannerAd();
        idle();
        assertEquals(1, OneSDKJNIBridge.isShowBannerAd());
        // The Tencent banner is expected as the last child of bannerContainer, not inside
        // banner_ads.
        View banner = container.getChildAt(container.getChildCount() - 1);
        assertTrue(banner instanceof BannerView);
        assertEquals(1, ((ViewGroup) banner).getChildCount());
        OneSDKJNIBridge.removeBannerAd();
        idle();
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd());
        // Removal detaches the view from its parent rather than only hiding it.
        assertNull(banner.getParent());
    }

    @Test
    public void rewardedVideoOfSuperSonicAndYoumiReportsItsReward() throws Exception {
        Main main = GameTest.startGame();
        awaitIronSourceInit(main.getString(R.string.super_sonic_app_key));
        for (String channel : new String[] {"SuperSonic", "Youmi"}) {
            OneSDKJNIBridge.setRewardAdWeightConfig(only(channel));
            // Readiness is checked before any idle, so each video channel must already be ready
            // when chosen.
            assertEquals(1, OneSDKJNIBridge.isRewardVideoReady());
            OneSDKJNIBridge.showRewardVideoAd();
            idle();
        }
        // Each video gives begin, end and finished, with that channel's reward key, reward for
        // SuperSonic and youmi for Youmi, and no skip.
        assertEquals(Arrays.asList("NativeOnVideoAdBegin()", "NativeOnVideoAdEnd()", "NativeOnVideoAdFinished(SuperSonic,reward,false)",
                "NativeOnVideoAdBegin()", "NativeOnVideoAdEnd()", "NativeOnVideoAdFinished(Youmi,youmi,false)"), nativeCalls());
    }

    @Test
    public void admobUnitsOfTheConfigAreCachedAndTheFirstHasPriority() {
        GameTest.startGame();
        String first = "ca-app-pub-3940256099942544/1033173712";
        String second = "ca-app-pub-3940256099942544/8691691433";
        for (String unit : new String[] {first, second}) {
            // Checked right after startGame, so both units must have cached an interstitial during
            // its idle.
            assertTrue(logged("adchannel_admob", "[" + unit + "] the callback indicating that the interstitial has been cached", false));
        }
        OneSDKJNIBridge.setInterstitialAdWeightConfig(only("AdMob"));
        OneSDKJNIBridge.showInterstitalAd();
        idle();
        assertTrue(logged("adchannel_admob", "[" + first + "] showInterstitial", false));
        // With both cached, only the first unit shows.
        assertFalse(logged("adchannel_admob", "[" + second + "] showInterstitial", false));
    }

    @Test
    public void applovinEventDrivenAsAdMobMediationDrivesIt() {
        Main main = GameTest.startGame();
        final List<String> heard = new ArrayList<String>();
        // A dynamic proxy implements the mediation listener, records the name of each method the
        // event calls, in order, and returns null.
        CustomEventInterstitialListener listener = (CustomEventInterstitialListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CustomEventInterstitialListener.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        heard.add(method.getName());
                        return null;
                    }
                });
        ApplovinAdMobInterEvent event = new ApplovinAdMobInterEvent();
        // Called directly with this listener, so only the event's own callbacks are recorded.
        event.requestInterstitialAd(listener, main, "label", "", null, null);
        idle();
        assertEquals(Arrays.asList("onReceivedAd"), heard);
        event.showInterstitial();
        idle();
        // Showing adds present and then dismiss, so the close is reported within one idle.
        assertEquals(Arrays.asList("onReceivedAd", "onPresentScreen", "onDismissScreen"), heard);
    }

    @Test
    public void adCallsByChannelNameActOnThatChannel() {
        GameTest.startGame();
        OneAdManager ads = OneAdManager.getInstance();
        // The channel is chosen by its name here; the test sets no weight config.
        ads.showInterstitialAdByChannel("Applovin");
        idle();
        ads.showBannerAdByChannel("Tencent");
        idle();
        assertTrue(ads.isShowBannerAds("Tencent"));
        assertFalse(ads.isShowBannerAds("AdMob"));
        ads.removeBannerAdByChannel("Tencent");
        // Checked without idle, so removal must change the reported state at once.
        assertFalse(ads.isShowBannerAds("Tencent"));
        ads.showRewardVideoAd("Youmi");
        ads.showCrossPromoteADByChannel("AdMob");
        // The UnityAds calls and the AdMob cross-promotion must add nothing, since the expected
        // list holds only the Applovin and Youmi calls.
        ads.showInterstitialAdByChannel("UnityAds");
        ads.showRewardVideoAd("UnityAds");
        idle();
        assertEquals(Arrays.asList("NativeOnInterstitialAdFinished(Applovin)", "NativeOnVideoAdBegin()", "NativeOnVideoAdEnd()",
                "NativeOnVideoAdFinished(Youmi,youmi,false)"), nativeCalls());
    }
}
