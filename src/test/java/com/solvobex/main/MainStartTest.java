/*
 * Checks what starting Main sets up. The banner container sits inside the content's root view,
 * each ad channel is registered under its own name, Google Play is the selected payment channel,
 * and three analytics backends are registered. The ads config is applied, with AdMob cached and
 * the weights loaded. Manager state is read from private fields by reflection, so renaming those
 * fields breaks these tests. A second test starts another Main and checks that a lifecycle event
 * is not delivered twice.
 */
package com.solvobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.solvobex.GameTest;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.helix.R;
import com.solvobex.payment.OnePaymentChannelManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    /**
     * Looks only at fields declared on the runtime class itself, so a field inherited from a
     * superclass is not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void startRegistersEveryChannelAndAppliesTheAdsConfig() throws Exception {
        Main main = GameTest.startGame();

        View container = main.findViewById(R.id.bannerContainer);
        // The container's parent is the first child of android.R.id.content, so the banner sits
        // inside the game's root layout rather than directly in content.
        assertSame(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0), container.getParent());
        assertNotNull(container.findViewById(R.id.banner_ads));

        OneAdManager ads = OneAdManager.getInstance();
        for (String name : new String[] {OneAdChannelNames.AD_CHANNEL_APPLOVIN, OneAdChannelNames.AD_CHANNEL_SUPERSONIC,
                OneAdChannelNames.AD_CHANNEL_ADMOB, OneAdChannelNames.AD_CHANNEL_CHARTBOOST,
                OneAdChannelNames.AD_CHANNEL_TENCENT, OneAdChannelNames.AD_CHANNEL_YOUMI}) {
            // Each name must map to a channel that reports that same name.
            assertEquals(name, ads.getChannel(name).getName());
        }
        assertEquals("GooglePlay", ((com.solvobex.payment.IOnePaymentChannel)
                field(OnePaymentChannelManager.getInstance(), "m_selected_channel")).getName());
        // Three backends right after start; AnalyticsJobTest adds a fourth later.
        assertEquals(3, ((List<?>) field(OneAnalyticsManager.getInstance(), "analyticsList")).size());

        // The AdMob units of ads_config.json are cached, and its weights are in place.
        assertTrue(ads.getChannel(OneAdChannelNames.AD_CHANNEL_ADMOB).isAdReady());
        assertEquals(Integer.valueOf(1), ((Map<?, ?>) field(ads, "mAdWeights")).get("Youmi"));
        // Six entries, one for each channel checked above.
        assertEquals(6, ((Map<?, ?>) field(ads, "mBannerAdWeights")).size());
        assertEquals(6, ((Map<?, ?>) field(ads, "mRewardedAdWeights")).size());
    }

    @Test
    public void startingAgainDeliversEachLifecycleEventOnce() {
        GameTest.startGame();
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        // A second activity's Flurry session start must be logged exactly once, not once per Main
        // started.
        assertEquals(1, Collections.frequency(GameTest.logged("Flurry"), "onStartSession(" + again + ")"));
    }
}
