/*
 * Shows one notification in full from the static Global_Class.PUB_NOTI_* values: the title in the
 * toolbar and the body, the image through Picasso, and the description and date. Opening the
 * screen also marks the notification read in DbHandler, which only takes effect if PUB_NOTI_DESC
 * exactly matches a stored description.
 */
package com.dornenix.travelzonedriverapp.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.R;
import com.squareup.picasso.Picasso;

public class NotificationShowActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView iview_img;
    TextView tview_date,tview_dis,tview_title;
    /**
     * Created with the activity as context before onCreate runs. No database is opened until
     * UpdateNotificationDetails runs.
     */
    DbHandler db= new DbHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_show_activity);

        // init must run first so that start finds the views already bound.
        init();
        start();
    }

    private void init() {
        toolbar=findViewById(R.id.toolbar);
        iview_img=findViewById(R.id.iview_img);
        tview_date=findViewById(R.id.tview_date);
        tview_dis=findViewById(R.id.tview_dis);
        tview_title=findViewById(R.id.tview_title);
    }

    private void start() {
        toolbar.setTitle(Global_Class.PUB_NOTI_TITLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            Picasso.get().load(Global_Class.PUB_NOTI_IMG_URL)
                    .placeholder(R.drawable.driver_app_logo)
                    .error(R.drawable.logo)
                    .into(iview_img);
        }catch (Exception e)
        {
            // An empty URL throws before Picasso can show the error logo.
            iview_img.setImageResource(R.drawable.logo);
        }
        try {
            // mark this notification as read
            db.UpdateNotificationDetails("TRUE",Global_Class.PUB_NOTI_DESC);
            // A database error is swallowed, which leaves the row unread while the screen still
            // shows.
            db.close();
        }catch (Exception e)
        {

        }
        tview_title.setText(Global_Class.PUB_NOTI_TITLE);
        tview_dis.setText(Global_Class.PUB_NOTI_DESC);
        tview_date.setText(Global_Class.PUB_NOTI_DATE);

    }
}
