/*
 * Holds process-wide static state for the game's SDK layer and passes host-activity events on to a
 * fixed set of feature managers. initialize stores the context, activity, listener and icon id,
 * reads the GameEnvironment manifest meta-data into the sandbox flag, hands the activity to each
 * manager and rebuilds the lifecycle list. The activity's lifecycle callbacks then forward to each
 * listed manager in list order. The Add methods register channels with the analytics, payment and
 * ad managers. AsyncRun and AsyncRunOnGLThread hand work to the game listener's threads, while
 * AsyncRunOnUiThreadDelayed posts to the main looper. Before initialize, the listener is null and
 * the manager list is empty, so lifecycle calls do nothing and the two listener-based AsyncRun
 * methods only log.
 */
package com.solvobex.onesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.gameservices.GoogleGameServicesManager;
import com.solvobex.notification.NotificationManager;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;

import java.util.ArrayList;
import java.util.List;

public class OneSDK {
    private static String TAG = "OneSDK";

    private static Context mContext = null;
    private static Activity mActivity = null;
    private static OneGameListener mListener = null;
    private static int mIconId = 0;
    private static boolean mIsInSandBoxMode = false;
    /**
     * Managers that receive lifecycle events; only initManagerList fills it, so it stays empty
     * until initialize runs.
     */
    private static List<IOneLifeCycle> managerList = new ArrayList<IOneLifeCycle>();

    /**
     * Reads the secure ANDROID_ID setting through the stored context, or returns an empty string
     * when initialize has not stored one.
     */
    public static String GetAndroidId()
    {
        return mContext != null ? Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID) : "";
    }

    /**
     * True only when the GameEnvironment meta-data is exactly "sandbox"; a missing key or a failed
     * lookup yields null, and calling equals on the literal then returns false instead of
     * throwing.
     */
    private static boolean isInSandBoxMode()
    {
        String gameEnv = getManifestMetaDataString("GameEnvironment");
        Log.d(TAG, "Game environment is: " + gameEnv);
        return "sandbox".equals(gameEnv);
    }

    /**
     * Needs initialize to have set mActivity first. A null activity, or an app with no meta-data
     * bundle, throws NullPointerException, and an unknown package name throws
     * NameNotFoundException; both are logged and turned into a null result.
     */
    private static String getManifestMetaDataString(String key)
    {
        try
        {
            ApplicationInfo ai = mActivity.getPackageManager()
            .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return  bundle.getString(key);
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

	/**
	 * Must run before methods that rely on the stored fields. The order inside matters: the
	 * activity is stored before isInSandBoxMode reads meta-data through it and before
	 * initManagerList passes it to the managers. The context is used only by GetAndroidId, and the
	 * result is always true.
	 */
	public static boolean initialize(Context contextIn, Activity activityIn, OneGameListener listener, int iconIdIn){
        mContext = contextIn;
        mActivity = activityIn;
        mListener = listener;
        mIconId = iconIdIn;
        mIsInSandBoxMode = isInSandBoxMode();
        initManagerList();
        return true;
    }

    private static void initManagerList()
    {
        // Each manager receives the activity, not the separate context; only the notification
        // manager also gets the icon id.
        OneAppRater.initAppRater(mActivity);
        NotificationManager.getInstance().initManager(mActivity, mIconId);
        OnePaymentChannelManager.getInstance().initChannelManager(mActivity);
        OneAdManager.getInstance().initContext(mActivity);
        GoogleGameServicesManager.getInstance().initContext(mActivity);
        ShareManager.getInstance().initContext(mActivity);


        // This list order fixes the order in which every lifecycle event reaches the managers: ads
        // first, Google game services last. OneAppRater and ShareManager get the activity above
        // but receive no lifecycle events. A second initialize rebuilds the list rather than
        // adding each manager again.
        managerList.clear();
        managerList.add(OneAdManager.getInstance());
        managerList.add(OneAnalyticsManager.getInstance());
        managerList.add(OnePaymentChannelManager.getInstance());
        managerList.add(NotificationManager.getInstance());
        managerList.add(GoogleGameServicesManager.getInstance());
    }

    /**
     * Registers each analytics in list order; a null list throws NullPointerException, and nothing
     * here checks that initialize has run.
     */
    public static void AddAnalyticses(List<IOneAnalytics> analyticses)
    {
        for(IOneAnalytics analytics : analyticses)
        {
            OneAnalyticsManager.getInstance().registerAnalytics(analytics);
        }
    }

    public static void AddPaymentChannels(List<IOnePaymentChannel> paymentChannels)
    {
        for(IOnePaymentChannel paymentChannel : paymentChannels)
        {
            OnePaymentChannelManager.getInstance().registerNewPaymentChannel(paymentChannel);
        }
    }

    public static void SetSelectPaymentChannel(String paymentChannelName)
    {
        OnePaymentChannelManager.getInstance().setSelectPaymentChannel(paymentChannelName);
    }

    /**
     * Each channel is registered under its own getName() value.
     */
    public static void AddAdChannels(List<OneAdChannel> adChannels)
    {
        for(OneAdChannel adChannel : adChannels)
        {
            OneAdManager.getInstance().registerChannel(adChannel.getName(), adChannel);
        }
    }

    /**
     * Before initialize the task is dropped after the error log, so every queued bridge call made
     * that early is lost.
     */
    public static void AsyncRun(Runnable runnable)
    {
        if(mListener == null)
        {
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
        }
        else
        {
            mListener.runOnJavaThread(runnable);
        }
    }

    public static void AsyncRunOnGLThread(Runnable runnable)
    {
        if(mListener == null)
        {
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
        }
        else
        {
            mListener.runOnGLThread(runnable);
        }
    }

    /**
     * Needs no initialize: the task runs on the main thread after at least delay milliseconds.
     */
    public static void AsyncRunOnUiThreadDelayed(Runnable runnable, long delay)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable,delay);
    }

    /**
     * Forwards to each manager in list order; the other lifecycle methods below work the same way.
     */
    public static void onCreate(Bundle savedInstanceState)
    {
        for (IOneLifeCycle manager : managerList) {
            manager.onCreate(savedInstanceState);
        }
    }

    public static void onDestroy()
    {
        for (IOneLifeCycle manager : managerList) {
            manager.onDestroy();
        }
    }

    public static void onPause()
    {
        for (IOneLifeCycle manager : managerList) {
            manager.onPause();
        }
    }

    public static void onResume()
    {
        for (IOneLifeCycle manager : managerList) {
            manager.onResume();
        }
    }

    public static void onStart()
    {
        for (IOneLifeCycle manager : managerList) {
            manager.onStart();
        }   
    }

    public static void onStop()
    {
        for (IOneLifeCycle manager : managerList) {
            manager.onStop();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (IOneLifeCycle manager : managerList) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

     /**
      * Every manager is asked, even after one reports that it handled back, so each one sees the
      * event. The result is true when at least one returned true; for example, ads false,
      * analytics true and the rest false gives true.
      */
     public static boolean onBackPressed()
    {
        boolean isBackPressed = false;
        for (IOneLifeCycle manager : managerList) {
            if(manager.onBackPressed()) {
                isBackPressed = true;
            }
        }
        
        return isBackPressed;
    }

    
    public static void onNewIntent(Intent intent) {
        for (IOneLifeCycle manager : managerList) {
            manager.onNewIntent(intent);
        }
    }

}
