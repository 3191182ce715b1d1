/*
 * AdMob channel for the app's ad layer. It forwards activity lifecycle calls to the banner view
 * and delegates interstitial work to one manager created with the instance. The expected order is
 * init, which starts the Mobile Ads SDK and gives the manager the ad listener. Units are then
 * registered through initInterstitialUnits or insertInterstitialController, a strategy is set, and
 * loadAd starts caching. Interstitial readiness and showing go through the controller the manager
 * returns. Banners are created lazily from the view given to initAdInfo and afterwards only
 * toggled visible or gone.
 */
package com.solvobex.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdListener;
import com.solvobex.thirdparty.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneAdChannelAdmob extends OneAdChannel
{
    private String TAG = "OneAdChannelAdmob";

    private String mBannerAdId;
    private AdView mBannerAdView;
    private AdMobInterstitialViewManager mAdmobInterstitialViewManager;
    private Activity mActivity;
    private View mBannerView;

    {
        /**
         * initialize the variables member of OneAdChannelAdmob
         */
        mAdmobInterstitialViewManager = new AdMobInterstitialViewManager();
    }

    @Override
    public void onCreate(Bundle bundle)
    {

    }

    @Override
    public void onDestroy()
    {
        // The banner exists only after the first showBannerAds, so every lifecycle call checks it
        // for null first.
        if (null != mBannerAdView)
        {
            mBannerAdView.destroy();
        }
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onPause()
    {
        if (mBannerAdView != null)
            mBannerAdView.pause();
    }

    @Override
    public void onResume()
    {
        if (null != mBannerAdView)
            mBannerAdView.resume();
    }

    @Override
    public void onNewIntent(Intent intent)
    {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void init(Activity activity, OneAdListener adListener)
    {
        mActivity = activity;
        MobileAds.initialize(mActivity, mActivity.getString(R.string.admob_app_id));

        mAdmobInterstitialViewManager.setAdListener(adListener);
    }

    public void initAdInfo(String bannerAdId, View bannerAdView)
    {
        mBannerAdId = bannerAdId;
        mBannerView = bannerAdView;
    }

    @Override
    public String getName()
    {
        return OneAdChannelNames.AD_CHANNEL_ADMOB;
    }

    @Override
    public boolean isAdReady()
    {
        // The manager picks which controller answers; when it returns null, no unit can be shown
        // and the channel reports not ready.
        AdmobInterstitialViewController adController = mAdmobInterstitialViewManager.getController();
        return (adController == null ? false : adController.isReady());
    }

    @Override
    public void showInterstitial() {
        Log.d(TAG, "showInterstitial");

        AdmobInterstitialViewController adController = mAdmobInterstitialViewManager.getController();
        if (adController == null)
        {
            Log.d(TAG, "goddamnit, you walk on the wrong way. figure it out, please.");
        }
        else
        {
            // The flag passed is 0, and doAfterAdDisplayed treats any value but -1 as a pending
            // display report.
            adController.showInterstitial(0);
        }
    }

    @Override
    public boolean isRewardVideoReady() {
        return false;
    }

    @Override
    public void showRewardVideoAd() {}

    @Override
    public void showBannerAds() {
        Log.d(TAG, "showBannerAds");

        // Later calls only make the existing banner visible again, so the banner ad is requested
        // only once.
        if (mBannerAdView != null)
        {
            mBannerAdView.setVisibility(View.VISIBLE);
        } else {
            // initAdInfo must have supplied an AdView before the first call here, because that
            // view is cast and loaded directly.
            mBannerAdView = (AdView) mBannerView;
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID").build();
            mBannerAdView.loadAd(adRequest);
        }
    }

    @Override
    public void removeBannerAds() {
        Log.d(TAG, "removeBannerAds");
        if (mBannerAdView != null) {
            mBannerAdView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isShowBannerAds() {
        boolean isShow = mBannerAdView != null && mBannerAdView.getVisibility() == View.VISIBLE;
        Log.d(TAG, "isShowBannerAds:" + isShow);
        return isShow;
    }

    @Override
    public void showCrossPromotionAds() {

    }

    public void initInterstitialUnits(String admobUnits, String admobConfigs, Context context)
    {
        try
        {
            JSONArray admobUnitJson = new JSONArray(admobUnits);
            JSONArray admobConfigJson = new JSONArray(admobConfigs);
            int BASE_PRIORITY = 0;
            int PRIORITY_DELTA = 1;
            int currentPriority = BASE_PRIORITY;

            // Units are walked from the end, so the last entry gets priority 0 and each earlier
            // non-empty entry one more: [a, b, c] gives c 0, b 1 and a 2. Configs are read at the
            // same index, so the two arrays must line up by position. Empty ids are skipped
            // without using up a priority.
            for (int i = admobUnitJson.length() - 1; i >= 0; --i)
            {
                String admobId = admobUnitJson.getString(i);
                if (!TextUtils.isEmpty(admobId))
                {
                    // Each config object needs the integer keys delayToNextCache and
                    // tryCacheTimes.
                    JSONObject admobConfig = admobConfigJson.getJSONObject(i);
                    insertInterstitialController(context, admobId, admobConfig.getInt("delayToNextCache"), admobConfig.getInt("tryCacheTimes"), currentPriority);
                    currentPriority += PRIORITY_DELTA;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * insert an interstitial unit and its strategy associated with certain admob unit in accordance with priority
     * @param context context used to create the interstitial ad
     * @param admobUnitId admob unit ID with format like 'ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN'
     * @param delayToNextCache delay time (seconds) before ad will be cached again when it failed to be cached
     * @param tryCacheTimes maximum times to try to cache ad
     * @param priority priority determines the location of the admob interstitial unit in the unit list
     */
    public void insertInterstitialController(Context context, String admobUnitId, int delayToNextCache, int tryCacheTimes, int priority)
    {
        Log.d(TAG, "admob interstitial unit [" + admobUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // The controller holds the manager, so its load and display callbacks report back into the
        // same manager and its strategy.
        AdmobInterstitialViewController admobInterstitialViewController = new AdmobInterstitialViewController(context, admobUnitId, delayToNextCache, tryCacheTimes, mAdmobInterstitialViewManager);
        mAdmobInterstitialViewManager.insertItem(admobInterstitialViewController, priority);
    }

    public void setInterstitialAdCacheStrategy(int admobCacheStrategy)
    {
        ADMOB_CACHE_STRATEGY strategy = ADMOB_CACHE_STRATEGY.valueOf(admobCacheStrategy);
        mAdmobInterstitialViewManager.setStrategy(strategy);
    }

    public void loadAd()
    {
        // Starts the first caching pass; the load and display callbacks that reach the strategy
        // decide on further loads.
        mAdmobInterstitialViewManager.cache();
    }
}
