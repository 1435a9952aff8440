/*
 * These Robolectric tests drive the driver app's login path from start to end. The splash screen
 * chooses its next screen from the stored login flag. The mobile screen asks send_otp.php for a
 * code, and a store page that reports another version blocks the app with an update dialog. A
 * refreshed token and the verified OTP then go to new_login.php, which stores the driver. The
 * tests share the app's SharedPreferences and Global_Class statics such as OTP_CODE, Mobile_No and
 * BASE_URL. Each test sets these and queues its replies before it builds or clicks a screen, then
 * reads the recorded request through answer(...).
 */
package com.dornenix.travelzonedriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.dornenix.travelzonedriverapp.notification.MyFirebaseInstanceIDService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

public class LoginJobsTest extends AppTestBase {
    /**
     * Reply with data "FALSE" and an empty result. String.format fills in the type, and that type
     * is the text the tests expect to see toasted.
     */
    private static final String REFUSED = "{\"data\":\"FALSE\",\"type\":\"%s\",\"result\":[]}";

    /**
     * Mode 0 is MODE_PRIVATE. This is the same preferences file in which the app keeps the login
     * flag and the driver's fields.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Global_Class.MY_PRIF, 0);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next screen
     * that has not been checked yet, or null when there is none.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // After 3 s the splash opens the mobile entry, or Home once the login flag is "TRUE".
    @Test
    public void splashOpensByLoginFlag() {
        // commit() writes the flag at once, so the splash reads "FALSE" when it is created right
        // after.
        prefs().edit().putString(Global_Class.MY_PRIF_LOGIN, "FALSE").commit();
        Activity out = Robolectric.buildActivity(Splace_Screen_Activity.class).setup().get();
        // Splitting the wait into 2 s and then 1 s pins the delay: nothing is started at 2 s, and
        // the mobile screen is started by 3 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(next(out));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(EnterMobileActivity.class.getName(), next(out));
        prefs().edit().putString(Global_Class.MY_PRIF_LOGIN, "TRUE").commit();
        // A fresh splash is built after the flag becomes "TRUE", so it reads the new value.
        Activity in = Robolectric.buildActivity(Splace_Screen_Activity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Home_Activity.class.getName(), next(in));
    }

    // Ten digits show the check, Continue sends a 4-digit OTP and opens the verification.
    @Test
    public void continueSendsOtpAndOpensVerification() throws Exception {
        // The reply is queued before the click, so the request finds it waiting.
        reply("send_otp.php", "{\"data\":\"TRUE\",\"type\":\"OTP Sent\",\"result\":[]}");
        EnterMobileActivity a = Robolectric.buildActivity(EnterMobileActivity.class).setup().get();
        EditText number = a.findViewById(R.id.mobile_no);
        // Nine digits keep the check icon GONE, and the tenth digit makes it VISIBLE.
        number.setText("987654321");
        assertEquals(View.GONE, a.findViewById(R.id.checkIcon).getVisibility());
        number.setText("9876543210");
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkIcon).getVisibility());
        a.findViewById(R.id.btnContinue).performClick();
        HttpUrl url = answer("send_otp.php").getRequestUrl();
        assertEquals("9876543210", url.queryParameter("mobile_no"));
        // The app makes OTP_CODE itself, so the test cannot know the value. It checks that the
        // code is four digits and that the same code was sent as otp_no.
        assertTrue(Global_Class.OTP_CODE.matches("\\d{4}"));
        assertEquals(Global_Class.OTP_CODE, url.queryParameter("otp_no"));
        assertEquals(OTPVarification.class.getName(), next(a));
        // The toast repeats the reply's type.
        assertEquals("OTP Sent", ShadowToast.getTextOfLatestToast());
    }

    // Error paths: empty number, data not "TRUE", no connection.
    @Test
    public void otpRequestErrors() throws Exception {
        // The first click has an empty number and is stopped before any request. Only the second
        // click uses this queued refusal.
        reply("send_otp.php", String.format(REFUSED, "Mobile not registered"));
        EnterMobileActivity a = Robolectric.buildActivity(EnterMobileActivity.class).setup().get();
        EditText number = a.findViewById(R.id.mobile_no);
        View go = a.findViewById(R.id.btnContinue);
        go.performClick();
        // String.valueOf turns a missing error into the text "null", so the assertion fails with a
        // readable value.
        assertEquals("Please Enter Number", String.valueOf(number.getError()));
        number.setText("9000000000");
        go.performClick();
        answer("send_otp.php");
        assertEquals("Mobile not registered", ShadowToast.getTextOfLatestToast());
        // Nothing listens on port 1 of the loopback address, so the next request fails to connect.
        // settle() then lets that failure reach the main thread.
        Global_Class.BASE_URL = "http://127.0.0.1:1/";
        go.performClick();
        settle();
        // The toast text ends with a space, and the assertion must match it exactly.
        assertEquals("Please Connect Internet ", ShadowToast.getTextOfLatestToast());
        // None of the three error cases opens another screen.
        assertNull(next(a));
    }

    // A store version equal to versionName shows nothing; another one a non-cancelable dialog to the store.
    @Test
    public void forceUpdateOnlyForOtherVersion() throws Exception {
        // Replies are served in order. The first screen gets "1.0", which equals versionName, and
        // the second gets "2.0".
        reply("details", "<span itemprop=\"softwareVersion\">1.0</span>");
        reply("details", "<span itemprop=\"softwareVersion\">2.0</span>");
        // This first screen only uses up the "1.0" page, so its result is dropped.
        Robolectric.buildActivity(EnterMobileActivity.class).setup();
        Activity a = Robolectric.buildActivity(EnterMobileActivity.class).setup().get();
        // takeRequest gives the earliest request, which is the first screen's lookup. Its id is
        // the package name.
        assertEquals("com.dornenix.travelzonedriverapp", server.takeRequest().getRequestUrl().queryParameter("id"));
        // The version check finishes off the main thread. The loop therefore idles the main looper
        // every 10 ms until a dialog exists or 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; ShadowAlertDialog.getLatestAlertDialog() == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One shown dialog in total proves the "1.0" screen showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button starts an activity whose data is STORE_URL followed by the package
        // name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Global_Class.STORE_URL + "com.dornenix.travelzonedriverapp",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    // The refreshed token is stored and sent at login, which stores the driver and opens Home.
    @Test
    public void tokenRefreshThenLogin() throws Exception {
        // onTokenRefresh is called directly. getToken returns the same value on each call in the
        // run, so the stored token can be compared with it.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, prefs().getString(Global_Class.My_PRIF_FIREBASE_ID, ""));
        reply("new_login.php", "{\"data\":\"TRUE\",\"type\":\"Login\",\"result\":"
                + "[{\"code\":\"TRUE\",\"name\":\"Ravi\",\"sno\":\"7\",\"mobileno\":\"9876543210\"}]}");
        // OTP_CODE and Mobile_No are set directly instead of going through the mobile screen. The
        // verification screen checks the typed code against OTP_CODE.
        Global_Class.OTP_CODE = "4321";
        Global_Class.Mobile_No = "9876543210";
        OTPVarification a = Robolectric.buildActivity(OTPVarification.class).setup().get();
        ((EditText) a.findViewById(R.id.otp_code)).setText("4321");
        a.findViewById(R.id.btn_verify).performClick();
        HttpUrl url = answer("new_login.php").getRequestUrl();
        assertEquals("9876543210", url.queryParameter("mobile"));
        assertEquals(token, url.queryParameter("token"));
        // Adding "" turns a null ANDROID_ID into the text "null", so the comparison works either
        // way.
        assertEquals("" + Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID),
                url.queryParameter("device_id"));
        // Login stores the flag and the first result row's name, sno and mobile number, and copies
        // sno and name into Global_Class.
        assertEquals("TRUE", prefs().getString(Global_Class.MY_PRIF_LOGIN, ""));
        assertEquals("Ravi", prefs().getString(Global_Class.MyPRIF_Name, ""));
        assertEquals("7", prefs().getString(Global_Class.MyPRIF_sno, ""));
        assertEquals("9876543210", prefs().getString(Global_Class.MyPRIF_mobile_no, ""));
        assertEquals("7", Global_Class.Share_MyPRIF_sno);
        assertEquals("Ravi", Global_Class.Share_MyPRIF_Name);
        assertEquals(Home_Activity.class.getName(), next(a));
    }

    // Checks and refusals: empty or wrong code sends nothing; data or code not "TRUE" toasts the type and stays.
    @Test
    public void loginChecksAndRefusals() throws Exception {
        Global_Class.OTP_CODE = "4321";
        // The two replies are used in order by the two clicks that pass the code check.
        reply("new_login.php", String.format(REFUSED, "Unknown driver"));
        // Here data is "TRUE" but the row's code is "FALSE", which is the second kind of refusal.
        reply("new_login.php", "{\"data\":\"TRUE\",\"type\":\"Blocked\",\"result\":[{\"code\":\"FALSE\"}]}");
        OTPVarification a = Robolectric.buildActivity(OTPVarification.class).setup().get();
        EditText code = a.findViewById(R.id.otp_code);
        View verify = a.findViewById(R.id.btn_verify);
        verify.performClick();
        assertEquals("Please Enter OTP", String.valueOf(code.getError()));
        code.setText("1234");
        verify.performClick();
        assertEquals("Wrong OTP", String.valueOf(code.getError()));
        // A count of 0 proves that neither the empty code nor the wrong code reached the server.
        assertEquals(0, server.getRequestCount());
        code.setText("4321");
        verify.performClick();
        answer("new_login.php");
        assertEquals("Unknown driver", ShadowToast.getTextOfLatestToast());
        verify.performClick();
        answer("new_login.php");
        assertEquals("Blocked", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        // assertNotEquals allows the flag to be either missing or "FALSE"; it only must not be
        // "TRUE".
        assertNotEquals("TRUE", prefs().getString(Global_Class.MY_PRIF_LOGIN, ""));
    }
}
