// Stand-in for Google Play Games' AchievementsClient, written from this project's callers; not the real SDK.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The player's steps per incremental achievement, held in memory. */
public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_ACHIEVEMENT_STEPS = "achievementSteps";
    private static final Map<String, Integer> sSteps = new HashMap<>();

    public void setSteps(String achievementId, int steps) {
        synchronized (sSteps) {
            sSteps.put(achievementId, steps);
        }
    }

    public Intent getAchievementsIntent() {
        Bundle steps = new Bundle();
        synchronized (sSteps) {
            for (Map.Entry<String, Integer> e : sSteps.entrySet()) steps.putInt(e.getKey(), e.getValue());
        }
        return new Intent(ACTION_SHOW_ACHIEVEMENTS).setPackage("com.google.android.gms")
                .putExtra(EXTRA_ACHIEVEMENT_STEPS, steps);
    }
}
