/*
 * Reports purchases, progression steps, errors and custom events to TalkingData as named events
 * with key-value maps. initAppInfo stores the activity, app id and channel name, and onCreate
 * passes them to TalkingDataGA.init, so initAppInfo must run first. Login and every lifecycle
 * callback other than onCreate do nothing.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class OneTalkingDataAnalytics implements IOneAnalytics {
	private Activity mActivity = null;
	private String mAppId = null;
	private String mChannelName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TalkingDataGA.init(mActivity, mAppId, mChannelName);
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
		this.mActivity = activity;
		mAppId = appId;
		mChannelName = channelname;
	}

	@Override
	public void trackLogin() {

	}

	
	
	@Override
	public void trackPurchase(int amountNum, String itemType, String itemId, String receipt) {
		// The receipt is not forwarded; the "purchase" event carries the amount as an Integer plus
		// the item type and id.
		Map<String, Object> kvMap = new HashMap<String, Object>();
		kvMap.put("amount", amountNum);
		kvMap.put("itemType", itemType);
		kvMap.put("itemId", itemId);
		TalkingDataGA.onEvent("purchase", kvMap);
	}

	@Override
	public void trackFailProgression(String name, int progress) {
		Map<String, Object> kvMap = new HashMap<String, Object>();
		// The key is the name itself, e.g. name "level3" with progress 2 sends the event
		// "level3_fail" with level3=2.
		kvMap.put(name, progress);
		TalkingDataGA.onEvent(name + "_fail", kvMap);
	}

	@Override
	public void trackCompletedProgression(String name, int progress) {
		Map<String, Object> kvMap = new HashMap<String, Object>();
		kvMap.put(name, progress);
		// Same shape as the fail case, with the suffix "_completed".
		TalkingDataGA.onEvent(name + "_completed", kvMap);
	}

	@Override
	public void trackStartProgression(String name, int progress) {
		Map<String, Object> kvMap = new HashMap<String, Object>();
		kvMap.put(name, progress);
		// Same shape again, with the suffix "_start".
		TalkingDataGA.onEvent(name + "_start", kvMap);
	}

	@Override
	public void trackError(String errorMsg) {
		Map<String, Object> kvMap = new HashMap<String, Object>();
		kvMap.put("error", errorMsg);
		// One "error" key under an event also named "error", the same layout the Flurry back end
		// uses.
		TalkingDataGA.onEvent("error", kvMap);
	}

	@Override
	public void trackEvent(String name, Map<String, String> params) {
		// The String map is passed as it is.
		TalkingDataGA.onEvent(name, params);
	}
}
