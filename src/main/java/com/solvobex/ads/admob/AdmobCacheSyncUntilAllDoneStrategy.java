package com.solvobex.ads.admob;

/**
 * cache the interstitial ad of the next admob unit in state initial synchronously when the current
 * admob unit is in state initial or loading.
 * Unlike {@link AdmobCacheSynchronouslyStrategy}, every admob unit's cache process will be executed
 * without any branching without regard to whether the ad from other admob units has been displayed.
 */
class AdmobCacheSyncUntilAllDoneStrategy extends AdmobCacheStrategy {
    public AdmobCacheSyncUntilAllDoneStrategy(AdMobInterstitialViewManager admobInterstitialViewManager) {
        super(admobInterstitialViewManager);
    }

    @Override
    public void cache() {
        // Starts the chain at the first item only; each success or failure moves it on to the next
        // initial unit.
        m_admobInterstitialViewManager.visitDataItem(0, m_dataItemCacher);
    }

    @Override
    public void onAdFailedToDisplay(String admobUnitId) {
    }

    @Override
    public void onAdDisplayed(String admobUnitId) {
        /**
         * when there are more than one admob unit in state initial, neither of whom will become
         * cache target except the first admob unit in the list.
         */
        if (getNumberOfAdmobUnitsInStateInitial() == 1) {
            m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemCacher);
        }
    }

    @Override
    public void onCacheSucceeded(String admobUnitId) {
        int numberOfAdmobUnitsInStateInitial = getNumberOfAdmobUnitsInStateInitial();
        // The chain ends once no unit is left in state initial.
        if (numberOfAdmobUnitsInStateInitial > 0) {
            m_admobInterstitialViewManager.visitNextInitialDataItem(admobUnitId, m_dataItemCacher);
        }
    }

    @Override
    public void onCacheFailed(String admobUnitId) {
        m_admobInterstitialViewManager.visitNextInitialDataItem(admobUnitId, m_dataItemCacher);
    }

    private int getNumberOfAdmobUnitsInStateInitial() {
        // Counts whatever items visitInitialData passes in; it does no filtering itself.
        class NumberOfAdmobUnitsInStateInitial implements AdMobInterstitialViewManager.DataItemVisitor {
            private int m_value = 0;

            public int getValue() {
                return m_value;
            }

            @Override
            public void visitDataItem(AdmobInterstitialViewItem admobInterstitialViewItem) {
                ++m_value;
            }
        }

        NumberOfAdmobUnitsInStateInitial numberOfAdmobUnitsInStateInitial = new NumberOfAdmobUnitsInStateInitial();
        m_admobInterstitialViewManager.visitInitialData(numberOfAdmobUnitsInStateInitial);
        return numberOfAdmobUnitsInStateInitial.getValue();
    }
}
