// Stand-in for Google Play Games' client entry point, written from this project's callers; not the real SDK.
package com.google.android.gms.games;

import android.app.Activity;

public class Games {
    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }
}
