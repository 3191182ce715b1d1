/*
 * Turns an alarm broadcast into a system notification. It reads the extras that
 * scheduleNotification packs, builds a notification that opens the scheduling activity, and
 * enables sound and vibration only during daytime hours.
 */
package com.solvobex.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver
{
	private static final String TAG = "LocalNotification";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String alertText = intent.getStringExtra("alertText");
		String alertAction = intent.getStringExtra("alertAction");
		// The default is -1, so an intent without this extra builds a notification but never posts
		// it.
		int badgeNumber = intent.getIntExtra("badgeNumber", -1);
		int iconId = intent.getIntExtra("iconId", 0);
		// The activity class stored by the scheduler, used as the explicit target of the tap
		// intent.
		Class<?> fromContext = (Class<?>)intent.getSerializableExtra("fromContext");
		
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context)
				.setSmallIcon(iconId)
				.setContentTitle(alertAction)
				.setContentText(alertText)
				.setAutoCancel(true);
		
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, fromContext);

		// Tapping brings an existing instance of the activity to the front instead of stacking a
		// new one.
		int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		resultIntent.addFlags(flags);

		// Every notification shares request code 0, so they all use one PendingIntent, which is
		// updated in place.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		builder.setContentIntent(resultPendingIntent);
		
		Notification notification = builder.build();
		
		// between 7am and 22pm, make sounds and vibration.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Covers hours 7 through 22 inclusive, that is 07:00 to 22:59. At 22:45 the hour is 22 and
		// the notification makes sound; at 23:10 it is silent.
		if(hour <= 22 && hour >= 7)
		{
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		
		android.app.NotificationManager notificationManager =
				(android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		if(badgeNumber >= 0)
		{
			// The badge number is the notification id, so a new notification with the same id
			// replaces the one shown.
			notificationManager.notify(badgeNumber, notification);
		}
		
		Log.i(TAG, "LocalNotificationReceiver::onReceive End.");
	}
}
