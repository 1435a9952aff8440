/*
 * These tests cover the Home screen's loading and buttons, the About version, push handling with
 * its chain of reminder alarms, and the DbHandler-backed inbox. The fields give every test the
 * application's prefs, NotificationManager and shadowed AlarmManager. home() queues two
 * destinations and builds Home. open() clicks a button and builds the screen it started.
 * expectReminder() checks one step of the reminder chain and fires the next alarm.
 */
package com.dornenix.travelzonedriverapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenix.travelzonedriverapp.*;
import com.dornenix.travelzonedriverapp.Alarm.AlarmReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NotificationJobsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(Global_Class.MY_PRIF, 0);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private Home_Activity home() throws Exception {
        // destination_arrayList is static, so it is cleared first. Its size then counts only this
        // load: two rows.
        reply("get_destination.php", "{\"data\":\"TRUE\",\"type\":\"\",\"result\":[{\"destination\":\"Delhi\"},{\"destination\":\"Agra\"}]}");
        Global_Class.destination_arrayList.clear();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The request path carries the /admin/Driver_app_Api/ prefix.
        assertEquals("/admin/Driver_app_Api/get_destination.php", answer("get_destination.php").getPath());
        return home;
    }

    private <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so it receives whatever extras Home passed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * hour below zero means no further alarm is expected.
     */
    private void expectReminder(String count, int hour, int minute) {
        // The reminder is posted with notification id 1, and its text is "You have Booking".
        assertEquals("You have Booking", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        // Cancelling here means the next check of id 1 sees only the notification posted by the
        // next step.
        notifications.cancelAll();
        assertEquals(count, prefs.getString("count", ""));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (hour < 0) {
            assertNull(alarm);
            return;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Times are compared as minutes of the day. For example, 14:15 gives 14 × 60 + 15 = 855.
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // Firing the alarm and idling the main looper lets the receiver post the next reminder
        // before the following check.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Home loads the stored login, the destinations and the unread count, and each button opens its screen.
    @Test
    public void homeLoadsAndOpensEveryScreen() throws Exception {
        prefs.edit().putString(Global_Class.MyPRIF_sno, "7").putString(Global_Class.MyPRIF_Name, "Ravi").commit();
        // One unread row ("FALSE") makes the unread count 1.
        new DbHandler(app).insertNotificationDetails("", "Trip", "New trip", "", "", "FALSE", "today");
        Home_Activity home = home();
        assertEquals("7", Global_Class.Share_MyPRIF_sno);
        assertEquals("Ravi", Global_Class.Share_MyPRIF_Name);
        assertEquals(2, Global_Class.destination_arrayList.size());
        assertEquals("Agra", Global_Class.destination_arrayList.get(1).getDestination());
        // The label has leading text, so only its ending " 1" is checked.
        assertTrue(((TextView) home.findViewById(R.id.tview_noti_count)).getText().toString().endsWith(" 1"));
        // buttons and screens are parallel arrays, and entry i of one matches entry i of the
        // other.
        int[] buttons = {R.id.btn_booking, R.id.btn_booking_history, R.id.btn_vehicle_status, R.id.btn_leave,
                R.id.btn_leave_apply, R.id.btn_diesel_entry, R.id.btn_salary_slip, R.id.btn_achievement,
                R.id.btn_bonus_details, R.id.btn_profile, R.id.btn_check_list, R.id.btn_notification, R.id.btn_about};
        Class<?>[] screens = {BookingActivity.class, BookingHistory.class, VehicleStatus.class, LeaveActivity.class,
                LeaveApply.class, DieselEntryActivity.class, SalarySlipActivity.class, Achievement.class,
                BonusDetails.class, Profile_View_Activity.class, CheckListActivity.class, NotificationActivity.class,
                About_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent, so each pass sees only the screen its own
            // button started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // About, opened from Home, shows the manifest's versionName.
    @Test
    public void aboutShowsVersion() throws Exception {
        About_Activity about = open(home(), R.id.btn_about, About_Activity.class);
        // "1.0" is the manifest's versionName.
        assertEquals("version - 1.0", ((TextView) about.findViewById(R.id.tview_version)).getText().toString());
    }

    // A push is stored unread and notified with an activity action; its reminders step by count, also on boot.
    @Test
    public void pushMessageSetsRemindersThatStepByCount() throws Exception {
        // Robolectric's media player shadow needs info for each data source. This gives every
        // source a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Map<String, String> data = new HashMap<>();
        data.put("title", "Booking");
        data.put("message", "Pickup at Agra 14:30");
        // The image URL points at the test server.
        data.put("image", server.url("/img.png").toString());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals(1, new DbHandler(app).GetNoti());
        // "14:30" in the message is stored as hh "14" and mm "30".
        assertEquals("14", prefs.getString("hh", ""));
        assertEquals("30", prefs.getString("mm", ""));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, AlarmReceiver.class)));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Pickup at Agra 14:30", posted.extras.getString(Notification.EXTRA_TEXT));
        PendingIntent action = posted.actions[0].actionIntent;
        assertTrue(shadowOf(action).isActivityIntent());
        assertEquals(NotificationActivity.class.getName(), shadowOf(action).getSavedIntent().getComponent().getClassName());
        notifications.cancelAll();
        // The reminder count starts at "0".
        assertEquals("0", prefs.getString("count", ""));
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first.triggerAtTime);
        // The first alarm is set for 13:30, one hour before the 14:30 pickup.
        assertEquals(13 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The boot broadcast posts a reminder and schedules the next step, just as a fired alarm
        // does.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The steps run 13:30, then 14:15, then 14:30, and the count goes up to 1 and then 2.
        expectReminder("1", 14, 15);
        expectReminder("2", 14, 30);
        // After the 14:30 reminder the count stays "2" and no alarm is left.
        expectReminder("2", -1, 0);
    }

    // Inbox and DbHandler rules: unread rows marked, opening one marks every row of its text read, long press deletes, Clear All empties.
    @Test
    public void inboxOpensDeletesAndClears() throws Exception {
        DbHandler db = new DbHandler(app);
        db.insertNotificationDetails("", "Trip", "Same text", "", "", "FALSE", "d1");
        db.insertNotificationDetails("", "Again", "Same text", "", "", "FALSE", "d2");
        // Two unread rows share one text, and a third row is already read.
        db.insertNotificationDetails("", "Old", "Read one", "", "", "TRUE", "d3");
        assertEquals(2, db.GetNoti());
        NotificationActivity inbox = open(home(), R.id.btn_notification, NotificationActivity.class);
        ListView list = inbox.findViewById(R.id.list_notification);
        assertEquals(3, list.getAdapter().getCount());
        // The list keeps insertion order. Row 0 is unread and shows the marker; row 2 is read and
        // hides it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tview_unread).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.tview_unread).getVisibility());
        // Clicking row 1 ("Again") copies its title, text and date into the Global_Class statics
        // and starts the detail screen.
        list.performItemClick(null, 1, 1);
        Intent show = shadowOf(inbox).getNextStartedActivity();
        assertEquals("Again", Global_Class.PUB_NOTI_TITLE);
        assertEquals("Same text", Global_Class.PUB_NOTI_DESC);
        assertEquals("d2", Global_Class.PUB_NOTI_DATE);
        Robolectric.buildActivity(NotificationShowActivity.class, show).setup();
        // Opening the detail marks every row with the text "Same text" as read. Both unread rows
        // share it, so the unread count drops from 2 to 0.
        assertEquals(0, db.GetNoti());
        // The listener is called directly with a null view. A long press on row 0 deletes "Trip",
        // so "Again" moves to the first position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Again", db.GetNotifications().get(0).get("title"));
        inbox.findViewById(R.id.btn_clear_all).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Clear All empties the list and shows the placeholder.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.place_holder).getVisibility());
    }
}
