/*
 * The start: Robolectric stands in for Android here. It launches the game's activity with the
 * project's manifest, resources and assets, takes it through onCreate, onStart and onResume, runs
 * what the main thread was given, and prints Android's log.
 */
package com.solvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvobex.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Host.prepare(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Main.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
