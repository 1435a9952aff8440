/*
 * Handles a scheduled reminder broadcast: each receipt posts a booking notification and, depending
 * on a count kept in shared preferences, may schedule one more alarm. The stored hh and mm give
 * the base time. With count "0" a second time is derived from them and scheduled; with "1" the
 * base time itself is scheduled again; from "2" onward only the notification is posted.
 * NotificationScheduler.setReminder does the scheduling, and the new count is committed before the
 * notification so the next broadcast takes the next branch.
 */
package com.dornenix.travelzonedriverapp.Alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dornenix.travelzonedriverapp.BookingActivity;
import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.R;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG = "GGGGGGGGGGGGGGGGGGGGGGGGGGGGG";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String count = "0";

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferences = context.getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // hh and mm must already be stored as digits; the empty default makes Integer.valueOf
        // throw a NumberFormatException if either is missing.
        int hh = Integer.valueOf(sharedPreferences.getString("hh", ""));
        int mm = Integer.valueOf(sharedPreferences.getString("mm", ""));
        count = sharedPreferences.getString("count", "0");
        Log.d(TAG, "count :  " + count);


        if (count.equals("0")) {
            Global_Class g = new Global_Class();
            // One hour is taken off before the text goes to Global_Class.count; for hh 9 and mm 5
            // the arguments are "8:5" and 45.
            String second_time = g.count(hh - 1 + ":" + mm, 45);
            // The hour is read from the first two characters and the minute from the last two, so
            // the returned text must start and end with two-digit fields.
            int hh1 = Integer.valueOf(second_time.substring(0, 2));
            int mm1 = Integer.valueOf(second_time.substring(second_time.length() - 2));
            Log.d(TAG, "second_time hh : " + String.valueOf(hh1));
            Log.d(TAG, "second_time mm : " + String.valueOf(mm1));

            editor.putString("count", "1");
            editor.commit();
            NotificationScheduler.setReminder(context, AlarmReceiver.class, hh1, mm1);
            sendNotification(context);

        } else if (count.equals("1")) {
            Log.d(TAG, "3 rd time hh : " + String.valueOf(hh));
            Log.d(TAG, "3 rd  _time mm : " + String.valueOf(mm));
            NotificationScheduler.setReminder(context, AlarmReceiver.class, hh, mm);
            editor.putString("count", "2");
            editor.commit();
            sendNotification(context);
        } else {
            sendNotification(context);
        }


        // The boot check only returns early before the final log; the scheduling and notification
        // above have already run for that broadcast too.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                return;
            }
        }

        Log.d(TAG, "onReceive: ");

    }

    public void sendNotification(Context context) {

        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setSmallIcon(R.drawable.logo);

        Intent resultIntent = new Intent(context, BookingActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        mBuilder.setContentTitle("Acme Tours Driver App");
        mBuilder.setContentText("You have Booking");
        mBuilder.setSubText("Check out now?");
        mBuilder.setSound(uri);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces the previous one instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());

    }

}
