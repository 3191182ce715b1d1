/*
 * Exposes the SDK as flat static methods that take strings and numbers and report booleans as int
 * 1 or 0. Most action methods capture their arguments in a Runnable and queue it through
 * OneSDK.AsyncRun. These return at once, and before OneSDK.initialize has supplied a listener they
 * only log. Queries, score reports, capture readings and ad weight settings instead call the
 * managers directly on the caller's thread. The only state kept here is the selected banner
 * channel, shared by showBannerAd, removeBannerAd and isShowBannerAd.
 */
package com.solvobex.onesdk;

import android.util.Log;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdManager;
import com.solvobex.ads.OneAdType;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.capture.CaptureManager;
import com.solvobex.gameservices.GoogleGameServicesManager;
import com.solvobex.notification.NotificationManager;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDKJNIBridge
{
	private static String TAG = "OneSDK";

    /**
     * Channel picked by the last showBannerAd, cleared by removeBannerAd; queued tasks never read
     * it and use a captured copy instead.
     */
    private static OneAdChannel mBannerAdChannel = null;

    /**
     * Empty string until OneSDK.initialize has stored a context.
     */
    public static String getAndroidId()
    {
    	return OneSDK.GetAndroidId();
    }
	/*-----------------------------------------------iap interface--------------------------------------------*/
    public static void purchase(final String productId)
    {
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {OnePaymentChannelManager.getInstance().purchase(productId);}}
			);
    }

    /**
     * The skus string is passed on unparsed, so its format is whatever requestProducts accepts.
     */
    public static void getProductsInfo(final String skus)
    {
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {OnePaymentChannelManager.getInstance().requestProducts(skus);}}
			);
    }

    public static void consume(final String purchaseId)
    {
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {OnePaymentChannelManager.getInstance().consume(purchaseId);}}
			);
    }

    public static void getUnverifiedReceiptList()
    {
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {OnePaymentChannelManager.getInstance().getUnverifiedReceiptList();}
		});
    }

    public static void restoreTransactions()
    {
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {OnePaymentChannelManager.getInstance().restoreTransactions();}
		});
    }

    /*-----------------------------------------------analytics interface--------------------------------------------*/
    public static void trackLogin()
    {
    	// Each tracking method logs on the calling thread, then tracks inside the queued task.
    	Log.d(TAG, "trackLogin");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { OneAnalyticsManager.getInstance().trackLogin(); }
	    });
    }

    public static void trackPurchase(final int amountNum, final String itemType, final String itemId, final String receipt)
    {
    	// The receipt is passed on to analytics but left out of the debug log.
    	Log.d(TAG, "trackPurchase:" + amountNum + ", itemType:" + itemType + ", itemId:" + itemId);
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { OneAnalyticsManager.getInstance().trackPurchase(amountNum, itemType, itemId, receipt);  }
	    });
    }

    public static void trackStartProgression(final String name, final int progress)
    {
    	Log.d(TAG, "trackStartProgression:" + name + ", progress:" + progress);
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { OneAnalyticsManager.getInstance().trackStartProgression(name, progress); }
	    });
    }

    public static void trackCompletedProgression(final String name, final int progress)
    {
    	Log.d(TAG, "trackCompletedProgression:" + name + ", progress:" + progress);
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { OneAnalyticsManager.getInstance().trackCompletedProgression(name, progress); }
	    });
    }

    public static void trackFailProgression(final String name, final int progress)
    {
    	Log.d(TAG, "trackFailProgression:" + name + ", progress:" + progress);
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { OneAnalyticsManager.getInstance().trackFailProgression(name, progress); }
	    });
    }

    public static void trackError(final String errorMsg)
    {
    	Log.d(TAG, "trackError:" + errorMsg);
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { OneAnalyticsManager.getInstance().trackError(errorMsg); }
	    });
    }

    /**
     * Converts a flat JSON object into string pairs on the calling thread before queuing. toString
     * is called on each value, so {"level":3,"mode":"hard"} becomes level to "3" and mode to
     * "hard". Nested objects and arrays arrive as their JSON text, and a JSON null arrives as
     * "null". If jsonDict does not parse as an object, the stack trace is printed and the event is
     * still tracked with an empty map.
     */
    public static void trackEvent(final String name, String jsonDict)
    {
		Log.d(TAG, "trackEvent:" + name);
		final Map<String, String> params = new HashMap<String, String>();
		try
		{
			JSONObject jsonObject = new JSONObject(jsonDict);
			Iterator<String> keys = jsonObject.keys();

			while(keys.hasNext())
			{
				String key = keys.next();
				Object value = jsonObject.get(key);
				params.put(key, value.toString());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

        OneSDK.AsyncRun(new Runnable() {
            @Override
            public void run() { OneAnalyticsManager.getInstance().trackEvent(name, params); }
        });
    }


     /*-----------------------------------------------system interface--------------------------------------------*/
    public static String getDeviceModel()
    {
    	return android.os.Build.MODEL;
    }

    public static String getManufacturer()
    {
    	return android.os.Build.MANUFACTURER;
    }

    public static String getOSType()
    {
    	return "Android";
    }

    public static String getOSVersion()
    {
    	return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Gives a display name such as "English" rather than a code such as "en".
     */
    public static String getLanguage() {
		return Locale.getDefault().getDisplayLanguage();
    }

    /*-----------------------------------------------ad interface--------------------------------------------*/
    public static void showInterstitalAd()
    {
    	Log.d(TAG, "showInterstitalAd");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Selection happens inside the queued task, so it reflects the ad manager's state
				// when the task runs; when no channel is returned, nothing is shown.
				OneAdChannel adChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL);
				if(adChannel != null)
				{
					adChannel.showInterstitial();
				}
			}
		});
    }

    public static void showBannerAd()
    {
    	Log.d(TAG, "showBannerAd");
    	// The channel is chosen on the calling thread, and the queued task shows that same channel
    	// even if a later showBannerAd or removeBannerAd changes the field first.
    	mBannerAdChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_BANNER);
    	final OneAdChannel bannerAdChannel = mBannerAdChannel;
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if(bannerAdChannel != null)
				{
					bannerAdChannel.showBannerAds();
				}
			}
		});
    }

    public static void removeBannerAd()
    {
    	Log.d(TAG, "removeBannerAd");
    	// Clearing the field on the calling thread makes isShowBannerAd report 0, and a later
    	// showBannerAd is not undone by this queued task. Further removals do nothing until the
    	// next showBannerAd.
    	final OneAdChannel bannerAdChannel = mBannerAdChannel;
    	mBannerAdChannel = null;
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if(bannerAdChannel != null)
				{
						bannerAdChannel.removeBannerAds();
				}
			}
		});
    }

    public static int isShowBannerAd()
    {
    	Log.d(TAG, "isShowBannerAd");
    	// Returns 1 only if a channel is held and that channel says its banner is showing. It
    	// reads on the calling thread, so right after showBannerAd it can report the state from
    	// before the queued show has run.
    	return (mBannerAdChannel != null && mBannerAdChannel.isShowBannerAds()) ? 1 : 0;
    }

    public static void showCrossPromoteAd()
    {
    	Log.d(TAG, "showCrossPromoteAd  depecrated");
    }

    public static int isRewardVideoReady()
    {
    	Log.d(TAG, "isRewardVideoReady");
    	// Answered synchronously by the ad manager, while showRewardVideoAd picks its channel
    	// later inside a queued task, so a 1 here does not fix which channel will be shown.
    	return OneAdManager.getInstance().isRewardVideoReady() ? 1:0;
    }

    public static void showRewardVideoAd()
    {
    	Log.d(TAG, "showRewardVideoAd");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAdChannel adChannel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_REWARDED_VIDEO);
				if(adChannel != null)
				{
					adChannel.showRewardVideoAd();
				}
			}
		});
    }

     /*-----------------------------------------------rater interface--------------------------------------------*/
    public static void launchRate()
    {
    	Log.d(TAG, "launchRate");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { OneAppRater.launchAppRater(); }
	    });
    }

     /*-----------------------------------------------notification interface--------------------------------------------*/
    public static void scheduleNotification(final int timeFromNow, final String alertText, final String alertAction, final int badgeNumber)
    {
    	Log.d(TAG, "scheduleNotification");
    	// All four values are captured and passed on unchanged; the unit of timeFromNow is
    	// whatever NotificationManager uses.
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { NotificationManager.getInstance().scheduleNotification(timeFromNow, alertText, alertAction, badgeNumber); }
	    });
    }

    public static void unscheduleNotification()
    {
    	Log.d(TAG, "unscheduleNotification");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { NotificationManager.getInstance().unscheduleNotification(); }
	    });
    }

    /*-----------------------------------------------google game service interface--------------------------------------------*/
    public static int isGooglePlayServiceAvailable()
    {
    	Log.d(TAG, "isGooglePlayServiceAvailable");
    	// Computed synchronously on the calling thread, unlike the show methods below.
    	return GoogleGameServicesManager.getInstance().isGooglePlayServiceAvailable() ? 1 : 0;
    }

    public static void reportScore(String leaderBoardKey, int score)
    {
    	Log.d(TAG, "reportScore");
    	// Score and achievement reports go straight to the game-services manager without AsyncRun,
    	// so they do not depend on the listener that OneSDK.initialize stores.
    	GoogleGameServicesManager.getInstance().reportScore(leaderBoardKey, score);
    }

    public static void reportAchievement(String achievementKey, double score)
    {
    	Log.d(TAG, "reportAchievement");
    	// Achievement progress is sent as a double, while progressForAchievement returns an int.
    	GoogleGameServicesManager.getInstance().reportAchievement(achievementKey, score);
    }

    public static void showLeaderboard(final String leaderboardKey)
    {
    	Log.d(TAG, "showLeaderboard");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { GoogleGameServicesManager.getInstance().showLeaderboard(leaderboardKey); }
	    });
    }

    public static void showAchievements()
    {
    	Log.d(TAG, "showAchievements");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { GoogleGameServicesManager.getInstance().showAchievements(); }
	    });
    }

    public static int highScoreForLeaderboard(String leaderBoardKey)
    {
    	// Synchronous, so the caller receives the manager's answer at once instead of queuing a
    	// request.
    	return GoogleGameServicesManager.getInstance().highScoreForLeaderboard(leaderBoardKey);
    }

    public static int progressForAchievement(String achievementKey)
    {
    	return GoogleGameServicesManager.getInstance().progressForAchievement(achievementKey);
    }


/*-----------------------------------------------share interface--------------------------------------------*/
    public static void systemShare(final String picFileName, final String message)
    {
		Log.d(TAG, "systemShare");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { ShareManager.getInstance().systemShare(picFileName, message); }
	    });
    }

    public static void sendEmail(final String address, final String title, final String body)
    {
		Log.d(TAG, "systemShare");
		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() { ShareManager.getInstance().sendEmail(address, title, body); }
	    });
    }


    /*-----------------------------------------------capture interface--------------------------------------------*/
    public static void captureAudio()
    {
    	Log.d(TAG, "captureAudio");
    	OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Starting the capture is queued, but getAudioDecible and reCaptureAudio call the
				// capture manager directly. A reading taken right after captureAudio can therefore
				// come before the capture has started.
				CaptureManager.getInstance().captureAudio();
			}
    	});
    }

    public static double getAudioDecible()
    {
       return CaptureManager.getInstance().getAudioDecible();
    }

    public static void reCaptureAudio()
    {
        CaptureManager.getInstance().reCaptureAudio();
    }


    /*-----------------------------------------------configuration interface--------------------------------------------*/
    public static void setInterstitialAdWeightConfig(String adConfigStr)
    {
        // Each weight string goes to the ad manager unparsed and synchronously, so it takes effect
        // before any ad task queued afterwards runs.
        OneAdManager.getInstance().setInterstitialAdWeightConfig(adConfigStr);
    }

    public static void setBannerAdWeightConfig(String adConfigStr)
    {
        OneAdManager.getInstance().setBannerAdWeightConfig(adConfigStr);
    }

    public static void setRewardAdWeightConfig(String adConfigStr)
    {
        OneAdManager.getInstance().setRewardAdWeightConfig(adConfigStr);
    }


}
