/*
 * Reports purchases, progression steps and errors to GameAnalytics. initAppInfo only stores the
 * activity, game key and secret. onCreate then configures the build and initializes the SDK with
 * those values, so initAppInfo must come first or the SDK receives nulls. Login, custom events and
 * the remaining lifecycle callbacks do nothing.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gameanalytics.sdk.GAErrorSeverity;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.Map;

public class OneGameAnalytics implements IOneAnalytics {
	private Activity mActivity = null;
	private String mAppId = null;
	/**
	 * Filled from the third argument of initAppInfo and passed to initializeWithGameKey as the
	 * secret.
	 */
	private String mAppSecret = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GameAnalytics.configureBuild("android 1.0.0");
		GameAnalytics.initializeWithGameKey(mActivity, mAppId, mAppSecret);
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
	public void initAppInfo(Activity activity, String appId, String appSecret) {
		this.mActivity = activity;
		mAppId = appId;
		mAppSecret = appSecret;
	}

	@Override
	public void trackLogin() {
	}

	
	
	@Override
	public void trackPurchase(int amountNum, String itemType, String itemId, String receipt) {
        // currency, amount, itemType, itemId, cartType, receipt, store, signature
        GameAnalytics.addBusinessEventWithCurrency("USD", amountNum, itemType, itemId, "cartType", receipt, "store", "signature");
	}

	@Override
	public void trackFailProgression(String name, int progress) {
		// The name fills only the first progression level, the two empty strings leave the other
		// levels unset, and progress is sent as the score.
		GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, name, "", "", progress);
	}

	@Override
	public void trackCompletedProgression(String name, int progress) {
		GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, name, "", "", progress);
	}

	@Override
	public void trackStartProgression(String name, int progress) {
		GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, name, "", "", progress);
	}

	@Override
	public void trackError(String errorMsg) {
		 // 参数：
		 // severity :         严重性类型
		 // message :         错误信息（自由文本内容）
		GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Error, errorMsg);
	}

	@Override
	public void trackEvent(String name, Map<String, String> params) {

	}
}
