/*
 * Keeps a singleton registry of ad channels by name, forwards activity lifecycle events to each of
 * them, and chooses a channel for an ad type by a weighted random draw. Each ad type has its own
 * weight map, filled from a JSON object of name-to-integer entries, and a channel absent from that
 * map weighs 1. The activity must be set through initContext before channels are registered,
 * because registerChannel hands it to each channel's init together with this manager as the
 * listener. Ad events that come back through the listener are posted to the GL thread and passed
 * to native handlers.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;
import com.solvobex.onesdk.OneSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneAdManager implements IOneLifeCycle, OneAdListener {

    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static OneAdManager mInstance = null;
    private static String TAG = "OneAdManager";

    private Activity mActivity;

    /**
     * Channels keyed by registration name; the lifecycle methods iterate its values, so their call
     * order follows HashMap and not registration order.
     */
    private Map<String, OneAdChannel> mAdChannels = new HashMap<String, OneAdChannel>();
    private Map<String, Integer> mAdWeights = new HashMap<String, Integer>();

    private Map<String, Integer> mBannerAdWeights = new HashMap<String, Integer>();
    private Map<String, Integer> mRewardedAdWeights = new HashMap<String, Integer>();

    /**
     * Registration order of channel names; the weighted draw walks this list, so it decides which
     * channel owns which slice of the random range. A name registered twice appears twice here
     * while the map keeps one entry, so that name's weight counts twice.
     */
    private List<String> mAdChannelNameList = new ArrayList<String>();

    private OneAdManager() { }

    public static OneAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new OneAdManager();
        }
        return mInstance;
    }

    public void initContext(Activity activity) {
        mActivity = activity;
    }

    /**
     * Replaces any channel already stored under this name but still appends the name to the list.
     * init receives whatever activity initContext stored, so initContext has to come first.
     */
    public void registerChannel(String channelName, OneAdChannel channel) {
        mAdChannels.put(channelName, channel);
        channel.init(mActivity, this);
        mAdChannelNameList.add(channelName);
    }

    public OneAdChannel getChannel(String channelName) {
        return mAdChannels.get(channelName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onStart();
        }
    }

    @Override
    public void onStop() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onStop();
        }
    }

    @Override
    public void onPause() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onPause();
        }
    }

    @Override
    public void onResume() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onNewIntent(intent);
        }
    }

    /**
     * Every channel receives the result; the channels' return values are not consulted, and true
     * is always returned.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onActivityResult(requestCode, resultCode, data);
        }

        return true;
    }

    @Override
    public boolean onBackPressed() {
        boolean isBackPressed = false;
        // Asks every channel with no early exit, so each one sees the event, and reports true if
        // at least one handled it.
        for (OneAdChannel channel : mAdChannels.values()) {
            if (channel.onBackPressed())
                isBackPressed = true;
        }

        return isBackPressed;
    }

    public void showInterstitialAdByChannel(String strChannel) {
        final OneAdChannel adChannel = getChannel(strChannel);

        // Shows only when the named channel exists and reports an ad ready; otherwise it just
        // logs, with no fallback to another channel.
        if (adChannel != null && adChannel.isAdReady())
            adChannel.showInterstitial();
        else
            Log.d(TAG, "Channel " + strChannel + " is not exist or has no ad ready. One more time for other channels.");
    }

    public void showBannerAdByChannel(String channel) {
        final OneAdChannel adChannel = getChannel(channel);

        if (adChannel == null)
            Log.d(TAG, "Channel " + channel + " does not exist.");
        else {
            Log.d(TAG, "the banner ad by channel " + channel + "will be shown.");
            adChannel.showBannerAds();
        }
    }

    public void removeBannerAdByChannel(String channel) {
        final OneAdChannel adChannel = getChannel(channel);

        if (adChannel == null)
            Log.d(TAG, "Channel " + channel + " does not exist.");
        else {
            Log.d(TAG, "the banner ad by channel " + channel + " will be hidden.");
            adChannel.removeBannerAds();
        }
    }

    public boolean isShowBannerAds(String channel) {
        boolean bRet = false;
        OneAdChannel adChannel = getChannel(channel);
        if (adChannel == null)
            Log.d(TAG, "Channel " + channel + " does not exist.");
        else
            bRet = adChannel.isShowBannerAds();

        return bRet;
    }

    public void showCrossPromoteADByChannel(String strChannel) {
        final OneAdChannel adChannel = getChannel(strChannel);
        if (adChannel == null) {
            Log.e(TAG, "Channel " + strChannel + " does not exist!");
        } else {
            adChannel.showCrossPromotionAds();
        }
    }

    /**
     * Asks the drawn channel again because trySelectAdChannel can return a last draw it never
     * checked; false when no channel is registered or every rewarded weight is 0.
     */
    public boolean isRewardVideoReady() {
        OneAdChannel channel = trySelectAdChannel(OneAdType.AD_TYPE_REWARDED_VIDEO);
        if(channel != null ) {
            return channel.isRewardVideoReady();
        }
        return false;
    }

    public void showRewardVideoAd(String strChannel) {
        final OneAdChannel adChannel = getChannel(strChannel);
        if (adChannel == null) {
            Log.e(TAG, "Channel " + strChannel + " does not exist!");
        } else {
            adChannel.showRewardVideoAd();
        }
    }

    /**
     * Draws weighted channels with replacement until one is ready for the type, making one first
     * draw plus at most one redraw per registered channel. Example with two channels that are both
     * not ready: draw 1 fails, draw 2 fails, and draw 3 is returned without a check. Only
     * interstitial and rewarded video have a readiness test, so for any other type the loop never
     * breaks and the last draw is returned. Null comes back when no channel is registered or the
     * total weight is 0.
     */
    public OneAdChannel trySelectAdChannel(String adType)
    {
        OneAdChannel channel = randomPickAdChannel(adType);
        long tryCount = mAdChannels.size();

        boolean useReward = adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO);
        boolean useInterstitial = adType.equals(OneAdType.AD_TYPE_INTERSTITIAL);

        while (tryCount > 0 && channel != null) {

            if( useInterstitial && channel.isAdReady()) {
                break;
            }

            if( useReward && channel.isRewardVideoReady()) {
                break;
            }

            Log.d(TAG, "trySelectLoadedAd Fail Channel:" + channel.getName() );
            channel = randomPickAdChannel(adType);
            tryCount--;
        }
        if(channel != null) {
            Log.d(TAG, "trySelectLoadedAd Success Channel:" + channel.getName() );
        }
        return channel;
    }

 //随机算法，按权重控制
    private OneAdChannel randomPickAdChannel(String adType)
    {
        OneAdChannel channel = null;
        if (mAdChannels.isEmpty())
        {
            return channel;
        }

        int totalChannelWeight = calcTotalChannelWeight(adType);
        Log.d(TAG, "totalChannelWeight:" + totalChannelWeight );
        // With a total of 0 no point can be drawn, so null is returned.
        if (totalChannelWeight == 0)
            return channel;

        // Picks a point in [0, total) and walks the name list summing weights; the first channel
        // whose running sum passes the point wins. Example: weights A=3 and B=1 give a total of 4,
        // points 0 to 2 pick A and point 3 picks B. A channel with weight 0 never passes the
        // point, so it is never picked.
        int iRandPoint = randomNextInt(totalChannelWeight);

        int iCurWeight = 0;
        for(int i = 0; i <mAdChannelNameList.size(); ++i) {
            String name = mAdChannelNameList.get(i);
            if (name == null)
                continue;
            iCurWeight += getChannelWeight(name,adType);
            if (iCurWeight > iRandPoint)
            {
                channel = mAdChannels.get(name);
                return channel;
            }
        }

        return channel;
    }

    private int randomNextInt(int upperValue)
    {
        // Math.random lies in [0, 1), so the floor falls in 0 to upperValue - 1; an upperValue of
        // 4 yields 0, 1, 2 or 3.
        return (int)Math.floor(Math.random() * upperValue);
    }

    /**
     * Sums over the name list rather than the map, so a repeated name counts once per appearance,
     * matching the walk in randomPickAdChannel.
     */
    private int calcTotalChannelWeight(String adType)
    {
        int iTotalWeight = 0;

        for (int i=0; i<mAdChannelNameList.size(); ++i) {
            String channelName = mAdChannelNameList.get(i);
            int weight = getChannelWeight(channelName,adType);
            Log.d(TAG, "channel weight:" + channelName + "," + weight );
            iTotalWeight += weight;
        }

        return iTotalWeight;
    }

    private int getChannelWeight(String channelName,String adType)
    {
        // Starting at 1 means a channel missing from the type's map, or any channel under an
        // unrecognised type, weighs 1; a configured 0 removes a channel from draws.
        Integer weight = 1;
        Map<String, Integer> adWeight = null;
        if(adType.equals(OneAdType.AD_TYPE_BANNER)) {
            adWeight = mBannerAdWeights;
        } else if(adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO)) {
            adWeight = mRewardedAdWeights;
        } else if(adType.equals(OneAdType.AD_TYPE_INTERSTITIAL)) {
            adWeight = mAdWeights;
        }

        if(adWeight != null && adWeight.containsKey(channelName)) {
            weight = adWeight.get(channelName);
        }
        return weight;
    }

    // 根据JSON字符串来设置权重
    public void setInterstitialAdWeightConfig(String adConfigStr) {
        Log.d(TAG, "setInterstitialAdWeightConfig" + adConfigStr);
        setAdWeightConfig(adConfigStr,mAdWeights);
    }

    public void setRewardAdWeightConfig(String adConfigStr) {
        Log.d(TAG, "setRewardAdWeightConfig" + adConfigStr );
        setAdWeightConfig(adConfigStr,mRewardedAdWeights);
    }

    public void setBannerAdWeightConfig(String adConfigStr) {
        Log.d(TAG, "setBannerAdWeightConfig" + adConfigStr );
        setAdWeightConfig(adConfigStr,mBannerAdWeights);
    }

    /**
     * The JSON is parsed before the map is cleared, so an unparseable string leaves the previous
     * weights untouched; a value getInt cannot read throws after the clear, keeping only the keys
     * read before it. Example: {"a":3,"b":1} leaves the map holding a=3 and b=1.
     */
    private void setAdWeightConfig(String adConfig, Map<String, Integer> map) {
        try {
            JSONObject jsonAdObject = new JSONObject(adConfig);
            map.clear();
            Iterator<String> keys = jsonAdObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                Integer value = jsonAdObject.getInt(key);

                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener callback is handed to OneSDK.AsyncRunOnGLThread so its native handler runs on
     * the GL thread instead of the caller's thread; the parameters are final so the Runnable can
     * capture them.
     */
    @Override
    public void onInterstitialAdFinished(final String channelName) {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OneAdManager.NativeOnInterstitialAdFinished(channelName);
            }
        });
    }

    @Override
    public void onVideoAdBegin() {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OneAdManager.NativeOnVideoAdBegin();
            }
        });
    }

    @Override
    public void onVideoAdEnd() {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OneAdManager.NativeOnVideoAdEnd();
            }
        });
    }

    @Override
    public void onVideoAdFinished(final String channelName, final String rewardKey, final boolean isSkipped) {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OneAdManager.NativeOnVideoAdFinished(channelName,rewardKey,isSkipped);
            }
        });
    }

    /**
     * Implemented in native code, so the library that provides them must be loaded before any
     * callback runs.
     */
    protected static native void NativeOnInterstitialAdFinished(String channelName);
    protected static native void NativeOnVideoAdBegin();
    protected static native void NativeOnVideoAdEnd();
    protected static native void NativeOnVideoAdFinished(String channelName,String rewardKey,boolean isSkipped);
}
