/*
 * Runs the day-leave form. Two date pickers write dd-MM-yyyy text into the from and to fields, two
 * spinners give the times, and the apply button checks the entries before the static leave_request
 * sends them with Retrofit. init looks up the views and records the current hour. start must run
 * after it, because it wires the listeners that use those views. Validation reads the dates back
 * from the text fields and keeps the time gap in seconds in difference. leave_request shows the
 * progress dialog, enqueues Apply_leave with the driver number from Global_Class and, on a "TRUE"
 * reply, runs the caller's reset.
 */
package com.dornenix.travelzonedriverapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveActivity extends AppCompatActivity {

    DatePickerDialog picker;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    TextView select_date_from;
    TextView select_date_to;

    /**
     * Padded parts set by the pickers. The month fields are rewritten on every pick, the day
     * fields only when the day is below 10; validation reads the text fields instead.
     */
    String date_from;
    String month_from;
    String date_to;
    String month_to;

    Button byn_apply_day;
    Spinner start_time;
    Spinner end_time;
    String from_time;
    String to_time;
    /**
     * Hour of day (0–23) when the screen was created. It is not refreshed, so a screen left open
     * keeps the old hour for the today check.
     */
    int hours;
    /**
     * End time minus start time in seconds. It is only read on a click that chose both times,
     * since an unset time empties both strings and that check runs first.
     */
    long difference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        // start must follow init, because its listeners use the views init looks up.
        init();
        start();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Leave Application");
        setSupportActionBar(toolbar);
        // Not null here, since setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ....");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setTitle("Please Wait..");

        select_date_from = findViewById(R.id.select_date_from);
        select_date_to = findViewById(R.id.select_date_to);
        byn_apply_day = findViewById(R.id.byn_apply_day);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        // java.sql.Time inherits the deprecated Date.getHours, which gives the local hour 0–23.
        hours = new Time(System.currentTimeMillis()).getHours();

    }

    private void start() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        select_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar calendar = Calendar.getInstance();
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                int mMonth = calendar.get(Calendar.MONTH);
                int mYear = calendar.get(Calendar.YEAR);
                picker = new DatePickerDialog(LeaveActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is 0-based, hence the +1. The branches zero-pad a
                                // day or month below 10, so March 5 shows as "05-03-" plus the
                                // year, matching the pattern used when validating.
                                month_from = String.valueOf((monthOfYear + 1));
                                if ((monthOfYear + 1)< 10 && dayOfMonth < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    date_from = "0" + dayOfMonth;
                                    select_date_from.setText(date_from + "-" + (month_from) + "-" + year);
                                } else if ((monthOfYear + 1)< 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    select_date_from.setText(dayOfMonth + "-" + (month_from) + "-" + year);
                                } else if (dayOfMonth < 10) {
                                    date_from = "0" + dayOfMonth;
                                    select_date_from.setText(date_from + "-" + (month_from) + "-" + year);
                                } else {
                                    // Both parts are already two digits here.
                                    select_date_from.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                }

                            }
                        }, mYear, mMonth, mDay);
                // Earlier days can't be picked, and today stays the first selectable day.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        select_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                int mMonth = calendar.get(Calendar.MONTH);
                int mYear = calendar.get(Calendar.YEAR);
                picker = new DatePickerDialog(LeaveActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same padding as the from picker, written to the to field.
                                month_to = String.valueOf((monthOfYear + 1));
                                if ((monthOfYear + 1)< 10 && dayOfMonth < 10) {
                                    month_to = "0" + (monthOfYear + 1);
                                    date_to = "0" + dayOfMonth;
                                    select_date_to.setText(date_to + "-" + (month_to) + "-" + year);
                                } else if ((monthOfYear + 1)< 10) {
                                    month_to = "0" + (monthOfYear + 1);
                                    select_date_to.setText(dayOfMonth + "-" + (month_to) + "-" + year);
                                } else if (dayOfMonth < 10) {
                                    date_to = "0" + dayOfMonth;
                                    select_date_to.setText(date_to + "-" + (month_to) + "-" + year);
                                } else {
                                    select_date_to.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                }

                            }
                        }, mYear, mMonth, mDay);
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        byn_apply_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date_obj_from = null;
                Date date_obj_to = null;
                // The literal "Select Date" is the placeholder. The reset writes the same text
                // back after a successful request, so this check still works for the next entry.
                if(select_date_from.getText().toString().equals("Select Date")){
                    Toast.makeText(getApplicationContext(), "Please Select From Date", Toast.LENGTH_SHORT).show();
                }else if(select_date_to.getText().toString().equals("Select Date")){
                    Toast.makeText(getApplicationContext(),"Please Select To Date", Toast.LENGTH_SHORT).show();
                }else{
                    // If either spinner is on its placeholder, both times are cleared, so a single
                    // chosen time counts as none.
                    if(start_time.getSelectedItem().toString().equals("Select Time") || end_time.getSelectedItem().toString().equals("Select Time")){
                        from_time = "";
                        to_time = "";
                    }else{
                        from_time = start_time.getSelectedItem().toString();
                        to_time = end_time.getSelectedItem().toString();

                        // Both times parse onto the same base day, so "09:00" to "17:30" gives
                        // 30,600,000 ms, or 30600 seconds after the division.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                        Date d1 = null;
                        Date d2 = null;

                        try {
                            d1 = format.parse(from_time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        try {
                            d2 = format.parse(to_time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        difference = d2.getTime() - d1.getTime();
                        difference = difference/1000;
                    }

                    // Reads back the text the pickers wrote, using the same pattern.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

                    try {
                        date_obj_from = format.parse(select_date_from.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        date_obj_to = format.parse(select_date_to.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    System.out.println("dateeeeeee : "+format.format(date_obj_from));
                    System.out.println("dateeeeeee : "+format.format(date_obj_to));

                    // Dates parse to midnight, so two picks of the same day compare equal and take
                    // the same-day branch.
                    if(date_obj_from.before(date_obj_to) || date_obj_from.equals(date_obj_to)) {
                        // A same-day request needs both times, an end after the start, and, for
                        // today, a start hour later than the hour saved when the screen opened.
                        if(date_obj_from.equals(date_obj_to)){
                            if(from_time.equals("") && to_time.equals("")){
                                Toast.makeText(getApplicationContext(), "Please Select Time", Toast.LENGTH_SHORT).show();
                            }else{
                                if(difference > 0){
                                    Log.d("Ondate", "onClick: "+Integer.valueOf(from_time.substring(0, 2)));
                                    // The hour is read from the first two characters, so times
                                    // must be zero-padded "HH:mm". If the screen was opened at
                                    // 10:xx, "11:00" passes today and "10:30" is rejected; a later
                                    // day takes any hour.
                                    if(!format.format(date_obj_from).equals(format.format(new Date())) || hours < Integer.valueOf(from_time.substring(0, 2))){
                                        try {
                                            // The dates go as the displayed dd-MM-yyyy text, and
                                            // the times as the spinner strings.
                                            leave_request("" + select_date_from.getText().toString(),
                                                    "" + from_time,
                                                    "" + select_date_to.getText().toString(),
                                                    "" + to_time);
                                        }catch (Exception e){
                                            // This catch covers only errors raised while starting
                                            // the request; replies and network failures arrive
                                            // later in the callbacks.
                                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        Toast.makeText(getApplicationContext(), "Select Valid Time", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), "To Time should be greater than From Time ", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }else{
                            // A span of several days still needs both times, and the end must be
                            // later than the start by the clock, so 18:00 on the first day to
                            // 09:00 on a later day is refused.
                            if(from_time.equals("") && to_time.equals("")){
                                Toast.makeText(getApplicationContext(), "Please Select Time", Toast.LENGTH_SHORT).show();
                            }else{
                                if(difference > 0){
                                    try {
                                        leave_request("" + select_date_from.getText().toString(),
                                                "" + from_time,
                                                "" + select_date_to.getText().toString(),
                                                "" + to_time);
                                    }catch (Exception e){
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), "To Time should be greater than From Time ", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "To date should not be smaller than From date ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    /**
     * Uses the application context for toasts. The reset restores the "Select Date" placeholders
     * and both spinners, which is the state the apply checks test for.
     */
    private void leave_request(String date_from,String time_from, String date_to,String time_to) {
        leave_request(getApplicationContext(), progressDialog, date_from, time_from, date_to, time_to, new Runnable() {
            @Override
            public void run() {
                select_date_from.setText("Select Date");
                select_date_to.setText("Select Date");
                start_time.setSelection(0);
                end_time.setSelection(0);
            }
        });
    }

    /** The request itself; reset clears the caller's form once the server answers "TRUE". The leave tabs send through it too. */
    static void leave_request(final Context context, final ProgressDialog progressDialog, String date_from, String time_from,
                              String date_to, String time_to, final Runnable reset) {
        // Shown before the call and dismissed at the end of each callback.
        progressDialog.show();
        // Apply_leave takes the times before the dates, the reverse of this method's parameters,
        // so keep that order if either signature changes. Retrofit runs the call off the main
        // thread and delivers the callbacks on it.
        Retrofit_Call.getApi().Apply_leave(
                Global_Class.Share_MyPRIF_sno,
                time_from,
                time_to,
                date_from,
                date_to
        ).enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                // Only the exact string "TRUE" counts as success. Any other value, or an error
                // status with no body, shows the error toast and leaves the form filled in.
                if (response.body() != null && response.body().getData().equals("TRUE")) {
                    Toast.makeText(context, "Applied Successfully", Toast.LENGTH_SHORT).show();
                    reset.run();
                } else{
                    Toast.makeText(context, "Something Wen't Wrongs", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // Called for network or conversion errors; an error status from the server arrives
                // in onResponse instead.
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", "" + t.toString());
                progressDialog.dismiss();
            }
        });
    }
}
