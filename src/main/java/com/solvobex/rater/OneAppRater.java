package com.solvobex.rater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens this app's page in the Play Store app, or in the browser when nothing handles market: links.
 */
public class OneAppRater
{
	private static String TAG = OneAppRater.class.getSimpleName();
	private static Activity mActivity = null;

	public static void initAppRater(Activity activity)
	{
		mActivity = activity;
	}

	public static void launchAppRater()
	{
		String packageName = mActivity.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (intent.resolveActivity(mActivity.getPackageManager()) == null)
		{
			Log.i(TAG, "no market app, opening the web page");
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		}
		mActivity.startActivity(intent);
	}
}
