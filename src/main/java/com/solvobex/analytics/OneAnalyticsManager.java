/*
 * Fans analytics calls and activity lifecycle callbacks out to every registered IOneAnalytics back
 * end through one shared instance. Back ends join through registerAnalytics, and each forwarding
 * method walks the list in registration order, so a back end registered twice receives each call
 * twice. onDestroy forwards the call and then drops the shared instance, so a later getInstance
 * returns a fresh manager with an empty list, and back ends must be registered again.
 */
package com.solvobex.analytics;

import android.content.Intent;
import android.os.Bundle;

import com.solvobex.onesdk.IOneLifeCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneAnalyticsManager implements IOneLifeCycle {
	/**
	 * Created lazily by getInstance and cleared by onDestroy.
	 */
	private static OneAnalyticsManager mInstance = null;
	/**
	 * Belongs to the instance, so it is lost together with the instance when onDestroy clears it.
	 */
	private List<IOneAnalytics> analyticsList = new ArrayList<IOneAnalytics>();
	
	private OneAnalyticsManager(){
	}
	
	public static OneAnalyticsManager getInstance(){
		if (mInstance == null){
			mInstance = new OneAnalyticsManager();
		}
		return mInstance;
	}
	
	/**
	 * Adds without a duplicate check; the entry stays until the instance is dropped.
	 */
	public void registerAnalytics(IOneAnalytics analytics){
		analyticsList.add(analytics);
	}
	
	public void trackLogin(){
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).trackLogin();
		}
	}
	
	/**
	 * Hands all four values unchanged to each back end, and each back end decides which of them it
	 * uses.
	 */
	public void trackPurchase(int amountNum, String itemType, String itemId, String receipt){
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).trackPurchase(amountNum, itemType, itemId, receipt);
		}
	}
	
	public void trackCompletedProgression(String name, int progress){
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).trackCompletedProgression(name, progress);
		}
	}
	
	public void trackStartProgression(String name, int progress){
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).trackStartProgression(name, progress);
		}
	}
	
	public void trackFailProgression(String name, int progress){
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).trackFailProgression(name, progress);
		}
	}
	
	public void trackError(String errorMsg){
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).trackError(errorMsg);
		}
	}
	
	public void trackEvent(String name, Map<String, String> params){
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).trackEvent(name, params);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onCreate(savedInstanceState);
		}
	}

	@Override
	public void onDestroy() {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onDestroy();
		}
		
		// Runs only after every back end has seen onDestroy, so each is notified before the list
		// is discarded with this instance.
		mInstance = null;
	}

	@Override
	public void onPause() {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onPause();
		}
	}

	@Override
	public void onResume() {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onResume();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onNewIntent(intent);
		}	
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onActivityResult(requestCode, resultCode, data);
		}
		
		// The back ends' results are ignored, and this always reports false.
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// Every back end is called, even after one returns true; the result is true if at least
		// one did, e.g. results false, true, false give true.
		boolean isBackPressed = false;
		for (int i = 0; i < analyticsList.size(); i ++){
			if(analyticsList.get(i).onBackPressed()){
				isBackPressed = true;
			}
		}
		
		return isBackPressed;
	}

	@Override
	public void onStart() {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onStart();
		}
	}

	@Override
	public void onStop() {
		for (int i = 0; i < analyticsList.size(); i ++){
			analyticsList.get(i).onStop();
		}
	}
}
