/*
 * Caching policy that passes every item the manager visits through the shared cacher, which loads
 * only those in state initial. A displayed ad or a failed load re-offers just that unit to the
 * cacher, while display failures and successful loads do nothing.
 */
package com.solvobex.ads.admob;

/**
 * cache the interstitial ad of every admob unit in state initial asynchronously.
 */
class AdmobCacheAsynchronouslyStrategy extends AdmobCacheStrategy {
    public AdmobCacheAsynchronouslyStrategy(AdMobInterstitialViewManager admobInterstitialViewManager) {
        super(admobInterstitialViewManager);
    }

    @Override
    public void cache() {
        m_admobInterstitialViewManager.visitData(m_dataItemCacher);
    }

    @Override
    public void onAdFailedToDisplay(String admobUnitId) {

    }

    @Override
    public void onAdDisplayed(String admobUnitId) {
        m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemCacher);
    }

    @Override
    public void onCacheSucceeded(String admobUnitId) {

    }

    @Override
    public void onCacheFailed(String admobUnitId) {
        m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemCacher);
    }
}
