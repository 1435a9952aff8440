/*
 * Handles each incoming push message in three steps, in order: it schedules a reminder from the
 * time at the end of the message, saves the message as an unread row in DbHandler, and posts a
 * system notification. A failure in the time parse or in the database write is swallowed, and the
 * notification is still shown. The notification uses a random id and downloads its image URL
 * synchronously for the icon and picture. On Android O and later it sets up the channel first,
 * which also plays the ring sound.
 */
package com.dornenix.travelzonedriverapp.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dornenix.travelzonedriverapp.Alarm.AlarmReceiver;
import com.dornenix.travelzonedriverapp.Alarm.NotificationScheduler;
import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.NotificationActivity;
import com.dornenix.travelzonedriverapp.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String ADMIN_CHANNEL_ID = "admin_channel";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    Uri alarmSound;
    MediaPlayer mediaPlayer;
    AudioAttributes attributes;

    /**
     * Built when the service object is created, with the service as its context. SQLiteOpenHelper
     * does not open the file until getWritableDatabase is first called.
     */
    DbHandler dbHandler = new DbHandler(this);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        sharedPreferences = getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // A new player is created for each message, but it is only started, and later released, in
        // setupChannels, which runs on Android O and later.
        mediaPlayer = MediaPlayer.create(this, R.raw.ring);

        // A missing "message" key gives null, and the substring call below then throws into the
        // catch, which skips the reminder.
        String s = remoteMessage.getData().get("message");

        Log.d("Notification_data", "" + s);
        try {
            // the message ends with the time as "hh:mm"
            String last_digit = s.substring(s.length() - 5);
            Log.d("last_digit",last_digit);
            // For "Pickup at 09:45", last_digit is "09:45", digit1 is "09" and digit2 is "45",
            // which parse to 9 and 45. The middle character is never checked.
            String digit1 = last_digit.substring(0, 2);
            String digit2 = last_digit.substring(last_digit.length() - 2);

            int hh = Integer.valueOf(digit1);
            int mm = Integer.valueOf(digit2);

            Log.d("Notification_data", " hh : " + String.valueOf(hh));
            Log.d("Notification_data", " mm : " + String.valueOf(mm));

            editor.putString("hh", String.valueOf(hh));
            editor.putString("mm", String.valueOf(mm));
            editor.putString("count", "0");
            editor.commit();

            // The reminder is requested one hour before the given time: "09:45" schedules it at
            // hour 8, minute 45.
            NotificationScheduler.setReminder(this, AlarmReceiver.class,hh-1,mm);

        } catch (Exception e) {

        }

        Intent intent = new Intent(this, NotificationActivity.class);

        Log.d("GGGGGGGGGGG", " data " + remoteMessage.getData());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses request code 0 with FLAG_ONE_SHOT, so tapping the notification opens
        // NotificationActivity once, with no extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        try {
            String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
            String action = "";
            String title = remoteMessage.getData().get("title");
            String des = remoteMessage.getData().get("message");
            String offImage = remoteMessage.getData().get("image");
            // Saved as "FALSE" so that DbHandler.GetNoti counts the row as unread until
            // NotificationShowActivity sets it to "TRUE".
            String show = "FALSE";

            // The "" + prefixes turn absent keys into the text "null" rather than SQL NULL. The
            // url column is always written empty, and the date is the device's current local time.
            dbHandler.insertNotificationDetails(action, "" + title, "" + des, "" + offImage, "", show, "" + currentDateTimeString);
            dbHandler.close();
        } catch (Exception e) {

        }
        // The id is random in 0 to 59999. Two messages can draw the same id, and then the later
        // notification replaces the earlier one.
        int notificationId = new Random().nextInt(60000);
        // This download blocks. A null or bad URL gives a null bitmap, and the notification is
        // then posted without a large icon or picture.
        Bitmap bitmap = getBitmapfromUrl(remoteMessage.getData().get("image"));

        Intent actionIntent = new Intent(this, NotificationActivity.class);
        actionIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);
        actionIntent.putExtra(IMAGE_URL_EXTRA, remoteMessage.getData().get("image"));

        // The request code notificationId + 1 is at least 1, so this PendingIntent never matches
        // the content intent's code 0 and keeps its own extras.
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this, notificationId + 1,
                actionIntent, PendingIntent.FLAG_ONE_SHOT);

        alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
        attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        // Must be assigned before setupChannels runs, because that method reads it to register the
        // channel.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setupChannels();
        }

        NotificationCompat.Builder notificationBuilder = new
                NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .setSummaryText(remoteMessage.getData().get("message")).bigPicture(bitmap))
                .setContentText(remoteMessage.getData().get("message"))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .addAction(R.drawable.logo, getString(R.string.app_name),
                        actionPendingIntent)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Opens an HTTP connection, decodes the response stream into a Bitmap, and returns null on any
     * exception, including a malformed URL.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap myBitmap = BitmapFactory.decodeStream(connection.getInputStream());
            connection.disconnect();
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private NotificationManager notificationManager;

    private void setupChannels() {
        // The ring player releases itself after one playback.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);

        NotificationChannel channel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(adminChannelDescription);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        // On Android O and later the channel's sound is used rather than the builder's setSound,
        // so this is the sound those devices play.
        channel.setSound(alarmSound, attributes);
        channel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }
}
