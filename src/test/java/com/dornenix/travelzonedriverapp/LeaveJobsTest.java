/*
 * Tests the leave screens: LeaveActivity's single form with its date and time checks, and
 * LeaveApply's hour and day tabs. Dates are set through the real date-picker dialog, and times
 * through spinner positions. Each request is read through answer, and the expected dates are
 * formatted in the same dd-MM-yyyy pattern.
 */
package com.dornenix.travelzonedriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LeaveJobsTest extends HomeScreenTestBase {
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Clicks the date box and sends the date daysAhead days from today to the latest
     * DatePickerDialog's listener, then returns that date formatted as the box is expected to show
     * it. Calendar's month is zero-based, the same as onDateSet's.
     */
    private static String pick(LeaveActivity a, int box, int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        a.findViewById(box).performClick();
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback()
                .onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return DAY.format(c.getTime());
    }

    /**
     * Returns the latest toast after the click. If the click shows no toast, this is an earlier
     * one.
     */
    private static String apply(LeaveActivity a, int from, int to) {
        ((Spinner) a.findViewById(R.id.start_time)).setSelection(from);
        ((Spinner) a.findViewById(R.id.end_time)).setSelection(to);
        a.findViewById(R.id.byn_apply_day).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    // Picked dates and times are sent; TRUE toasts and resets the form.
    @Test
    public void leaveApplicationSent() throws Exception {
        reply("apply_leave_new.php", ok("TRUE", ""));
        LeaveActivity a = open(R.id.btn_leave, LeaveActivity.class, null);
        String from = pick(a, R.id.select_date_from, 1), to = pick(a, R.id.select_date_to, 3);
        assertEquals(from, text(a, R.id.select_date_from));
        // On this form, position 19 is sent as 09:00 and position 35 as 17:00.
        apply(a, 19, 35);
        HttpUrl url = answer("apply_leave_new.php").getRequestUrl();
        assertEquals("1", url.queryParameter("driverid"));
        assertEquals("09:00", url.queryParameter("start_time"));
        assertEquals("17:00", url.queryParameter("end_time"));
        assertEquals(from, url.queryParameter("from_date"));
        assertEquals(to, url.queryParameter("to_date"));
        assertEquals("Applied Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Date", text(a, R.id.select_date_to));
        assertEquals(0, ((Spinner) a.findViewById(R.id.start_time)).getSelectedItemPosition());
    }

    // LeaveActivity's checks: no date, to before from, other days, same day (no time, end not after start, start hour passed today, not on a later day); an error status keeps the form.
    @Test
    public void leaveChecks() throws Exception {
        // Built without Home, so the server has seen no request at all when the count is checked
        // below.
        LeaveActivity a = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        assertEquals("Please Select From Date", apply(a, 19, 35));
        pick(a, R.id.select_date_from, 2);
        assertEquals("Please Select To Date", apply(a, 19, 35));
        pick(a, R.id.select_date_to, 1);
        // Putting the To date one day before the From date (day 1 against day 2) triggers the
        // order check.
        assertEquals("To date should not be smaller than From date ", apply(a, 19, 35));
        pick(a, R.id.select_date_to, 4);
        // Position 0 on either time spinner counts as no time chosen.
        assertEquals("Please Select Time", apply(a, 0, 35));
        assertEquals("To Time should be greater than From Time ", apply(a, 35, 19));
        pick(a, R.id.select_date_from, 0);
        pick(a, R.id.select_date_to, 0);
        assertEquals("Please Select Time", apply(a, 19, 0));
        assertEquals("To Time should be greater than From Time ", apply(a, 19, 19));
        // Positions 1 and 2 are ordered correctly, so only the start hour already being past on
        // today's date stops them.
        assertEquals("Select Valid Time", apply(a, 1, 2));
        assertEquals(0, server.getRequestCount());
        String from = pick(a, R.id.select_date_from, 2);
        pick(a, R.id.select_date_to, 2);
        // The same early positions pass when the day is two days ahead. No reply is queued for
        // this request.
        apply(a, 1, 2);
        answer("apply_leave_new.php");
        assertEquals("Something Wen't Wrongs", ShadowToast.getTextOfLatestToast());
        // After the error the picked From date stays in place.
        assertEquals(from, text(a, R.id.select_date_from));
    }

    // LeaveApply opens on the Hour Leave form, whose apply needs both times and sends them with today as both dates.
    @Test
    public void hourLeaveTab() throws Exception {
        reply("apply_leave_new.php", ok("TRUE", ""));
        LeaveApply a = open(R.id.btn_leave_apply, LeaveApply.class, null);
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout);
        assertTrue(shown instanceof Hour_leave_Fragment);
        Spinner start = a.findViewById(R.id.start_time), end = a.findViewById(R.id.end_time);
        // Setting only the end time is not enough to send.
        end.setSelection(5);
        a.findViewById(R.id.btn_apply_hour).performClick();
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        // That one request is Home's destination call, so the incomplete apply sent nothing.
        assertEquals(1, server.getRequestCount());
        start.setSelection(3);
        a.findViewById(R.id.btn_apply_hour).performClick();
        HttpUrl url = answer("apply_leave_new.php").getRequestUrl();
        String today = DAY.format(new Date());
        // The hour form's spinners are numbered differently: position 3 is sent as 01:00 and
        // position 5 as 02:00.
        assertEquals("01:00", url.queryParameter("start_time"));
        assertEquals("02:00", url.queryParameter("end_time"));
        assertEquals(today, url.queryParameter("from_date"));
        assertEquals(today, url.queryParameter("to_date"));
        assertEquals("Applied Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, start.getSelectedItemPosition());
    }

    // The Day Leave tab shows the day form; no date marks the box; two dates are sent with empty times.
    @Test
    public void dayLeaveTab() throws Exception {
        reply("apply_leave_new.php", ok("TRUE", ""));
        LeaveApply a = Robolectric.buildActivity(LeaveApply.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.simpleTabLayout);
        // Tab index 1 is the Day Leave tab. The fragment is looked up only after settle() has run.
        tabs.getTabAt(1).select();
        settle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout) instanceof Day_leave_Fragment);
        EditText from = a.findViewById(R.id.select_date_from), to = a.findViewById(R.id.select_date_to);
        a.findViewById(R.id.byn_apply_day).performClick();
        assertEquals("Please Select Date", from.getError().toString());
        // The date fields are set directly and sent as typed, without any format check.
        from.setText("2030-5-6");
        to.setText("2030-5-8");
        a.findViewById(R.id.byn_apply_day).performClick();
        HttpUrl url = answer("apply_leave_new.php").getRequestUrl();
        assertEquals("2030-5-6", url.queryParameter("from_date"));
        assertEquals("2030-5-8", url.queryParameter("to_date"));
        assertEquals("", url.queryParameter("start_time"));
        assertEquals("", url.queryParameter("end_time"));
        // A successful apply clears the date fields.
        assertEquals("", to.getText().toString());
    }
}
