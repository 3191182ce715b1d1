/*
 * Checks where the rate request sends the player. When a store activity is registered for the
 * market details URI, launchRate must start an ACTION_VIEW intent on that URI. When nothing
 * handles it, launchRate must fall back to the Play web page for the same package id. Each test
 * starts the game, calls the bridge, idles, then reads the next activity Robolectric recorded as
 * started.
 */
package com.solvobex.rater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solvobex.GameTest;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateJobTest {
    private static final String MARKET = "market://details?id=com.solvobex.balloonup";

    @Test
    public void opensStorePageInStoreApp() {
        Main main = GameTest.startGame();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Robolectric's package manager now resolves exactly this VIEW intent on the market URI,
        // so the code under test sees an installed store app.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), store);
        OneSDKJNIBridge.launchRate();
        GameTest.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(MARKET, started.getDataString());
    }

    @Test
    public void opensWebPageWithoutStoreApp() {
        Main main = GameTest.startGame();
        OneSDKJNIBridge.launchRate();
        GameTest.idle();
        // No resolve info is registered here, so the market URI has no handler and the https URL
        // with the same id is expected instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.solvobex.balloonup",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
