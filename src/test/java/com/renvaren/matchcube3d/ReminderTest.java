/*
 * Tests the game's reminder scheduling by moving the default time zone so that the local clock
 * reads a chosen hour. Each alarm set must fall on day 0, 1, 2, 3, 6 or 13 after the start day,
 * between 19:00 and 19:54. Clearing the reminders, or switching notifications off and relaunching,
 * must leave no alarm. Firing one alarm must post a titled reminder whose tap opens MainActivity.
 */
package com.renvaren.matchcube3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends GameTestBase {
    static final long HOUR = 3600 * 1000L;
    static final long DAY = 24 * HOUR;

    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Sets the alarms with the device clock showing about this hour of the day. */
    List<ShadowAlarmManager.ScheduledAlarm> alarmsSetAt(int hour) {
        TimeZone saved = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // The offset moves local midnight so that local time at now is exactly hour:00. For
        // example, with now at 15:00 UTC and hour 10, (10h - 15h) % DAY is -5h, and adding DAY
        // then taking % DAY gives 19h.
        long offset = ((hour * HOUR - now % DAY) % DAY + DAY) % DAY;
        // An offset over 12 hours is taken the other way round: 19h becomes -5h, a UTC-5 zone
        // where the clock reads 10:00. This keeps the zone within plus or minus 12 hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * HOUR ? offset - DAY : offset), "test"));
        try {
            activity.setNotificationAlarm();
            List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
            // When the clock reads 19:00 or later the evening slot has passed, so the first
            // reminder is expected tomorrow and day counts start one day later.
            long start = MyReceiver.todayZero() + (hour >= 19 ? DAY : 0);
            List<Long> days = Arrays.asList(0L, 1L, 2L, 3L, 6L, 13L);
            assertEquals(6, alarms.size());
            // Each of the six alarms is checked on its own: the whole days from start must be one
            // of the listed counts, and the rest of the day must fall in the 54 minutes from
            // 19:00.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
                long after = alarm.getTriggerAtMs() - start;
                assertTrue(days.contains(after / DAY));
                assertTrue(after % DAY >= 19 * HOUR && after % DAY <= 19 * HOUR + 54 * 60 * 1000L);
            }
            return alarms;
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests running in
            // the shifted zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void sixEveningAlarmsWhileNotificationsAreOn() {
        launch();
        assertTrue(activity.isNotificationOn());
        alarmsSetAt(10);
        activity.clearNotification();
        assertEquals(0, alarms().size());

        // The off setting must survive a finish and relaunch, and with it off,
        // setNotificationAlarm schedules nothing.
        activity.setNotificationStatus(false);
        finish();
        launch();
        assertEquals(false, activity.isNotificationOn());
        activity.setNotificationAlarm();
        assertEquals(0, alarms().size());
    }

    @Test
    public void afterSevenInTheEveningTheRemindersStartTomorrow() {
        launch();
        alarmsSetAt(20);
    }

    @Test
    public void firedAlarmPostsAReminderThatOpensTheGame() throws Exception {
        launch();
        activity.setNotificationAlarm();
        // Sends the fourth alarm's PendingIntent directly, as the alarm manager would at its time.
        // The idle call then lets the resulting broadcast run before notifications are read.
        alarms().get(3).operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Puzzle game", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Arrays.asList(MyReceiver.emojiTextArr).contains(posted.get(0).extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
