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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Points the app at a MockWebServer and does the host's part, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MockWebServer server;
    private final Map<String, ConcurrentLinkedDeque<String>> replies = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // Answers by the endpoint's file name; the last answer queued for it repeats. None, or "", is an error status.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                ConcurrentLinkedDeque<String> queue = replies.get(endpoint(request));
                String body = queue == null ? null : queue.size() > 1 ? queue.poll() : queue.peek();
                return body == null || body.isEmpty() ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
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

    private static String endpoint(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Queues the server's answer to an endpoint, e.g. reply("send_otp.php", "{...}"); "" is a 404. */
    protected void reply(String endpoint, String json) {
        replies.computeIfAbsent(endpoint, k -> new ConcurrentLinkedDeque<>()).add(json);
    }

    /** Takes the app's next request to that endpoint and runs the main looper until its callback has run. */
    protected RecordedRequest answer(String endpoint) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("the app sent no request to " + endpoint, request);
        } while (!endpoint(request).equals(endpoint));
        settle();
        return request;
    }

    /** Runs the main looper until no call is in flight (OkHttp names its thread after the call) and all it posted has run. */
    protected static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        boolean inFlight;
        do {
            Thread.sleep(10);
            looper.idle();
            inFlight = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                inFlight |= thread.getName().startsWith("OkHttp http");
            }
        } while (inFlight && System.currentTimeMillis() < end);
        looper.idle();
    }
}
