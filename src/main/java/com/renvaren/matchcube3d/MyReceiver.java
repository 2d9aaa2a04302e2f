/*
 * Schedules and shows a series of reminder notifications. add sets six wake-up alarms, one per
 * entry in days, each at a random moment in the evening and carrying an id and a text index as
 * extras. When an alarm fires the system calls onReceive, which picks a message from textArr or
 * emojiTextArr and posts it under that id, and a tap on it opens MainActivity. cancelAll removes
 * posted notifications and, through makePendingIntent, the same six alarms; add and cancelAll
 * share only the static days table and the extra names.
 */
package com.renvaren.matchcube3d;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver {


    /**
     * Plain messages, used only on devices below Lollipop and indexed by the notification id.
     */
    public static String[] textArr = {

            "Rotate this cube and eliminate different patterns now!",
            "So many cubes are waiting for you to challenge!",
            "It's time to activate your brain and match all the patterns!",
            "Want to relax your brain? Eliminate the cubes with diffenent shapes!",
            "Are you still there? Let's match these cubes together!",
    };
    /**
     * Five messages, indexed by the textId extra on Oreo and later or by the notification id from
     * Lollipop up to Oreo; an index outside 0..4 leaves the text empty.
     */
    public static String[] emojiTextArr={
            "☕ Relax and rotate this cube now! ☕",
         "So many patterns 🍒🍆🍖🍩🍭 are waiting for you!",
"⏰⏰ It's time to activate your brain and match all the patterns!",
            "🙏🙏 Please help me eliminate these cubes! 😭😭",
       "😋 Are you still there? Let's match these cubes together!",
    };

    /**
     * Day offsets from the start day, one per alarm; its length of six sets how many alarms add
     * schedules and cancelAll cancels, and each index is both request code and notification id.
     */
    static int[] days = {0, 1, 2, 3, 6, 13};

    String channelID = "MatchCube3D";
    String channelName = "MatchCube3D Daily";
    String ColorStr = "#33a4e5";

    /**
     * Midnight at the start of the current day in the device's default time zone, as epoch
     * milliseconds.
     */
    static long todayZero() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date delayDate = calendar.getTime();

        return delayDate.getTime();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Notification", "on receive " + intent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getResources().getString(
                R.string.app_name);
        String text = "";

        // Oreo and later need a channel before posting, so it is registered on every broadcast;
        // reusing the same channel id does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(context, channelID);
            Intent mIntent = new Intent(context, MainActivity.class).setAction(MainActivity.class.getName());
            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 for every notification, so all taps share one PendingIntent to
                // MainActivity, refreshed by FLAG_UPDATE_CURRENT.
                contentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int textId = intent.getIntExtra("textId", 0);
            if (textId >= 0 && textId < emojiTextArr.length) {
                text = emojiTextArr[textId];
            }
            // Posting with an id that is already shown replaces that notification instead of
            // adding another.
            int notificationId = intent.getIntExtra("id", 0);
            builder.setSmallIcon(R.mipmap.app_push_icon)
                    .setLargeIcon(getBitmapFromDrawable(context.getResources().getDrawable(R.mipmap.app_icon)))
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setColor(Color.parseColor(ColorStr));
            mNotificationManager.notify(notificationId, builder.build());
            Log.i("Notification", "state1 " + notificationId);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            Intent mIntent = new Intent(context, MainActivity.class);
            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            int notificationId = intent.getIntExtra("id", 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Before Oreo the text index is the notification id itself, not the textId extra.
                if (notificationId >= 0 && notificationId < emojiTextArr.length) {
                    text = emojiTextArr[notificationId];
                }
                builder.setSmallIcon(R.mipmap.app_push_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setColor(Color.parseColor(ColorStr));
                Log.i("Notification", "state2 " + notificationId);
                mNotificationManager.notify(notificationId, builder.build());
            } else {
                if (notificationId >= 0 && notificationId < textArr.length) {
                    text = textArr[notificationId];
                }
                // Below Lollipop no push icon, large icon or color is set; the app icon serves as
                // the small icon.
                builder.setSmallIcon(R.mipmap.app_icon)
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(text);
                Log.i("Notification", "state3" + notificationId);
                mNotificationManager.notify(notificationId, builder.build());
            }
        }
        Log.i("Notification", "onReceive" + text);
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB bitmap; setting bounds to the full
     * canvas makes it fill the bitmap. A drawable that reports no intrinsic size makes
     * createBitmap throw.
     */
    private Bitmap getBitmapFromDrawable(Drawable dr) {
        int w = dr.getIntrinsicWidth();
        int h = dr.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        dr.draw(canvas);
        return bitmap;
    }

    /**
     * Any exception is printed and dropped, so alarms set before it stay scheduled and the caller
     * sees no error.
     */
    public static void add(Context context) {
        try {
            Random mRandom = new Random();
            long todayZero = todayZero();
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            long currentTime = System.currentTimeMillis();
            // after 19:00 the schedule starts from the next day
            int startDay = currentTime > todayZero() + 1000L * 3600 * 19 ? 1 : 0;
            for (int i = 0; i < days.length; i++) {
                // A value in 190..199 units, that is 19:00 to 19:54 in six-minute steps.
                int randomTime = 190 + mRandom.nextInt(10);
                // one unit is 6 minutes, 240 units make a day
                long unitTime = 3600 * 100L;
                // Example: days[2]=2, startDay=1 and randomTime=195 give todayZero plus
                // 3*240*360000 ms (three days) plus 195*360000 ms, so the alarm fires at 19:30
                // three days from today.
                long dateTime = todayZero + (days[i] + startDay) * 240 * unitTime + randomTime * unitTime;
                Log.i("Notification", MyReceiver.class.getName());
                Intent intent = new Intent(context, MyReceiver.class)
                        .setAction(MainActivity.class.getName());
                // The loop index is the notification id that onReceive reads and also the request
                // code below.
                intent.putExtra("id", i);
                // nextInt(4) yields 0..3, so the first four alarms pick one of the first four
                // messages at random and the last two always use message 4.
                if (i < 4) {
                    intent.putExtra("textId", mRandom.nextInt(4));
                } else {
                    intent.putExtra("textId", 4);
                }
                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Distinct request codes keep six separate PendingIntents; FLAG_UPDATE_CURRENT
                    // overwrites the extras of an existing one, and setting an alarm with an equal
                    // PendingIntent replaces the earlier one, so calling add again reschedules
                    // instead of duplicating.
                    pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Log.i("Notification", "sdk " + Build.VERSION.SDK_INT);
                am.set(AlarmManager.RTC_WAKEUP, dateTime, pendingIntent);
                Log.i("Notification", "send notify id=" + i + "  Notification Time : " + new Date(dateTime));
            }
            Log.i("Notification", "alarm manager " + am.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every notification this app has posted, then cancels the six alarms from add.
     */
    public static void cancelAll(Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < days.length; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Matching ignores extras and compares component, action and request code, so
                    // this rebuilt intent without textId still finds the one add registered.
                    am.cancel(makePendingIntent(context, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    am.cancel(makePendingIntent(context, i, PendingIntent.FLAG_UPDATE_CURRENT));
                }
                Log.i("Notification", "cancel notify id=" + i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestId has to be an index of days to match an alarm set by add.
     */
    public static PendingIntent makePendingIntent(Context context, int requestId, int flags) {
        Intent intent = new Intent(context, MyReceiver.class)
                .setAction(MainActivity.class.getName());
        intent.putExtra("id", requestId);
        return PendingIntent.getBroadcast(context, requestId, intent, flags);
    }

}
