/*
 * Sets up the game activity and hands the rest of the app to OneSDK. onCreate initialises the SDK,
 * puts the banner layout into the game's frame, then registers payment, analytics and ad channels
 * before calling OneSDK.onCreate. Ad weights and interstitial units come from a JSON asset read
 * while the ad channels are being built. Every lifecycle, back-key and activity-result callback is
 * forwarded to OneSDK.
 */
package com.solvobex.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelApplovin;
import com.solvobex.ads.OneAdChannelChartboost;
import com.solvobex.ads.OneAdChannelSuperSonic;
import com.solvobex.ads.OneAdChannelTencent;
import com.solvobex.ads.OneAdChannelYoumi;
import com.solvobex.ads.OneAdManager;
import com.solvobex.ads.admob.OneAdChannelAdmob;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneFirebaseAnalytics;
import com.solvobex.analytics.OneFlurryAnalytics;
import com.solvobex.analytics.OneGameAnalytics;
import com.solvobex.helix.R;
import com.solvobex.onesdk.OneGameListener;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelGooglePlay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Cocos2dxActivity implements OneGameListener 
{
    private static String TAG = Main.class.getSimpleName();
    /**
     * runOnJavaThread posts to this handler, so tasks run on the thread whose Looper the handler
     * took when the class was first loaded.
     */
    static Handler mHandler = new Handler();
	private ViewGroup mBannerContainer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the Add* calls and OneSDK.onCreate below, which register with and start
		// the initialised SDK.
		OneSDK.initialize(this, this,this,R.drawable.icon);

		// add banner for admob here.
		View bannerView = LayoutInflater.from(this).inflate(R.layout.banner_ads,null);
		// mFrameLayout is the inherited game frame, created by super.onCreate. The banner layout
		// has to be attached here, before createAdChannels, so that findViewById can resolve
		// bannerContainer and banner_ads from it.
		mFrameLayout.addView(bannerView);
		mBannerContainer = findViewById(R.id.bannerContainer);
		OneSDK.AddPaymentChannels(createPaymentChannel());
		OneSDK.AddAnalyticses(createAnalyticses());
		OneSDK.AddAdChannels(createAdChannels());
		// Runs last, so the SDK starts with every channel already registered.
		OneSDK.onCreate(savedInstanceState);
	}
	
	protected List<IOnePaymentChannel> createPaymentChannel()
	{
		List<IOnePaymentChannel> list = new ArrayList<IOnePaymentChannel>();
		OnePaymentChannelGooglePlay googlePlay = new OnePaymentChannelGooglePlay();
		// The only payment channel, marked selected.
		googlePlay.setSelected(true);
		list.add(googlePlay);
		return list;
	}
	
	protected List<IOneAnalytics> createAnalyticses()
	{
		List<IOneAnalytics> list = new ArrayList<IOneAnalytics>();
		OneGameAnalytics gameAnalytics = new OneGameAnalytics();
		gameAnalytics.initAppInfo(this, getString(R.string.game_analytics_id), getString(R.string.game_analytics_secret));
		list.add(gameAnalytics);

		OneFirebaseAnalytics firebaseAnalytics = new OneFirebaseAnalytics();
		// Given empty id and secret strings, unlike the other two, whose values come from string
		// resources.
		firebaseAnalytics.initAppInfo(this, "", "");
		list.add(firebaseAnalytics);

		OneFlurryAnalytics flurryAnalytics = new OneFlurryAnalytics();
		flurryAnalytics.initAppInfo(this, getString(R.string.flurry_analytics_id), "");
		list.add(flurryAnalytics);

		return list;
	}
	
	protected List<OneAdChannel> createAdChannels()
	{
		List<OneAdChannel> list = new ArrayList<OneAdChannel>();
		OneAdChannelApplovin max = new OneAdChannelApplovin();
		list.add(max);
		
		OneAdChannelSuperSonic sonic = new OneAdChannelSuperSonic();
		sonic.initAdInfo(getString(R.string.super_sonic_app_key));
		list.add(sonic);
		
		OneAdChannelAdmob admob = new OneAdChannelAdmob();
		// The banner view comes from the inflated banner layout, which is already in the frame by
		// this point.
		admob.initAdInfo(getString(R.string.admob_banner_ad_unit_id), findViewById(R.id.banner_ads));

		list.add(admob);
		// If the config cannot be read or parsed, this channel stays in the list but gets no
		// interstitial units and is not loaded.
		initAdConfigs(admob);

		// init chartboost;
		OneAdChannelChartboost chartboost = new OneAdChannelChartboost();
		chartboost.initAdInfo(getString(R.string.chartboost_id),getString(R.string.chartboost_signature));
		list.add(chartboost);

		OneAdChannelTencent tencent = new OneAdChannelTencent();
		tencent.initAdInfo(getString(R.string.tencent_app_id),
				getString(R.string.tencent_interstitital_id),
				getString(R.string.tencent_banner_id),
				mBannerContainer);
		list.add(tencent);

		OneAdChannelYoumi youmiAdChannel = new OneAdChannelYoumi();
		youmiAdChannel.initAd(getString(R.string.youmi_app_id),getString(R.string.youmi_app_secret));
		list.add(youmiAdChannel);

		return list;
	}
	
	
	protected void initAdConfigs(OneAdChannelAdmob admob)
	{
		StringBuilder jsonStr = new StringBuilder();
		try
		{
			// Lines are joined without newlines, which JSON does not need. On IOException the text
			// may be empty or partial, and the parse below then fails and is caught.
			BufferedReader br = new BufferedReader(new InputStreamReader(getContext().getAssets().open("res/config/ads_config.json")));
			String tempStr;
			while ((tempStr = br.readLine()) != null)
			{
				jsonStr.append(tempStr);
			}
			br.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		Log.d(TAG,"The whole json res: " + jsonStr.toString());

		try
		{
			// An empty or partial string throws here, so none of the settings below are applied.
			JSONObject jsonObject = new JSONObject(jsonStr.toString());

			// Needs a "google" object holding five string keys. A missing key throws and skips
			// every later step. For example, with no "bannerAdsConfig", the interstitial and
			// reward weights are set but the banner weights are not.
			JSONObject androidJson = jsonObject.getJSONObject("google");

			String admobIds = androidJson.getString("admobIds");
			String admobConfig = androidJson.getString("admobConfig");

			admob.initInterstitialUnits(admobIds,admobConfig,this);
			// Loads only after its units are set on the line above.
			admob.loadAd();

			// Weight strings are passed to the ad manager unparsed.
			OneAdManager.getInstance().setInterstitialAdWeightConfig(androidJson.getString("adsConfig"));
			OneAdManager.getInstance().setRewardAdWeightConfig(androidJson.getString("rewardAdsConfig"));
			OneAdManager.getInstance().setBannerAdWeightConfig(androidJson.getString("bannerAdsConfig"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		OneSDK.onStart();
	}

    @Override
    protected void onResume()
    {
		super.onResume();
		OneSDK.onResume();
    }

    @Override
    protected void onPause()
    {
		super.onPause();
		OneSDK.onPause();
    }
	
	@Override
    protected void onStop()
    {
		super.onStop();
		OneSDK.onStop();
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		OneSDK.onDestroy();
    }

	@Override
	public void onBackPressed()
	{
		// The SDK handles the key first. The default back action runs only when it returns false.
		if (!OneSDK.onBackPressed())
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result goes to the SDK alone, with no call to super.
		OneSDK.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void runOnJavaThread(Runnable task){
		// Queues the task rather than running it inline.
		mHandler.post(task);
	}
}
