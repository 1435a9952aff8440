/*
 * End-to-end checks of the trip screens against the mock server: the booking list, starting and
 * closing a trip, the history and bonus lists, the late-time and billing rules, and the error
 * paths. Replies are queued per endpoint before a screen opens, and the last one queued repeats,
 * so each test queues its replies in the order the app will ask for them. Tests that read the
 * clock move the default time zone, and restoreZone puts it back after each test.
 */
package com.dornenix.travelzonedriverapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import okhttp3.HttpUrl;

public class BookingTripTest extends HomeScreenTestBase {
    private static final String BL = "getBookingList_New.php", BILL = "billing_process.php";
    /**
     * A FALSE status whose type the app shows as a toast; the tests use it as the refused reply.
     */
    private static final String NONE = "{\"data\":\"FALSE\",\"type\":\"Trip not started\",\"result\":[]}";
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Wraps rows in a TRUE reply. With no arguments it is a success with an empty result.
     */
    private static String rows(String... r) {
        return "{\"data\":\"TRUE\",\"type\":\"ok\",\"result\":[" + String.join(",", r) + "]}";
    }

    /**
     * Fixed money and km values make the bill checkable: fare 2000, gst 100, toll 50, a 100 km
     * limit, 12 per extra km, a start reading of 1000, a bookingref of "BK" plus sno, and car 7.
     */
    private static String booking(String sno, String source, String mobile, String start, String status) {
        return "{\"sno\":\"" + sno + "\",\"source\":\"" + source + "\",\"destination\":\"Agra\",\"cname\":\"Ravi\","
                + "\"mobileno\":\"" + mobile + "\",\"pickpoint\":\"SG90ZWw=\",\"droppoint\":\"QWlycG9ydA==\","
                + "\"tdate\":\"07-03-2026\",\"closetime\":\"20:00\",\"starttime\":\"" + start + "\",\"gtype\":\"Family\","
                + "\"running_status\":\"" + status + "\",\"fare\":\"2000\",\"gst\":\"100\",\"toll_nd_parking\":\"50\","
                + "\"km_limit\":\"100\",\"per_km_rent\":\"12\",\"sreading\":\"1000\",\"bookingref\":\"BK" + sno + "\",\"car_id\":\"7\"}";
    }

    private static void prefs(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Global_Class.MY_PRIF, 0).edit().putString(key, value).commit();
    }

    /** Sets the device's zone so that the local time is minuteOfDay plus one second. */
    private static void clock(int minuteOfDay) {
        // off is the zone offset that turns now into minuteOfDay plus one second, reduced modulo a
        // day into 0 to day. Example: at 10:00:00 UTC, a target of 14:00 gives an offset of 4 h 0
        // min 1 s ahead. An offset over half a day is moved back by a day, so 20 h ahead becomes 4
        // h behind with the same local clock, and the value fits the int that SimpleTimeZone
        // takes.
        long day = 86400000L, off = ((minuteOfDay * 60000L + 1000 - new Date().getTime() % day) % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (off > day / 2 ? off - day : off), "T"));
    }

    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rview);
        // Without a measure and layout pass the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rview)).getAdapter().getItemCount();
    }

    private static void search(Activity a, String query) throws InterruptedException {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        settle();
    }

    private static View tap(Activity a, int button) {
        row(a, 0).findViewById(button).performClick();
        // The dialog the button opened is the latest one, and its decor view holds the dialog's
        // fields and buttons.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String q(HttpUrl url, String name) {
        return url.queryParameter(name);
    }

    @Test // FRESH list from Home, search with a capital letter, dial, pull to refresh, placeholder
    public void bookingListJob() throws Exception {
        // Two replies are queued: the first load gets both rows, and the later refresh gets NONE,
        // which then repeats.
        reply(BL, rows(booking("11", "delhi", "9800000001", "10:00", "0"), booking("12", "Mumbai", "9800000002", "11:00", "0")));
        reply(BL, NONE);
        BookingActivity a = open(R.id.btn_booking, BookingActivity.class, null);
        HttpUrl url = answer(BL).getRequestUrl();
        assertEquals("FRESH", q(url, "type"));
        assertEquals("1", q(url, "driverid"));
        assertEquals(2, count(a));
        assertEquals(View.GONE, a.findViewById(R.id.place_holder).getVisibility());
        // A capital D against the row's "delhi" checks that the filter ignores case.
        search(a, "Delhi");
        assertEquals(1, count(a));
        View v = row(a, 0);
        assertEquals("delhi", text(v, R.id.tview_from));
        assertEquals("Hotel", text(v, R.id.tview_pick));
        v.findViewById(R.id.btn_call_now).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000001", dial.getDataString());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.findViewById(R.id.swipe_refresh_layout), "mListener")).onRefresh();
        // The refresh listener has no getter, so the line above reads it from the layout's field
        // and calls it as a pull would. This load gets NONE.
        assertEquals("FRESH", q(answer(BL).getRequestUrl(), "type"));
        // The refresh returned NONE, so the list is empty and the placeholder shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.place_holder).getVisibility());
    }

    @Test // Late time and charge of a 40-minute late start at the tap's time, start km required, a refused START keeps start open, START sent, list reopened
    public void startTripJob() throws Exception {
        // The clock reads 14:00 while the list loads and moves to 14:40 before the tap, so
        // lateness is measured at tap time.
        clock(14 * 60);
        reply(BL, rows(booking("11", "delhi", "9800000001", "14:00", "0")));
        // The first START gets NONE and is refused; the second gets an empty TRUE reply.
        reply(BILL, NONE);
        reply(BILL, rows());
        BookingActivity a = open(R.id.btn_booking, BookingActivity.class, null);
        answer(BL);
        // The adapter's formatter took the default zone when it was built, so the next line moves
        // it to the new zone by hand.
        clock(14 * 60 + 40);
        ((SimpleDateFormat) ReflectionHelpers.getField(((RecyclerView) a.findViewById(R.id.rview)).getAdapter(), "sdf")).setTimeZone(TimeZone.getDefault());
        View d = tap(a, R.id.btn_trip_start);
        EditText km = d.findViewById(R.id.tview_start_km);
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please Enter KM", km.getError().toString());
        km.setText("5000");
        d.findViewById(R.id.btn_ok).performClick();
        answer(BILL);
        // The refused START left the trip unstarted, so the button opens a fresh dialog.
        d = tap(a, R.id.btn_trip_start);
        assertEquals("Trip not started", ShadowToast.getTextOfLatestToast());
        assertEquals("0:40", text(d, R.id.tview_late_time));
        // 40 minutes late, less the 15 free minutes, leaves 25 billable minutes, for which a
        // charge of 125 is expected.
        assertEquals("125", text(d, R.id.tview_late_time_charge));
        d.findViewById(R.id.btn_ok).performClick();
        HttpUrl url = answer(BILL).getRequestUrl();
        assertEquals("START", q(url, "type"));
        assertEquals("11", q(url, "id"));
        // The tap time, not the booked 14:00.
        assertEquals("14:40", q(url, "start_time"));
        assertEquals("5000", q(url, "start_km"));
        assertEquals("BK11", q(url, "bookingref"));
        assertEquals("7", q(url, "car_id"));
        assertEquals(BookingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // Close km bills running km, extra km, charges and total; STOP sent, list reopened
    public void closeTripJob() throws Exception {
        // The stored extra-time charge is added to the bill and sent as extra_time_charge.
        prefs(Global_Class.EX_TIME_CHARGE, "15");
        reply(BL, rows(booking("12", "Mumbai", "9800000002", "10:00", "1")));
        reply(BILL, rows());
        BookingActivity a = open(R.id.btn_booking, BookingActivity.class, null);
        answer(BL);
        View d = tap(a, R.id.btn_trip_stop);
        assertEquals("1000", text(d, R.id.start_km));
        ((EditText) d.findViewById(R.id.tview_close_km)).setText("1130");
        // 1130 - 1000 = 130 running km; 130 - 100 limit = 30 extra; 30 × 12 = 360; the total is
        // 2000 + 100 + 50 + 360 + 15 = 2525.
        assertEquals("130", text(d, R.id.tview_running_km));
        assertEquals("30", text(d, R.id.tview_extra_km));
        assertEquals("₹ 360", text(d, R.id.tview_extra_km_charge));
        assertEquals("₹ 2525", text(d, R.id.tview_total_amount));
        d.findViewById(R.id.btn_ok2).performClick();
        HttpUrl url = answer(BILL).getRequestUrl();
        assertEquals("STOP", q(url, "type"));
        assertEquals("12", q(url, "id"));
        assertEquals("1130", q(url, "close_km"));
        // The server's parameter names are runing_km and a1; a1 carries the extra km.
        assertEquals("130", q(url, "runing_km"));
        assertEquals("30", q(url, "a1"));
        assertEquals("360", q(url, "extra_km_charge"));
        assertEquals("15", q(url, "extra_time_charge"));
        assertEquals(BookingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // HISTORY rows from Home, search with a capital letter, empty query restores
    public void bookingHistoryJob() throws Exception {
        reply(BL, rows(booking("21", "delhi", "9800000001", "10:00", "2"), booking("22", "Mumbai", "9800000002", "11:00", "2")));
        BookingHistory a = open(R.id.btn_booking_history, BookingHistory.class, null);
        HttpUrl url = answer(BL).getRequestUrl();
        assertEquals("HISTORY", q(url, "type"));
        assertEquals("1", q(url, "driverid"));
        assertEquals(2, count(a));
        search(a, "Delhi");
        assertEquals(1, count(a));
        // Only the first row, sno 21, has the source delhi.
        assertEquals("21", text(row(a, 0), R.id.book_id));
        search(a, "");
        assertEquals(2, count(a));
    }

    @Test // Bonus rows from Home, red minus for a loss, green plus for a bonus, search
    public void bonusDetailsJob() throws Exception {
        reply("getDriverBonus.php", rows("{\"driver_amount\":\"-50.5\",\"diesel_amount\":\"900\",\"diesal\":\"10\",\"entry_date\":\"07-03-2026\"}",
                "{\"driver_amount\":\"120\",\"diesel_amount\":\"800\",\"diesal\":\"9\",\"entry_date\":\"08-03-2026\"}"));
        BonusDetails a = open(R.id.btn_bonus_details, BonusDetails.class, null);
        assertEquals("1", q(answer("getDriverBonus.php").getRequestUrl(), "driverid"));
        TextView loss = row(a, 0).findViewById(R.id.diesel_bonus), gain = row(a, 1).findViewById(R.id.diesel_bonus);
        assertEquals("- ₹ 50.5", loss.getText().toString());
        assertEquals(Color.RED, loss.getCurrentTextColor());
        assertEquals("+ ₹ 120", gain.getText().toString());
        assertEquals(Color.rgb(2, 163, 10), gain.getCurrentTextColor());
        // Matches only the second row's entry date.
        search(a, "08-03");
        assertEquals(1, count(a));
        assertEquals("800", text(row(a, 0), R.id.diesel_amt));
    }

    @Test // rule: getData's 15 free minutes, hours, a start before midnight, bad input; count wraps past midnight
    public void lateTimeAndCount() {
        Global_Class g = new Global_Class();
        // Now is 14:40. getData returns "0" up to 15 minutes after the start and elapsed H:mm
        // beyond that, and sets EXTRA_TIME to the minutes past 15, or 0: 15 minutes gives "0" and
        // 0, 16 gives "0:16" and 1, 90 gives "1:30" and 75.
        clock(14 * 60 + 40);
        assertEquals("0", g.getData("14:25"));
        assertEquals(0, Global_Class.EXTRA_TIME);
        assertEquals("0:16", g.getData("14:24"));
        assertEquals(1, Global_Class.EXTRA_TIME);
        assertEquals("1:30", g.getData("13:10"));
        assertEquals(75, Global_Class.EXTRA_TIME);
        // Now is 00:10, so a 23:50 start counts across midnight as 20 minutes, 5 of them billable.
        clock(10);
        assertEquals("0:20", g.getData("23:50"));
        assertEquals(5, Global_Class.EXTRA_TIME);
        // Unparseable input gives "" and resets EXTRA_TIME to 0.
        assertEquals("", g.getData("late"));
        assertEquals(0, Global_Class.EXTRA_TIME);
        // count adds the minutes and wraps past midnight; unparseable input comes back unchanged.
        assertEquals("00:10", g.count("23:50", 20));
        assertEquals("late", g.count("late", 20));
    }

    @Test // rule: the bill refuses empty or non-increasing close km, caps running km at twice the limit; not TRUE toasts, an error status fails as no connection
    public void tripBillRules() throws Exception {
        // The extra-time charge is zero, so totals are fare, gst, toll and extra km only.
        prefs(Global_Class.EX_TIME_CHARGE, "0");
        reply(BL, rows(booking("12", "Mumbai", "9800000002", "10:00", "1")));
        reply(BILL, NONE);
        // The second BILL reply is "", which the dispatcher answers with a 404.
        reply(BILL, "");
        BookingActivity a = Robolectric.buildActivity(BookingActivity.class).setup().get();
        answer(BL);
        View d = tap(a, R.id.btn_trip_stop);
        EditText close = d.findViewById(R.id.tview_close_km);
        d.findViewById(R.id.btn_ok2).performClick();
        assertEquals("Please Enter KM", close.getError().toString());
        close.setText("1000");
        // A close reading equal to the start gives 0 running km and the 2150 base total, but
        // sending is refused.
        assertEquals("0", text(d, R.id.tview_running_km));
        assertEquals("₹ 2150", text(d, R.id.tview_total_amount));
        d.findViewById(R.id.btn_ok2).performClick();
        assertEquals("Enter Correct KM", close.getError().toString());
        // 1201 gives 201 running km, more than twice the 100 limit, so it is refused and running
        // km shows 0.
        close.setText("1201");
        assertEquals("Enter valid close km", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(d, R.id.tview_running_km));
        // Exactly twice the limit is accepted: 100 extra km at 12 adds 1200 to 2150.
        close.setText("1200");
        assertEquals("100", text(d, R.id.tview_extra_km));
        assertEquals("₹ 3350", text(d, R.id.tview_total_amount));
        close.setText("1050");
        assertEquals("0", text(d, R.id.tview_extra_km));
        assertEquals("₹ 0", text(d, R.id.tview_extra_km_charge));
        d.findViewById(R.id.btn_ok2).performClick();
        assertEquals("1050", q(answer(BILL).getRequestUrl(), "close_km"));
        // The first BILL reply is NONE, and its type is shown as a toast.
        assertEquals("Trip not started", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.btn_ok2).performClick();
        answer(BILL);
        // The 404 is reported the same way as a lost connection.
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test // error paths: an error status toasts on history and bonus, and shows the booking list's placeholder, whose search has nothing to filter; no connection toasts
    public void listErrorPaths() throws Exception {
        // No replies are queued, so every request here gets a 404.
        Robolectric.buildActivity(BookingHistory.class).setup();
        answer(BL);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(BonusDetails.class).setup();
        answer("getDriverBonus.php");
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        BookingActivity a = Robolectric.buildActivity(BookingActivity.class).setup().get();
        answer(BL);
        assertEquals(View.VISIBLE, a.findViewById(R.id.place_holder).getVisibility());
        // A search on an empty list must not throw.
        search(a, "Delhi");
        // Port 1 refuses connections, so the call fails outright.
        Global_Class.BASE_URL = "http://127.0.0.1:1/";
        Robolectric.buildActivity(BookingActivity.class).setup();
        settle();
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
    }
}
