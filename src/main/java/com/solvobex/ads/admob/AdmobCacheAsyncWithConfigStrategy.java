/*
 * Caching policy that starts loads for the units the manager reports as initial. On each load
 * failure it schedules one delayed retry until the unit's try limit is reached. Each controller
 * keeps a try counter: a failure increments it, and a success resets it for that unit. A display
 * or a display failure resets it for every unit reported initial or loading, then caches again.
 * Retries are posted to the UI thread through OneSDK, using the controller's delay in seconds.
 * Each retry goes through the shared cacher, which starts a load only if the unit is still
 * initial.
 */
package com.solvobex.ads.admob;

import android.util.Log;

import com.solvobex.onesdk.OneSDK;

class AdmobCacheAsyncWithConfigStrategy extends AdmobCacheStrategy {
    public AdmobCacheAsyncWithConfigStrategy(AdMobInterstitialViewManager admobInterstitialViewManager) {
        super(admobInterstitialViewManager);
    }

    @Override
    public void cache() {
        // Only the units reported initial are offered, and the cacher checks the state itself as
        // well, so a unit that is already loading is left alone.
        m_admobInterstitialViewManager.visitInitialData(m_dataItemCacher);
    }

    @Override
    public void onAdFailedToDisplay(String admobUnitId) {
        // Counters are reset before cache(), so units that used up their retries get a fresh
        // budget once an ad has been shown or has failed to show.
        resetConfigOfInitialOrLoadingAdmobUnits();
        cache();
    }

    @Override
    public void onAdDisplayed(String admobUnitId) {
        resetConfigOfInitialOrLoadingAdmobUnits();
        cache();
    }

    @Override
    public void onCacheSucceeded(String admobUnitId) {
        /*
         * reset config of this admob unit whose ad was cached successfully.
         */
        m_admobInterstitialViewManager.visitDataItem(admobUnitId, new AdMobInterstitialViewManager.DataItemVisitor() {
            @Override
            public void visitDataItem(AdmobInterstitialViewItem admobInterstitialViewItem) {
                admobInterstitialViewItem.getController().resetCurrentTryCacheTimes();
            }
        });
    }

    @Override
    public void onCacheFailed(String admobUnitId) {
        // Captured once here so that the delayed runnable built below uses this cacher when it
        // eventually runs.
        final AdMobInterstitialViewManager.DataItemVisitor dataItemCacher = m_dataItemCacher;
        m_admobInterstitialViewManager.visitDataItem(admobUnitId, new AdMobInterstitialViewManager.DataItemVisitor() {
            @Override
            public void visitDataItem(final AdmobInterstitialViewItem admobInterstitialViewItem) {
                AdmobInterstitialViewController admobInterstitialViewController = admobInterstitialViewItem.getController();
                admobInterstitialViewController.increaseCurrentTryCacheTimes();
                String admobUnitId = admobInterstitialViewController.getAdmobUnitId();
                int currentTryCacheTimes = admobInterstitialViewController.getCurrentTryCacheTimes();
                int tryCacheTimes = admobInterstitialViewController.getTryCacheTimes();
                Log.d(TAG, "[" + admobUnitId + "] the maximum times of trying to cache ad is " + tryCacheTimes + ", and the current times of trying to cache ad is " + currentTryCacheTimes + ".");
                // Example: with tryCacheTimes 3, the first failure (counter 1) and the second
                // (counter 2) each schedule a retry, and the third (counter 3) schedules nothing,
                // so a unit gets three attempts in all.
                if (currentTryCacheTimes < tryCacheTimes) {
                    Runnable cacheAd = new Runnable() {
                        @Override
                        public void run() {
                            dataItemCacher.visitDataItem(admobInterstitialViewItem);
                        }
                    };
                    int delayToNextCache = admobInterstitialViewController.getDelayToNextCache();
                    // The delay is in seconds and is multiplied by 1000L in long arithmetic to
                    // give milliseconds, so 5 becomes 5000.
                    OneSDK.AsyncRunOnUiThreadDelayed(cacheAd, delayToNextCache * 1000L);
                    Log.d(TAG, "the admob unit [" + admobUnitId + "] will be cached in " + delayToNextCache + " seconds.");
                }
            }
        });
    }

    /*
     * reset config of admob ad units in state initial or loading
     */
    private void resetConfigOfInitialOrLoadingAdmobUnits() {
        m_admobInterstitialViewManager.visitInitialOrLoadingData(new AdMobInterstitialViewManager.DataItemVisitor() {
            @Override
            public void visitDataItem(AdmobInterstitialViewItem admobInterstitialViewItem) {
                admobInterstitialViewItem.getController().resetCurrentTryCacheTimes();
            }
        });
    }
}
