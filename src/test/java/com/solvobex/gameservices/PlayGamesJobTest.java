/*
 * Tests the Google Play games path of the bridge. Availability follows whether the Play services
 * package is installed. Scores and achievement progress kept by the bridge show up in the intents
 * started for the leaderboard and achievements screens.
 */
package com.solvobex.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.solvobex.GameTest;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesJobTest {
    @Test
    public void availabilityFollowsPlayServicesPackage() {
        Main main = GameTest.startGame();
        // Robolectric's package manager starts without the Play services package, so availability
        // is 0 until it is installed below.
        assertEquals(0, OneSDKJNIBridge.isGooglePlayServiceAvailable());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(main.getPackageManager()).installPackage(gms);
        assertEquals(1, OneSDKJNIBridge.isGooglePlayServiceAvailable());
    }

    @Test
    public void scoresAndAchievementsReachTheScreens() {
        Main main = GameTest.startGame();
        assertEquals(0, OneSDKJNIBridge.highScoreForLeaderboard("board"));
        OneSDKJNIBridge.reportScore("board", 50);
        // A lower later score does not replace the high score of 50.
        OneSDKJNIBridge.reportScore("board", 30);
        assertEquals(50, OneSDKJNIBridge.highScoreForLeaderboard("board"));
        OneSDKJNIBridge.reportAchievement("ach", 42.5);
        // Progress of 42.5 comes back as 42, with the fraction dropped.
        assertEquals(42, OneSDKJNIBridge.progressForAchievement("ach"));

        OneSDKJNIBridge.showLeaderboard("board");
        GameTest.idle();
        IntentForResult board = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.intent.getAction());
        assertEquals("board", board.intent.getStringExtra("leaderboardId"));
        assertEquals(50L, board.intent.getLongExtra("playerScore", 0));
        // A request code other than -1 shows the screen was started for a result.
        assertNotEquals(-1, board.requestCode);
        OneSDKJNIBridge.showAchievements();
        GameTest.idle();
        IntentForResult achievements = shadowOf(main).getNextStartedActivityForResult();
        // The achievements intent carries each achievement's steps in a bundle keyed by
        // achievement id.
        assertEquals(42, achievements.intent.getBundleExtra("achievementSteps").getInt("ach"));
        assertNotEquals(-1, achievements.requestCode);
    }
}
