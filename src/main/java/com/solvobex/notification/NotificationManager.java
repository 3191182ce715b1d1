/*
 * Lazily created singleton that schedules and cancels local notifications through AlarmManager
 * alarms aimed at LocalNotificationReceiver. initManager must be called first: both scheduling
 * methods use the stored activity for system services and intents. The lifecycle callbacks do
 * nothing, and the two that return a value report the event as not handled.
 */
package com.solvobex.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;

public class NotificationManager implements IOneLifeCycle
{
	private static String TAG = NotificationManager.class.getSimpleName();
	private Activity mActivity;
	private int mIconId;
	private static NotificationManager mInstance = null;
	/**
	 * Created on first call and reused after that.
	 */
	public static NotificationManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new NotificationManager();
		}
		return mInstance;
	}
	public void initManager(Activity activity, int iconId)
	{
		mActivity = activity;
		mIconId = iconId;
	}
	
	/*
	 * timeFromNow: in seconds
	 * alertText: notification text
	 * alertAction: notification title
	 * badgeNumber: the id of the notification
	 */
	public void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber)
	{
		Log.i(TAG, "scheduleNotification begin, timeFromNow=" + timeFromNow + ", alertText=" + alertText + ", alertAction=" + alertAction + ", badgeNumber=" + badgeNumber);
		AlarmManager am = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
		
		intent.putExtra("iconId", mIconId);
		intent.putExtra("alertText", alertText);
		intent.putExtra("alertAction", alertAction);
		intent.putExtra("badgeNumber", badgeNumber);
		
		intent.putExtra("fromContext", mActivity.getClass()); 
		// Each badge number has its own request code, for example 5 maps to 1005. Scheduling the
		// same badge again replaces its pending alarm instead of adding a second one.
		PendingIntent alarmSender = PendingIntent.getBroadcast(mActivity, badgeNumber + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Widens to long before multiplying. 3,000,000 seconds times 1000 is 3e9, which would
		// overflow an int.
		long timeFromNowLong = ((long)timeFromNow) * 1000;
		// The alarm uses wall-clock time and wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNowLong , alarmSender);
	}
	
	public void unscheduleNotification()
	{
		android.app.NotificationManager nm = (android.app.NotificationManager)mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		
		AlarmManager am = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
		// Covers request codes 1000 to 1031, so only alarms scheduled with badge numbers 0 to 31
		// are cancelled. Matching uses the intent's target and the request code but not its
		// extras, which is why a bare intent works here.
		for(int i=0;i<32;++i)
		{
			PendingIntent alarmSender = PendingIntent.getBroadcast(mActivity, i + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(alarmSender);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart() {

	}
	
	@Override
	public void onStop() {

	}
	
	@Override
    public void onPause() {

    }
	
	@Override
    public void onResume() {

    }

	@Override
	public void onNewIntent(Intent intent) {

	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// False leaves the result to other handlers.
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// False lets the back key fall through.
		return false;
	}
}
