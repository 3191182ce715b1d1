// Stand-in for Google Play Games' LeaderboardsClient, written from this project's callers; not the real SDK.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** The player's best score per leaderboard, held in memory; the screen intent shows that score. */
public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_PLAYER_SCORE = "playerScore";
    private static final Map<String, Long> sBestScores = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        synchronized (sBestScores) {
            Long best = sBestScores.get(leaderboardId);
            if (best == null || score > best) sBestScores.put(leaderboardId, score);
        }
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).setPackage("com.google.android.gms")
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        synchronized (sBestScores) {
            Long best = sBestScores.get(leaderboardId);
            if (best != null) intent.putExtra(EXTRA_PLAYER_SCORE, best.longValue());
        }
        return intent;
    }
}
