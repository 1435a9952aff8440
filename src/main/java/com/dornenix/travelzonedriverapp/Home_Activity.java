/*
 * Main menu shown after login. onCreate copies the stored login from the MY_PRIF preferences into
 * the Global_Class Share_* statics, which the screens it opens then read. It wires thirteen
 * buttons to their screens and starts the destination load. onResume refreshes the unread count
 * from DbHandler each time the menu comes back to the front.
 */
package com.dornenix.travelzonedriverapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.notification.DbHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main menu after login: loads the stored login into the Global_Class Share_* fields, the
 * destination list for VehicleStatus, and shows the unread notification count.
 */
public class Home_Activity extends AppCompatActivity {
    Toolbar toolbar;
    TextView tview_noti_count;
    SharedPreferences sharedPreferences;

    /**
     * Paired by index with screens: buttons[i] opens screens[i], so both arrays must keep the same
     * order and length. The loop runs over buttons.length and would throw if screens were shorter.
     */
    int[] buttons = {R.id.btn_booking, R.id.btn_booking_history, R.id.btn_vehicle_status, R.id.btn_leave,
            R.id.btn_leave_apply, R.id.btn_diesel_entry, R.id.btn_salary_slip, R.id.btn_achievement,
            R.id.btn_bonus_details, R.id.btn_profile, R.id.btn_check_list, R.id.btn_notification, R.id.btn_about};
    Class<?>[] screens = {BookingActivity.class, BookingHistory.class, VehicleStatus.class, LeaveActivity.class,
            LeaveApply.class, DieselEntryActivity.class, SalarySlipActivity.class, Achievement.class,
            BonusDetails.class, Profile_View_Activity.class, CheckListActivity.class, NotificationActivity.class, About_Activity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sharedPreferences = getSharedPreferences(Global_Class.MY_PRIF, MODE_PRIVATE);
        // Each key falls back to "" when absent, so these statics are never null after this step.
        Global_Class.Share_MY_PRIF_LOGIN = sharedPreferences.getString(Global_Class.MY_PRIF_LOGIN, "");
        Global_Class.Share_MyPRIF_Name = sharedPreferences.getString(Global_Class.MyPRIF_Name, "");
        Global_Class.Share_MyPRIF_Password = sharedPreferences.getString(Global_Class.MyPRIF_Password, "");
        Global_Class.Share_MyPRIF_UserType = sharedPreferences.getString(Global_Class.MyPRIF_UserType, "");
        Global_Class.Share_MyPRIF_mobile_no = sharedPreferences.getString(Global_Class.MyPRIF_mobile_no, "");
        Global_Class.Share_MyPRIF_sno = sharedPreferences.getString(Global_Class.MyPRIF_sno, "");
        Global_Class.Share_MyPRIF_agency_id = sharedPreferences.getString(Global_Class.MyPRIF_agency_id, "");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("" + Global_Class.Share_MyPRIF_Name);
        setSupportActionBar(toolbar);
        tview_noti_count = findViewById(R.id.tview_noti_count);

        for (int i = 0; i < buttons.length; i++) {
            // Copied on each pass because the anonymous listener can capture only an effectively
            // final local, not the changing i.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Home_Activity.this, screen));
                }
            });
        }
        // Runs on every onCreate. The reply arrives later, so Global_Class.destination_arrayList
        // is empty or stale until then.
        getDestination();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh handle on each resume, closed right after reading, so the count is current when
        // the driver returns from the inbox.
        DbHandler dbHandler = new DbHandler(this);
        tview_noti_count.setText("Unread notifications : " + dbHandler.GetNoti());
        dbHandler.close();
    }

    private void getDestination() {
        Retrofit_Call.getApi().getFromCity().enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel datamodel = response.body();
                // Retrofit gives a null body for an error status, and this check skips it. On TRUE
                // the list is cleared before the add, so repeated loads don't duplicate entries.
                if (datamodel != null && datamodel.getData().equals("TRUE")) {
                    Global_Class.destination_arrayList.clear();
                    Global_Class.destination_arrayList.addAll(datamodel.getResult());
                }
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // A failure is only logged; the list keeps whatever it held before.
                Log.d("onFailure", "" + t.toString());
            }
        });
    }
}
