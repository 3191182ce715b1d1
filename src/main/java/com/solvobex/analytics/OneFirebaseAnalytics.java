/*
 * Sends only error reports to Firebase Analytics; every other tracking call and every lifecycle
 * callback is accepted and does nothing. initAppInfo obtains the Firebase instance from the
 * activity and ignores the app id and channel name. trackError relies on that instance, so
 * initAppInfo must run before it.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class OneFirebaseAnalytics implements IOneAnalytics {
	
	/**
	 * Null until initAppInfo runs; trackError dereferences it, so calling trackError first throws
	 * a NullPointerException.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;
	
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

	@Override
	public void initAppInfo(Activity activity, String appId, String channelname) {
		// Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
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
		Bundle params = new Bundle();
		params.putString("error", errorMsg);
		// Logs an event named "errorMsg" whose one parameter "error" holds the text, e.g.
		// "timeout" is sent as errorMsg with error=timeout.
		mFirebaseAnalytics.logEvent("errorMsg", params);
	}

	@Override
	public void trackEvent(String name, Map<String, String> params) {
		
	}
}
