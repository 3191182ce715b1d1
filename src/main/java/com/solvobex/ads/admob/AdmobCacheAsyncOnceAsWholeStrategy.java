/*
 * Caches every unit still in the initial state in one pass through the inherited cacher, and
 * repeats that pass after each display, whether it succeeded or failed; the result of an
 * individual cache triggers nothing.
 */
package com.solvobex.ads.admob;

class AdmobCacheAsyncOnceAsWholeStrategy extends AdmobCacheStrategy {
	
	public AdmobCacheAsyncOnceAsWholeStrategy(AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		m_admobInterstitialViewManager.visitInitialData(m_dataItemCacher);
	}

	@Override
	public void onAdFailedToDisplay(final String admobUnitId) {
		this.cache();
	}

	@Override
	public void onAdDisplayed(final String admobUnitId) {
		this.cache();
	}

	@Override
	public void onCacheSucceeded(final String admobUnitId) {
	}

	@Override
	public void onCacheFailed(final String admobUnitId) {
	}
}
