/*
 * Base type for the caching policies: each subclass decides which units to offer for loading in
 * cache() and how to react to the four load and display events, which arrive by unit id. It holds
 * the manager that subclasses traverse and one shared visitor that starts a load only for a unit
 * whose controller is in state initial.
 */
package com.solvobex.ads.admob;

import android.util.Log;

abstract class AdmobCacheStrategy {
    protected static String TAG = "adchannel_admob";

    protected AdMobInterstitialViewManager m_admobInterstitialViewManager = null;
    protected AdMobInterstitialViewManager.DataItemVisitor m_dataItemCacher = new AdMobInterstitialViewManager.DataItemVisitor() {
        @Override
        public void visitDataItem(AdmobInterstitialViewItem admobInterstitialViewItem) {
            final AdmobInterstitialViewController admobInterstitialViewController = admobInterstitialViewItem.getController();
            // The state check makes the cacher harmless to call on units that are loading, ready
            // or showing, so subclasses may visit broad sets of units.
            if (admobInterstitialViewController.isInStateInitial()) {
                Log.d(TAG, "admob unit (unit id: " + admobInterstitialViewController.getAdmobUnitId() + ", priority: " + admobInterstitialViewItem.getPriority() + ") will be loaded.");
                admobInterstitialViewController.cacheInterstitial();
            }
        }
    };

    /**
     * constructor
     */
    protected AdmobCacheStrategy(AdMobInterstitialViewManager admobInterstitialViewManager) {
        m_admobInterstitialViewManager = admobInterstitialViewManager;
    }

    /*
     * cache pure virtual member functions
     */

    /**
     * cache ad
     */
    public abstract void cache();

    /*
     * admob cache listener pure virtual member functions
     */
    public abstract void onAdFailedToDisplay(String admobUnitId);

    public abstract void onAdDisplayed(String admobUnitId);

    public abstract void onCacheSucceeded(String admobUnitId);

    public abstract void onCacheFailed(String admobUnitId);
}
