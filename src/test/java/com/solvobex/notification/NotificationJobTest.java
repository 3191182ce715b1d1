/*
 * Tests local notifications. scheduleNotification sets an RTC wakeup alarm the given number of
 * seconds ahead, and firing it posts a notification under the given id, with the second argument
 * as text and the third as title. unscheduleNotification removes a pending alarm and also leaves
 * no notification posted.
 */
package com.solvobex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;

import com.solvobex.GameTest;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {
    @Test
    public void alarmPostsTheNotificationAndUnscheduleCancels() {
        Main main = GameTest.startGame();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager posted = shadowOf(
                (android.app.NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        long now = System.currentTimeMillis();
        OneSDKJNIBridge.scheduleNotification(3600, "Come back", "Lives refilled", 7);
        GameTest.idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 3600 s becomes 3600000 ms from now; the 1000 ms tolerance covers the time between
        // reading the clock and scheduling.
        assertEquals(now + 3600000L, alarm.getTriggerAtMs(), 1000);

        alarms.fireAlarm(alarm);
        GameTest.idle();
        Notification notification = posted.getNotification(7);
        // The third argument, Lives refilled, is the title and the second, Come back, is the text.
        assertEquals("Lives refilled", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        OneSDKJNIBridge.scheduleNotification(60, "Again", "Title", 8);
        OneSDKJNIBridge.unscheduleNotification();
        GameTest.idle();
        // Besides dropping the pending alarm, unscheduling leaves zero notifications posted, so
        // the one already shown under id 7 is gone too.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, posted.size());
    }
}
