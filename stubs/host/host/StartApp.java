package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.Splace_Screen_Activity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The host's part of the start (tools/start-app.sh), not a test: runs the launcher activity in
 * Robolectric as a phone would, against the backend stand-in at -Dbackend.url, and prints the
 * screen reached after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String url = System.getProperty("backend.url");
        Global_Class.BASE_URL = url;
        Global_Class.IMG_SUB_URL = url + "admin/upload/driver_image/";
        Global_Class.STORE_URL = url + "store/apps/details?id=";
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dornenix.travelzonedriverapp.com.squareup.picasso");

        Activity splash = Robolectric.buildActivity(Splace_Screen_Activity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // the screen's requests are answered on other threads; give them two seconds
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f && view.getVisibility() == View.VISIBLE) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (view instanceof Toolbar) {
                System.out.println("toolbar " + name + ": " + ((Toolbar) view).getTitle());
            } else if (view instanceof TextView) {
                System.out.println(name + ": " + ((TextView) view).getText());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
