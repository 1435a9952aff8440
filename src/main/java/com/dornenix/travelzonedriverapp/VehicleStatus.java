/*
 * Lets the driver report where the assigned vehicle is heading and later stop that report, all
 * through the server's vehicle_status endpoint. onCreate binds the views, builds the destination
 * picker and the listeners, then asks for the current state with type get_data. The reply's data
 * field chooses the layout: on TRUE it fills the vehicle fields for a new entry, and on START it
 * shows a locked destination with only the stop button. Submit sends the picked destination name
 * with type Update, stop sends type STOP, and a matching reply closes the screen. One progress
 * dialog is shown for each request and dismissed when its callback finishes.
 */
package com.dornenix.travelzonedriverapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.DataModel.Result;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleStatus extends AppCompatActivity {

    Toolbar toolbar;
    EditText vehicle_no, vehicle_name, guest_type, source, choose_date;
    TextView destination;
    Spinner choose_time;
    DatePickerDialog picker;
    TimePickerDialog timePickerDialog;
    Button btn_submit;
    String select_destination_id;
    ProgressDialog progressDialog;
    SpinnerDialog spinnerDialog;
    Button btn_stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_status);

        Init();
        Start();
        vehicle_status("", "get_data");

    }

    public void Init() {
        vehicle_no = findViewById(R.id.vehicle_no);
        vehicle_name = findViewById(R.id.vehicle_name);
        guest_type = findViewById(R.id.guest_type);
        source = findViewById(R.id.source);
        destination = findViewById(R.id.destination);
        choose_date = findViewById(R.id.choose_date);
        choose_time = findViewById(R.id.choose_time);
        // One dialog instance is reused for every request; vehicle_status shows it and both
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("loading...");
        btn_submit = findViewById(R.id.btn_submit);
        btn_stop = findViewById(R.id.btn_stop);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Vehicle Status");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    public void Start() {

        load();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check relies on the field still holding exactly this text until a
                // destination is picked; any other text, including an empty one, is sent as the
                // destination.
                if (destination.getText().toString().equals("Enter Destination")) {
                    Toast.makeText(VehicleStatus.this, "Please Enter Destination", Toast.LENGTH_SHORT).show();
                } else {
                    // Exceptions thrown while starting the request are caught and dropped here;
                    // network errors reach onFailure instead.
                    try {
                        vehicle_status("" + destination.getText().toString(), "Update");
                    } catch (Exception e) {

                    }
                }
            }
        });
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    vehicle_status("", "STOP");
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * The picker lists names in the order of Global_Class.destination_arrayList. Only the
     * chosen name is copied into the field and sent; no id goes with it.
     */
    private void load() {
        // The handler reads spinnerDialog only when clicked, and the dialog is created further
        // down in this method, which runs during onCreate before any click can happen.
        destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog.showSpinerDialog();
            }
        });

        Log.d("GGGGGGGGGG", "gvfdgdf  " + new Gson().toJson(Global_Class.destination_arrayList));
        final ArrayList<String> items = new ArrayList<>();
        // An empty list gives a picker with no entries, so no destination can be chosen and submit
        // keeps showing the prompt toast.
        for (Result city : Global_Class.destination_arrayList) {
            items.add(city.getName());
        }
        spinnerDialog = new SpinnerDialog(VehicleStatus.this, items, "Select Destination ", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                destination.setText(item);
            }
        });

    }

    private void vehicle_status(String destination1, String type) {
        progressDialog.show();
        // The driver id comes from Global_Class.Share_MyPRIF_sno; each argument is prefixed with
        // an empty string so it is sent as text.
        Call<Datamodel> call = Retrofit_Call.getApi().vehicle_status("" + Global_Class.Share_MyPRIF_sno, "" + destination1, "" + type);
        Log.d("MMMMMMMM", "?driverid=" + Global_Class.Share_MyPRIF_sno + "&destination=" + destination1 + "&type=" + type);
        call.enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel data = response.body();
                // An error status has no body and is handled as a failure.
                if (data == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                // The result list is only read in the get_data branches, where index 0 is used, so
                // a TRUE or START reply must carry at least one result.
                ArrayList<Result> result = (ArrayList<Result>) data.getResult();
                // type is the value this request was sent with, so the same reply field is judged
                // differently per request; no call in this class reaches the default branch.
                switch (type) {
                    case "Update": {
                        // Only a TRUE reply closes the screen and shows the server's message from
                        // getType; any other reply leaves the form open with no message.
                        if (data.getData().equals("TRUE")) {
                            finish();
                            Toast.makeText(VehicleStatus.this, "" + data.getType(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case "STOP": {
                        // A stop is confirmed only when data echoes STOP; otherwise the screen
                        // stays open with the stop button still shown.
                        if (data.getData().equals("STOP")) {
                            finish();
                            Toast.makeText(VehicleStatus.this, "" + data.getType(), Toast.LENGTH_SHORT).show();
                        }


                        break;
                    }
                    case "get_data": {

                        if (data.getData().equals("TRUE")) {
                            vehicle_no.setText(result.get(0).getVehicleno());
                            vehicle_name.setText(result.get(0).getVehicleName());
                            guest_type.setText(result.get(0).getGuestType());
                            source.setText(result.get(0).getSource());
                        } else if (data.getData().equals("START")) {
                            vehicle_no.setText(result.get(0).getVehicleno());
                            vehicle_name.setText(result.get(0).getVehicleName());
                            guest_type.setText(result.get(0).getGuestType());
                            source.setText(result.get(0).getSource());
                            destination.setText(result.get(0).getDestination());
                            // Disabling the field stops the picker from opening, so a running
                            // trip's destination cannot be changed from here.
                            destination.setEnabled(false);
                            btn_stop.setVisibility(View.VISIBLE);
                            btn_submit.setVisibility(View.GONE);
                        } else {
                            btn_stop.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                            Toast.makeText(VehicleStatus.this, "" + data.getType(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Runs after the switch for every type, including branches that already called
                // finish.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {

                // Every failure, including an error status routed here from onResponse, shows the
                // same connection message.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", "" + t.toString());
                progressDialog.dismiss();
            }
        });
    }
}
