/*
 * Sends leaderboard scores and achievement steps to Google Play Games through Games API clients
 * for the activity given to initContext, and opens their standard screens with
 * startActivityForResult. Beside each submission it keeps a local copy in two maps, so
 * highScoreForLeaderboard and progressForAchievement answer at once without a server query.
 * getInstance lazily creates one shared instance, and initContext must run before the other calls,
 * since each of them uses mActivity. The lifecycle callbacks do nothing and activity results are
 * never consumed.
 */
package com.solvobex.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.solvobex.onesdk.IOneLifeCycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Play Games leaderboards and achievements. Keeps the best score per leaderboard and the
 * last reported progress per achievement for the synchronous queries of the bridge.
 */
public class GoogleGameServicesManager implements IOneLifeCycle
{
	private static String TAG = GoogleGameServicesManager.class.getSimpleName();
	/**
	 * Request codes for the two screens; onActivityResult here does not read them.
	 */
	private static final int REQUEST_LEADERBOARD = 9004;
	private static final int REQUEST_ACHIEVEMENTS = 9003;
	private static GoogleGameServicesManager mInstance = null;
	private Activity mActivity;
	/**
	 * Best score reported in this process per leaderboard key, held only in memory.
	 */
	private Map<String, Integer> mHighScores = new HashMap<String, Integer>();
	/**
	 * Last value passed to setSteps per achievement, whether it is above or below the one before.
	 */
	private Map<String, Integer> mAchievementProgress = new HashMap<String, Integer>();

	public static GoogleGameServicesManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new GoogleGameServicesManager();
		}
		return mInstance;
	}

	public void initContext(Activity activity)
	{
		mActivity = activity;
	}

	public boolean isGooglePlayServiceAvailable()
	{
		// Only SUCCESS counts, so any other status, such as an update being needed, reads as
		// unavailable.
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS;
	}

	public void reportScore(String leaderboardKey, int score)
	{
		Log.i(TAG, "reportScore " + leaderboardKey + "=" + score);
		Games.getLeaderboardsClient(mActivity).submitScore(leaderboardKey, score);
		// Keeps the maximum: reporting 120 and then 80 leaves 120. A first report is compared with
		// the default 0, so a score of 0 or below is never stored.
		if (score > highScoreForLeaderboard(leaderboardKey))
		{
			mHighScores.put(leaderboardKey, score);
		}
	}

	public void reportAchievement(String achievementKey, double percent)
	{
		Log.i(TAG, "reportAchievement " + achievementKey + "=" + percent);
		// The percent is truncated to whole steps, so 42.9 becomes 42 both on the server and in
		// the local copy.
		Games.getAchievementsClient(mActivity).setSteps(achievementKey, (int) percent);
		mAchievementProgress.put(achievementKey, (int) percent);
	}

	public void showLeaderboard(String leaderboardKey)
	{
		mActivity.startActivityForResult(Games.getLeaderboardsClient(mActivity).getLeaderboardIntent(leaderboardKey), REQUEST_LEADERBOARD);
	}

	public void showAchievements()
	{
		mActivity.startActivityForResult(Games.getAchievementsClient(mActivity).getAchievementsIntent(), REQUEST_ACHIEVEMENTS);
	}

	public int highScoreForLeaderboard(String leaderboardKey)
	{
		Integer score = mHighScores.get(leaderboardKey);
		// An unknown key reads as 0.
		return score != null ? score : 0;
	}

	public int progressForAchievement(String achievementKey)
	{
		Integer progress = mAchievementProgress.get(achievementKey);
		return progress != null ? progress : 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
