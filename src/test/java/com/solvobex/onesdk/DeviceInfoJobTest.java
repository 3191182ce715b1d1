/*
 * Checks that the bridge's device info getters report the Android id, model, manufacturer, OS
 * version and language that the test puts into Settings, Build and the default locale.
 */
package com.solvobex.onesdk;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.solvobex.GameTest;
import com.solvobex.main.Main;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoJobTest {
    @Test
    public void answersWithTheDevicesValues() {
        Main main = GameTest.startGame();
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        ShadowBuild.setModel("Tablet X");
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setVersionRelease("15.1");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("a1b2c3d4", OneSDKJNIBridge.getAndroidId());
            assertEquals("Tablet X", OneSDKJNIBridge.getDeviceModel());
            assertEquals("Maker", OneSDKJNIBridge.getManufacturer());
            // The OS type is the constant Android, whatever Build holds.
            assertEquals("Android", OneSDKJNIBridge.getOSType());
            assertEquals("15.1", OneSDKJNIBridge.getOSVersion());
            // The language is the locale's display language written in that locale, so France
            // gives français.
            assertEquals("français", OneSDKJNIBridge.getLanguage());
        } finally {
            // Restored in finally so that a failed assertion still does not leave French as the
            // default for later tests.
            Locale.setDefault(before);
        }
    }
}
