/*
 * Bridges part of the analytics interface to Flurry. Sessions follow onStart and onStop, and
 * errors and custom events go out as Flurry events. The activity kept by initAppInfo is the
 * session context, so initAppInfo must run before onStart; the app id and channel name are
 * ignored. Login, purchase and progression calls do nothing.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class OneFlurryAnalytics implements IOneAnalytics {
	/**
	 * Set only by initAppInfo; onStart and onStop pass it to Flurry, so it is null if initAppInfo
	 * has not run.
	 */
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart() {
		 FlurryAgent.onStartSession(mActivity);
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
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

	@Override
	public void initAppInfo(Activity activity, String appId, String channelname) {
		this.mActivity = activity;
	}

	@Override
	public void trackLogin() {

	}

	@Override
	public void trackPurchase(int amountNum, String itemType, String itemId, String receipt) {

	}

	@Override
	public void trackFailProgression(String name, int progress) {

	}

	@Override
	public void trackCompletedProgression(String name, int progress) {

	}

	@Override
	public void trackStartProgression(String name, int progress) {

	}

	@Override
	public void trackError(String errorMsg) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("error", errorMsg);
		// Wraps the message under the key "error" and logs it as an event that is also named
		// "error".
		FlurryAgent.logEvent("error", params);
	}

	@Override
	public void trackEvent(String name, Map<String, String> params) {
		 // Forwards the name and map unchanged.
		 FlurryAgent.logEvent(name, params);
	}
}
