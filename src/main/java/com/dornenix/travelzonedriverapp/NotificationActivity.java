/*
 * Lists the notifications kept by DbHandler and lets the driver open, delete or clear them. load
 * rebuilds the adapter from db.GetNotifications, and it runs on every resume and after every
 * delete. The notifications field that load replaces is the list that tap and long-press positions
 * index into. Opening a row passes its columns to NotificationShowActivity through the
 * Global_Class PUB_NOTI_* statics.
 */
package com.dornenix.travelzonedriverapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzonedriverapp.notification.DbHandler;
import com.dornenix.travelzonedriverapp.notification.NotificationShowActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inbox of the notifications stored by DbHandler. A tap opens one, a long press deletes it, and
 * Clear All deletes every row.
 */
public class NotificationActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView list_notification;
    TextView place_holder;
    Button btn_clear_all;
    /**
     * A single handler for the activity's lifetime, shared by every listener and by load.
     */
    DbHandler db = new DbHandler(this);
    /**
     * load replaces this list rather than refilling it. Positions from the ListView index into the
     * list loaded last, so it must stay in step with the adapter.
     */
    ArrayList<HashMap<String, String>> notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_notification = findViewById(R.id.list_notification);
        place_holder = findViewById(R.id.place_holder);
        btn_clear_all = findViewById(R.id.btn_clear_all);

        list_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row again by its id, not from the list copy, and takes the first
                // match. Integer.valueOf throws if the id column is not numeric.
                HashMap<String, String> row = db.GetNotificationById(Integer.valueOf(notifications.get(position).get("id"))).get(0);
                Global_Class.PUB_NOTI_TITLE = row.get("title");
                Global_Class.PUB_NOTI_DESC = row.get("des");
                Global_Class.PUB_NOTI_IMG_URL = row.get("img_url");
                Global_Class.PUB_NOTI_DATE = row.get("date");
                Global_Class.PUB_NOTI_ACTION = row.get("action");
                startActivity(new Intent(NotificationActivity.this, NotificationShowActivity.class));
            }
        });
        list_notification.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes by the row's stored id, then reloads so positions match the new list.
                // Returning true consumes the press, so no tap follows it.
                db.DeleteNotification(Integer.valueOf(notifications.get(position).get("id")));
                load();
                return true;
            }
        });
        btn_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.DeleteAll();
                load();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        notifications = db.GetNotifications();
        // Keys and view ids pair by index. title, des and date fill the text views, while show
        // goes to the unread mark through the binder below.
        SimpleAdapter adapter = new SimpleAdapter(this, notifications, R.layout.card_notification_list,
                new String[]{"title", "des", "date", "show"},
                new int[]{R.id.tview_title, R.id.tview_dis, R.id.tview_date, R.id.tview_unread});
        // Unread rows ("show" is "FALSE") keep the NEW mark; read ones hide it.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String text) {
                if (view.getId() != R.id.tview_unread) {
                    // Returning false lets SimpleAdapter set the text as usual.
                    return false;
                }
                view.setVisibility("FALSE".equals(text) ? View.VISIBLE : View.GONE);
                return true;
            }
        });
        list_notification.setAdapter(adapter);
        // The placeholder shows only when the table returned no rows, as after Clear All.
        place_holder.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
