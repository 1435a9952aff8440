/*
 * Tests the diesel entry, salary slip, achievement, profile and check-list screens under
 * Robolectric against scripted server replies. Each test first queues replies in the order the
 * screen will request them. It then opens the screen, usually through Home's button with open, and
 * takes each request with answer. It checks the query string it got and what the screen then
 * shows, reading the latest dialog, toast and started activity through Robolectric shadows. The
 * nested Pictures provider answers the image queries made by the profile's gallery pick.
 */
package com.dornenix.travelzonedriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverScreensJobTest extends HomeScreenTestBase {

    /**
     * Checks the text of ids[i] against want[i] for each wanted string, so ids may be longer than
     * want and its extra ids go unchecked. For example, achievementTiers passes eight ids with
     * four strings for the Dzire screen, so month, income, bonus and trips are not checked again
     * there.
     */
    private static void shows(View root, int[] ids, String... want) {
        for (int i = 0; i < want.length; i++) assertEquals(want[i], text(root, ids[i]));
    }

    // Three required fields, InsertDieselEntry sent, loss popup with the driver amount, Home button; an error status fails as no connection.
    @Test
    public void dieselEntryLoss() throws Exception {
        // The two replies are used in order: the success reply for the first full entry, and the
        // empty one for the retry at the end.
        reply("InsertDieselEntry.php", ok("TRUE", "{\"driver_amount\":\"-150\"}"));
        reply("InsertDieselEntry.php", "");
        DieselEntryActivity a = open(R.id.btn_diesel_entry, DieselEntryActivity.class, null);
        EditText km = a.findViewById(R.id.km), diesel = a.findViewById(R.id.diesel), rate = a.findViewById(R.id.diesel_rate);
        View go = a.findViewById(R.id.btn_load_diesel_entry);
        go.performClick();
        assertNotNull(km.getError());
        km.setText("300");
        go.performClick();
        assertNotNull(diesel.getError());
        diesel.setText("25");
        go.performClick();
        assertNotNull(rate.getError());
        // The only request so far is the get_destination.php call that open makes while building
        // Home, so the three clicks with a missing field sent nothing.
        assertEquals(1, server.getRequestCount());
        rate.setText("90");
        go.performClick();
        // The driver name and id come from the preferences that open stores; the other three
        // values are the field texts, in this order.
        assertEquals("driver=Ravi&driverid=1&km=300&diesel=25&rate=90", answer("InsertDieselEntry.php").getRequestUrl().query());
        Dialog d = ShadowDialog.getLatestDialog();
        // A negative driver amount gives the loss wording, and the amount is shown with the rupee
        // sign and its minus sign kept.
        shows(d.getWindow().getDecorView(), new int[] {R.id.msg, R.id.profit_loss, R.id.driver_amount}, "Sorry", "You have loss", "₹ -150");
        // The emoji is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_unhappy, shadowOf(((ImageView) d.findViewById(R.id.emojis)).getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.btnHome).performClick();
        assertEquals(Home_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Any non-empty values pass the required-field checks, so this click reaches the server
        // again and gets the empty reply.
        km.setText("1");
        diesel.setText("1");
        rate.setText("1");
        go.performClick();
        answer("InsertDieselEntry.php");
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed on the failure path too.
        assertFalse(a.progressDialog.isShowing());
    }

    // Months from January; search sends month = position + 1 and shows the breakdown; code FALSE toasts; an error status hides the card.
    @Test
    public void salarySlip() throws Exception {
        reply("salary_slip.php", ok("TRUE", "{\"code\":\"TRUE\",\"driver_salary\":\"12000\",\"driver_bhatta\":\"1500\",\"diesel_bonus\":\"300\",\"total_toll\":\"200\","
                + "\"target_income\":\"1000\",\"advance\":\"500\",\"fine\":\"100\",\"total_driver_salary\":\"14400\"}"));
        // The envelope says TRUE while the row's own code is FALSE, so the screen decides on the
        // row code.
        reply("salary_slip.php", ok("TRUE", "{\"code\":\"FALSE\"}"));
        reply("salary_slip.php", "");
        SalarySlipActivity a = open(R.id.btn_salary_slip, SalarySlipActivity.class, null);
        Spinner month = a.findViewById(R.id.btn_select_month);
        assertEquals("January", month.getItemAtPosition(0));
        // The spinner is zero-based and starts at January, so position 2 is March and is sent as
        // month=3.
        month.setSelection(2);
        a.findViewById(R.id.btn_search).performClick();
        assertEquals("month=3&driverid=1", answer("salary_slip.php").getRequestUrl().query());
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_driver_income_list).getVisibility());
        // Advance and fine are shown without the rupee sign, unlike the other amounts.
        shows(a.getWindow().getDecorView(), new int[] {R.id.month, R.id.driver_salary, R.id.driver_bhatta, R.id.driver_diesel_bonus,
                R.id.tview_toll_parking, R.id.driver_target_income, R.id.driver_advance, R.id.driver_fine, R.id.driver_total_income},
                "March", "₹ 12000", "₹ 1500", "₹ 300", "₹ 200", "₹ 1000", "500", "100", "₹ 14400");
        a.findViewById(R.id.btn_search).performClick();
        answer("salary_slip.php");
        assertEquals("Something Wen't Wrongs", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_search).performClick();
        answer("salary_slip.php");
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
        // The card shown by the first search is hidden again after the failed one.
        assertEquals(View.GONE, a.findViewById(R.id.card_driver_income_list).getVisibility());
    }

    // getTarget's tiers by vehicle type (Innova higher), month, income, bonus and trips; an error status toasts.
    @Test
    public void achievementTiers() throws Exception {
        // The row starts with a closing quote so it can follow an unfinished vehicle_type value.
        // Each prefix below supplies the vehicle name, and everything else is the same for both
        // vehicle types.
        String row = "\",\"code\":\"TRUE\",\"total_monthly_income\":\"80000\",\"driver_bonus\":\"450\",\"no_of_trip\":\"12\"}";
        reply("getTarget.php", ok("TRUE", "{\"vehicle_type\":\"Innova" + row));
        reply("getTarget.php", ok("TRUE", "{\"vehicle_type\":\"Dzire" + row));
        reply("getTarget.php", "");
        // With an endpoint given, open waits for getTarget.php and keeps that request in sent.
        Achievement a = open(R.id.btn_achievement, Achievement.class, "getTarget.php");
        assertEquals("driverid=1", sent.getRequestUrl().query());
        int[] ids = {R.id.tview_t_i_1st, R.id.tview_t_i_2st, R.id.tview_t_i_3rd, R.id.tview_vehicle, R.id.tview_month, R.id.tview_total, R.id.tview_bonus, R.id.tview_trip};
        // The expected month name comes from the current date in the default locale, so it matches
        // only if the screen formats the month the same way.
        String month = new SimpleDateFormat("MMMM").format(new Date());
        shows(a.getWindow().getDecorView(), ids, "1,00,000", "1,25,000", "1,50,000", "Innova", month, "₹ 80000", "₹ 450", "12");
        // Later screens are built directly rather than through Home, so each takes only the next
        // queued getTarget.php reply.
        a = show(Robolectric.buildActivity(Achievement.class), "getTarget.php");
        // Every Dzire tier is 25,000 below the matching Innova tier, so the first tier drops from
        // 1,00,000 to 75,000.
        shows(a.getWindow().getDecorView(), ids, "75,000", "1,00,000", "1,25,000", "Dzire");
        a = show(Robolectric.buildActivity(Achievement.class), "getTarget.php");
        assertEquals("Somthing Went Wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(a.progressDialog.isShowing());
    }

    /**
     * Answers every query with a single row holding a file path. The cursor's columns depend on
     * the last path segment.
     */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // For item 7 the cursor uses the columns the caller asked for, so the path can be
            // found under them. For any other item it has only an _id column, leaving no file-path
            // column to read. The one-value row fits only a projection of one column.
            MatrixCursor c = new MatrixCursor("7".equals(u.getLastPathSegment()) ? p : new String[] {"_id"});
            c.addRow(new Object[] {"/none.jpg"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // driver_profile with empty update fills the fields; the language dialog's Done sends "A, B" (an error status closes the dialog); a gallery pick is kept under imgpath, also from a provider with no file path.
    @Test
    public void profile() throws Exception {
        reply("driver_profile.php", ok("TRUE", "{\"code\":\"TRUE\",\"name\":\"Ravi\",\"sno\":\"1\",\"vehicle_no\":\"UP80 1234\",\"mobileno\":\"9876543210\",\"license\":\"DL-7\",\"image\":\"r.jpg\"}"));
        reply("driver_profile.php", "");
        Profile_View_Activity a = open(R.id.btn_profile, Profile_View_Activity.class, "driver_profile.php");
        // The first profile request carries an empty update parameter.
        assertEquals("driverid=1&update=", sent.getRequestUrl().query());
        shows(a.getWindow().getDecorView(), new int[] {R.id.driver_name, R.id.tview_vehicle_no, R.id.tview_mo_no, R.id.tview_licence_no},
                "Ravi", "UP80 1234", "9876543210", "DL-7");
        a.findViewById(R.id.tview_language_known).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking list items 0 and then 1 ticks two languages, and they are joined in list order
        // as "Hindi, English".
        d.getListView().performItemClick(null, 0, 0);
        d.getListView().performItemClick(null, 1, 1);
        // Runs the queued main-looper work from the item clicks before Done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Moves the Done click's work on by one main-looper task before the request is awaited.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // This request gets the empty reply, yet the field still shows the chosen languages and
        // the progress dialog is dismissed.
        assertEquals("Hindi, English", answer("driver_profile.php").getRequestUrl().queryParameter("update"));
        assertEquals("Hindi, English", text(a, R.id.tview_language_known));
        assertFalse(a.progressDialog.isShowing());
        Robolectric.setupContentProvider(Pictures.class, "pictures");
        a.findViewById(R.id.select_pic_btn).performClick();
        Uri picked = Uri.parse("content://pictures/7");
        // Hands the gallery intent that the screen started back to it, as a successful result
        // carrying the picked URI.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), a.getSharedPreferences(Global_Class.MY_PRIF, 0).getString("imgpath", ""));
        a.findViewById(R.id.select_pic_btn).performClick();
        // Item 8 comes back without the requested column, yet the URI string is still stored.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/8")));
        assertEquals("content://pictures/8", a.getSharedPreferences(Global_Class.MY_PRIF, 0).getString("imgpath", ""));
    }

    // check_list groups and items shown decoded from Base64; the fine row hidden for "0"; an error status closes the dialog.
    @Test
    public void checkList() throws Exception {
        // The second item's fine is the value that hides its fine row.
        reply("check_list.php", ok("TRUE", "{\"group_name\":\"Q2FiaW4=\",\"data1\":[{\"name\":\"U2VhdCBiZWx0\",\"fine\":\"NTA=\"},{\"name\":\"V2F0ZXI=\",\"fine\":\"MA==\"}]}"));
        reply("check_list.php", "");
        CheckListActivity a = open(R.id.btn_check_list, CheckListActivity.class, "check_list.php");
        // Only the first group view is checked; its items sit in a nested RecyclerView.
        View group = ((RecyclerView) a.findViewById(R.id.fullCollectionRecyView)).getChildAt(0);
        assertEquals("Cabin", text(group, R.id.groupName));
        RecyclerView items = group.findViewById(R.id.checkRecycleView);
        shows(items.getChildAt(0), new int[] {R.id.name, R.id.fine}, "Seat belt", "₹ 50");
        assertEquals(View.VISIBLE, items.getChildAt(0).findViewById(R.id.fineLayout).getVisibility());
        assertEquals("Water", text(items.getChildAt(1), R.id.name));
        assertEquals(View.GONE, items.getChildAt(1).findViewById(R.id.fineLayout).getVisibility());
        // A second screen takes the empty reply.
        a = show(Robolectric.buildActivity(CheckListActivity.class), "check_list.php");
        assertFalse(a.progressDialog.isShowing());
    }
}
