package com.solvobex.ads.admob;

/**
 * cache the interstitial ad of the next admob unit in state initial synchronously when the current
 * admob unit is in state initial or loading.
 */
class AdmobCacheSynchronouslyStrategy extends AdmobCacheStrategy {
    public AdmobCacheSynchronouslyStrategy(AdMobInterstitialViewManager admobInterstitialViewManager) {
        super(admobInterstitialViewManager);
    }

    @Override
    public void cache() {
        // Only the first item is cached; the next one is tried only when the previous one fails.
        m_admobInterstitialViewManager.visitDataItem(0, m_dataItemCacher);
    }

    @Override
    public void onAdFailedToDisplay(String admobUnitId) {
    }

    @Override
    public void onAdDisplayed(String admobUnitId) {
        // After a display, the chain restarts at the first item.
        cache();
    }

    @Override
    public void onCacheSucceeded(String admobUnitId) {

    }

    @Override
    public void onCacheFailed(String admobUnitId) {
        m_admobInterstitialViewManager.visitNextDataItem(admobUnitId, m_dataItemCacher);
    }
}
