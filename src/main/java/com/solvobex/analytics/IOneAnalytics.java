/*
 * Declares what a game reports to one analytics backend: app setup with an id and channel name,
 * login, purchases, progression start, completion and failure, errors and named events with string
 * parameters.
 */
package com.solvobex.analytics;

import android.app.Activity;

import com.solvobex.onesdk.IOneLifeCycle;

import java.util.Map;

/**
 * One analytics backend, fed by OneAnalyticsManager.
 */
public interface IOneAnalytics extends IOneLifeCycle {
    void initAppInfo(Activity activity, String appId, String channelname);
    void trackLogin();
    void trackPurchase(int amountNum, String itemType, String itemId, String receipt);
    void trackFailProgression(String name, int progress);
    void trackCompletedProgression(String name, int progress);
    void trackStartProgression(String name, int progress);
    void trackError(String errorMsg);
    void trackEvent(String name, Map<String, String> params);
}
