/*
 * These tests drive the VehicleStatus screen against vehicle_status_new.php. A get_data reply
 * marked "TRUE" fills the vehicle fields and lets the driver send a picked destination. "START"
 * shows a run that is under way, which the Stop button ends. Any other marker, or a failed load,
 * leaves no action buttons. The tests use helpers from HomeScreenTestBase: open() reaches the
 * screen from Home and keeps its request in sent, and show() builds the screen directly.
 */
package com.dornenix.travelzonedriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VehicleStatusJobTest extends HomeScreenTestBase {
    /**
     * The JSON object is left unclosed, so a test can add a destination before the closing brace.
     */
    private static final String VEHICLE = "{\"vehicleno\":\"UP80 1234\",\"vehicle_name\":\"Innova\",\"guest_type\":\"VIP\",\"source\":\"Agra\"";

    // get_data TRUE fills the vehicle; placeholder refused; the picked destination is sent by Update, which closes the screen.
    @Test
    public void updateSendsPickedDestination() throws Exception {
        reply("vehicle_status_new.php", ok("TRUE", VEHICLE + "}"));
        VehicleStatus a = open(R.id.btn_vehicle_status, VehicleStatus.class, "vehicle_status_new.php");
        // sent holds the get_data request made when the screen opened.
        assertEquals("get_data", sent.getRequestUrl().queryParameter("type"));
        assertEquals("1", sent.getRequestUrl().queryParameter("driverid"));
        assertEquals("UP80 1234", text(a, R.id.vehicle_no));
        assertEquals("Innova", text(a, R.id.vehicle_name));
        assertEquals("VIP", text(a, R.id.guest_type));
        assertEquals("Agra", text(a, R.id.source));
        // The count is saved to prove that the refused submit sends nothing.
        int count = server.getRequestCount();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Destination", ShadowToast.getTextOfLatestToast());
        assertEquals(count, server.getRequestCount());
        a.findViewById(R.id.destination).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1)).performItemClick(null, 1, 1);
        assertEquals("Delhi", text(a, R.id.destination));
        // Picking an entry also dismisses the picker.
        assertFalse(picker.isShowing());
        a.findViewById(R.id.btn_submit).performClick();
        HttpUrl url = answer("vehicle_status_new.php").getRequestUrl();
        assertEquals("Update", url.queryParameter("type"));
        assertEquals("Delhi", url.queryParameter("destination"));
        // A successful Update closes the screen.
        assertTrue(a.isFinishing());
    }

    // get_data START: destination shown and locked, only stop shown; STOP ends the run.
    @Test
    public void runningVehicleStops() throws Exception {
        // The second reply, "STOP", answers the Stop click.
        reply("vehicle_status_new.php", ok("START", VEHICLE + ",\"destination\":\"Delhi\"}"));
        reply("vehicle_status_new.php", ok("STOP", ""));
        VehicleStatus a = show(Robolectric.buildActivity(VehicleStatus.class), "vehicle_status_new.php");
        assertEquals("Delhi", text(a, R.id.destination));
        // A running vehicle shows its destination but does not allow it to be changed.
        assertFalse(a.findViewById(R.id.destination).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
        a.findViewById(R.id.btn_stop).performClick();
        assertEquals("STOP", answer("vehicle_status_new.php").getRequestUrl().queryParameter("type"));
        assertTrue(a.isFinishing());
    }

    // get_data error paths: another marker hides both buttons and toasts the type; an error status fails as no connection.
    @Test
    public void getDataErrors() throws Exception {
        reply("vehicle_status_new.php", ok("FALSE", ""));
        // The second screen gets an empty body and reports it with the same toast as a failed
        // connection.
        reply("vehicle_status_new.php", "");
        VehicleStatus a = show(Robolectric.buildActivity(VehicleStatus.class), "vehicle_status_new.php");
        assertEquals("msg FALSE", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
        a = show(Robolectric.buildActivity(VehicleStatus.class), "vehicle_status_new.php");
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
        // The progress dialog is hidden after the failure, so a failed load does not leave it on
        // screen.
        assertFalse(a.progressDialog.isShowing());
    }
}
