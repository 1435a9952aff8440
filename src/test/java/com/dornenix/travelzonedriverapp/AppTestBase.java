package com.dornenix.travelzonedriverapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Points the app at a MockWebServer and does the host's part, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        Global_Class.BASE_URL = server.url("/").toString();
        Global_Class.IMG_SUB_URL = Global_Class.BASE_URL + "admin/upload/driver_image/";
        Global_Class.STORE_URL = Global_Class.BASE_URL + "store/apps/details?id=";
        Global_Class.Share_MyPRIF_sno = "1";
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dornenix.travelzonedriverapp.com.squareup.picasso");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Queues the server's next answer. */
    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Takes the app's next request and runs the main looper until its callback has run. */
    protected RecordedRequest answer() throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("the app sent no request", request);
        settle();
        return request;
    }

    /** Runs what other threads post to the main looper, until it stays quiet for 150 ms. */
    protected static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000, quiet = 0;
        while (System.currentTimeMillis() < end) {
            if (!looper.isIdle()) {
                looper.idle();
                quiet = System.currentTimeMillis();
            } else if (quiet > 0 && System.currentTimeMillis() - quiet > 150) {
                break;
            }
            Thread.sleep(5);
        }
    }
}
