/*
 * Wraps one interstitial ad unit and tracks it through four states: initial, loading, ready and
 * showing. cacheInterstitial moves initial to loading and requests an ad. The load callbacks then
 * move it to ready or back to initial and report the outcome, with the duration or the error text,
 * to the manager. Showing records a flag, and closing the ad returns the unit to initial and
 * reports the display with that flag, so the manager can start the next load. It also carries
 * per-unit retry settings and a try counter that the caching policies read and update.
 */
package com.solvobex.ads.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialViewController extends AdListener {
    private static String TAG = "adchannel_admob";

    private enum AD_STATE {
        AD_STATE_INITIAL,
        AD_STATE_LOADING,
        AD_STATE_READY,
        AD_STATE_SHOWING
    }

    private AD_STATE m_adState = AD_STATE.AD_STATE_INITIAL;
    /**
     * -1 means there is no pending display report; doAfterAdDisplayed reports only after a show
     * has set some other value.
     */
    private int m_flag = -1;
    /**
     * Set when a load starts, used in onAdLoaded to measure the load time, and zeroed when the
     * load ends either way.
     */
    private long m_startCacheTimestamp = 0;
    private int m_currentTryCacheTimes = 0;
    private final int m_tryCacheTimes;
    private final int m_delayToNextCache;
    private InterstitialAd m_interstitial = null;
    private String m_admobUnitId = null;
    private AdMobInterstitialViewManager m_admobInterstitialViewManager = null;

    public AdmobInterstitialViewController(Context context, String admobUnitId, int delayToNextCache, int tryCacheTimes, AdMobInterstitialViewManager admobInterstitialViewManager) {
        m_admobUnitId = admobUnitId;
        m_delayToNextCache = delayToNextCache;
        m_tryCacheTimes = tryCacheTimes;
        m_admobInterstitialViewManager = admobInterstitialViewManager;
        m_interstitial = new InterstitialAd(context);
        m_interstitial.setAdUnitId(admobUnitId);
        // The controller itself receives the ad's load, open, close and click callbacks.
        m_interstitial.setAdListener(this);
    }

    public boolean isInStateInitial() {
        return m_adState == AD_STATE.AD_STATE_INITIAL;
    }

    public boolean isInStateLoading() {
        return m_adState == AD_STATE.AD_STATE_LOADING;
    }

    public boolean isReady() {
        // Both the SDK's loaded flag and this controller's ready state are needed, so an ad the
        // SDK holds while this controller is loading or showing counts as not ready.
        boolean ret =
                (m_interstitial != null
                        && m_interstitial.isLoaded()
                        && m_adState == AD_STATE.AD_STATE_READY);
        Log.d(TAG, "admob unit [" + m_admobUnitId + "] is " + (ret ? "" : "not ") + "ready.");
        return ret;
    }

    public void cacheInterstitial() {
        Log.d(TAG, "[" + m_admobUnitId + "] cacheInterstitial in the state " + getStateDescription());
        // Calls in any other state are ignored, so repeated cache requests never start a second
        // load for the same unit.
        if (m_adState == AD_STATE.AD_STATE_INITIAL) {
            m_adState = AD_STATE.AD_STATE_LOADING;
            m_startCacheTimestamp = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            m_interstitial.loadAd(adRequest);
            m_admobInterstitialViewManager.onCacheStarted(m_admobUnitId);
        }
    }

    public void showInterstitial(int iFlag) {
        Log.d(TAG, "[" + m_admobUnitId + "] showInterstitial with Flag (" + iFlag + ") in the state " + getStateDescription());
        // 将AdMob广告状态设置为：~广告显示状态，同时保存上层传下来的flag
        m_adState = AD_STATE.AD_STATE_SHOWING;
        m_flag = iFlag;
        m_interstitial.show();
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG, "[" + m_admobUnitId + "] the callback indicating that the interstitial has been cached is called in the state " + getStateDescription());
        // A load result arriving in any other state is only logged and leaves the state unchanged.
        if (m_adState == AD_STATE.AD_STATE_LOADING) {
            // 将AdMob广告状态设置为"准备就绪"
            m_adState = AD_STATE.AD_STATE_READY;
            long endCacheTimestamp = System.currentTimeMillis();
            // The elapsed time is in milliseconds and is narrowed to int; for example, a start of
            // 1000 and an end of 3500 give 2500.
            int cacheDuration = (int) (endCacheTimestamp - m_startCacheTimestamp);
            m_startCacheTimestamp = 0;
            m_admobInterstitialViewManager.onCacheSucceeded(m_admobUnitId, cacheDuration);
            // A show requested while no ad was ready is held by the manager. The first unit to
            // finish loading consumes that request, takes over the manager's flag and shows at
            // once.
            if (m_admobInterstitialViewManager.getHasAdShownWhenReady()) {
                m_admobInterstitialViewManager.unsetHasAdShownWhenReady();
                m_flag = m_admobInterstitialViewManager.getFlag();
                m_admobInterstitialViewManager.unsetFlag();
                Log.d(TAG, "[" + m_admobUnitId + "] Ad is shown when it's ready.");
                // 显示广告
                m_adState = AD_STATE.AD_STATE_SHOWING;
                m_interstitial.show();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String[] error_desc = {"ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL"};
        // Codes 0 to 3 index the description table, and any other code, negative ones included, is
        // reported as unknown error; code 2, for example, gives ERROR_CODE_NETWORK_ERROR.
        Log.d(TAG, "[" + m_admobUnitId + "] the callback indicating that the interstitial has failed to cache is called with the error " + (errorCode >= 0 && errorCode < error_desc.length ? error_desc[errorCode] : "unknown error") + " in the state " + getStateDescription());

        // Going back to initial lets the unit be loaded again by a retry or by a later cache call.
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_startCacheTimestamp = 0;

        String error;
        if (errorCode >= 0 && errorCode < error_desc.length) {
            error = error_desc[errorCode];
        } else {
            error = "unknown error";
        }
        m_admobInterstitialViewManager.onCacheFailed(m_admobUnitId, error);
    }

    @Override
    public void onAdLeftApplication() {
        // 表示广告被点击了
        Log.d(TAG, "[" + m_admobUnitId + "] the callback indicating that the interstitial has been clicked");
    }

    @Override
    public void onAdOpened() {
        Log.d(TAG, "[" + m_admobUnitId + "] the callback indicating that the interstitial has been opened");
    }

    private void doAfterAdDisplayed() {
        // A close that did not follow a show recorded here leaves the state alone and sends no
        // report.
        if (m_flag != -1) {
            m_adState = AD_STATE.AD_STATE_INITIAL;
            m_admobInterstitialViewManager.onAdDisplayed(m_admobUnitId, m_flag);
            m_flag = -1;
        }
    }

    @Override
    public void onAdClosed() {
        Log.d(TAG, "[" + m_admobUnitId + "] the callback indicating that the interstitial has been dismissed is called in the state " + getStateDescription());
        doAfterAdDisplayed();
    }

    public String getAdmobUnitId() {
        return m_admobUnitId;
    }

    private String getStateDescription() {
        String[] stateDescriptions = {"AD_STATE_INITIAL", "AD_STATE_LOADING", "AD_STATE_READY", "AD_STATE_SHOWING"};
        // This relies on the table matching the enum's declaration order.
        return stateDescriptions[m_adState.ordinal()];
    }

    public int getDelayToNextCache() {
        return m_delayToNextCache;
    }

    public int getTryCacheTimes() {
        return m_tryCacheTimes;
    }

    public int getCurrentTryCacheTimes() {
        return m_currentTryCacheTimes;
    }

    public void increaseCurrentTryCacheTimes() {
        ++m_currentTryCacheTimes;
    }

    public void resetCurrentTryCacheTimes() {
        m_currentTryCacheTimes = 0;
    }
}
