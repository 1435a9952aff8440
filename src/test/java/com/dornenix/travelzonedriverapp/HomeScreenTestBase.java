/*
 * Shared steps for screen tests: each screen is opened from Home with stored driver preferences,
 * the request it makes on start is awaited, and views are read as text.
 */
package com.dornenix.travelzonedriverapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens a screen through Home_Activity's entry button, as the driver does. */
public abstract class HomeScreenTestBase extends AppTestBase {
    /**
     * The request taken by the most recent show given an endpoint. A show with a null endpoint
     * leaves it unchanged.
     */
    protected RecordedRequest sent;

    /**
     * Builds the reply envelope; for example, ok("TRUE", "") gives {"data":"TRUE","type":"msg
     * TRUE","result":[]}.
     */
    protected static String ok(String data, String rows) {
        return "{\"data\":\"" + data + "\",\"type\":\"msg " + data + "\",\"result\":[" + rows + "]}";
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the full activity setup, then waits for the request made to endpoint and keeps it in
     * sent.
     */
    protected <T extends Activity> T show(ActivityController<T> screen, String endpoint) throws Exception {
        T activity = screen.setup().get();
        if (endpoint != null) sent = answer(endpoint);
        return activity;
    }

    /**
     * Stores driver id "1" and a driver name first; the expected queries in the tests depend on
     * these values.
     */
    protected <T extends Activity> T open(int button, Class<T> screen, String endpoint) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(Global_Class.MY_PRIF, 0).edit()
                .putString(Global_Class.MyPRIF_sno, "1").putString(Global_Class.MyPRIF_Name, "Ravi").commit();
        // Home asks for the destination list when it starts, so that reply is queued before Home
        // is built.
        reply("get_destination.php", ok("TRUE", "{\"name\":\"Agra\"},{\"name\":\"Delhi\"}"));
        Home_Activity home = show(Robolectric.buildActivity(Home_Activity.class), "get_destination.php");
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the target screen from the exact intent Home started, so any extras it carries
        // reach the screen.
        return show(Robolectric.buildActivity(screen, intent), endpoint);
    }
}
