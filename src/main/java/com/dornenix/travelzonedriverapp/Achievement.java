/*
 * Shows the driver's monthly achievement card. onCreate binds the views and toolbar in Init(),
 * then Start() wires the back arrow and calls load(), which requests target data for the driver id
 * in Global_Class.Share_MyPRIF_sno. A progress dialog stays up while the request runs and is
 * dismissed in the callbacks. For each result whose code is "TRUE", the card is made visible and
 * filled with the vehicle type, current month name, income, bonus and trip count, along with three
 * income tiers picked by vehicle type.
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.DataModel.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Achievement extends AppCompatActivity {
    Toolbar toolbar;
    CardView card_achievement;
    TextView tview_t_i_3rd,tview_total,tview_t_i_2st, tview_t_i_1st,tview_vehicle,tview_month,tview_bonus,tview_trip;
    ProgressDialog progressDialog;
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat month_date;
    String month_name;

    /**
     * The month name is computed once, when the activity object is constructed, as the full month
     * name in the default locale, for example "March"; it is not refreshed later.
     */
    public Achievement() {
        month_date = new SimpleDateFormat("MMMM");
        month_name = month_date.format(cal.getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        Init();
        Start();
    }

    public void Init(){
        tview_total=findViewById(R.id.tview_total);
        tview_t_i_3rd=findViewById(R.id.tview_t_i_3rd);
        tview_t_i_2st=findViewById(R.id.tview_t_i_2st);
        tview_t_i_1st=findViewById(R.id.tview_t_i_1st);
        tview_vehicle=findViewById(R.id.tview_vehicle);
        tview_month=findViewById(R.id.tview_month);
        tview_bonus=findViewById(R.id.tview_bonus);
        tview_trip=findViewById(R.id.tview_trip);
        card_achievement=findViewById(R.id.card_achievement);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Achievement");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("Loading...");
    }


    public void Start(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The try only covers exceptions thrown while building and enqueuing the request; errors
        // inside the asynchronous callbacks are not caught here.
        try {
            load();
        }catch (Exception e){
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_SHORT).show();
        }


    }

    private void load() {
        progressDialog.show();
        // The driver serial number is turned into a String by concatenating it with an empty
        // string.
        Retrofit_Call.getApi().Get_target_Data(""+Global_Class.Share_MyPRIF_sno).enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                // An error status has no body, and a failure reply may have no result list.
                if (response.body() == null || response.body().getResult() == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Result> result = (ArrayList<Result>) response.body().getResult();
                // Every result row writes into the same views, so when several rows are marked
                // TRUE the last one is what stays on screen.
                for (Result result1 : result) {

                    // The code check is case-sensitive, so "true" or "True" leads to the error
                    // toast instead of the card.
                    if (result1.getCode().equals("TRUE")) {
                        card_achievement.setVisibility(View.VISIBLE);
                        tview_vehicle.setText(result1.getVehicleType());
                        tview_month.setText(month_name);
                        // Only the exact spellings "Innova" and "INNOVA" select the higher tiers;
                        // any other value, such as "innova", gets the lower set. The single |
                        // evaluates both equals calls.
                        if (result1.getVehicleType().equals("Innova") | result1.getVehicleType().equals("INNOVA")) {
                            // Tier amounts are fixed strings in Indian digit grouping, not values
                            // from the response.
                            tview_t_i_1st.setText("1,00,000");
                            tview_t_i_2st.setText("1,25,000");
                            tview_t_i_3rd.setText("1,50,000");
                        } else {
                            tview_t_i_1st.setText("75,000");
                            tview_t_i_2st.setText("1,00,000");
                            tview_t_i_3rd.setText("1,25,000");
                        }
                        // Income and bonus are shown as received, prefixed with the rupee sign.
                        tview_total.setText("₹ " + result1.getTotalMonthlyIncome());
                        tview_bonus.setText("₹ " + result1.getDriverBonus());
                        tview_trip.setText(result1.getNoOfTrip());
                    } else {
                        Toast.makeText(getApplicationContext(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();

                    }

                }
                // The dialog is dismissed once after all rows are processed, whatever their codes
                // were.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // This path covers cases where no usable reply arrives, such as a network error or
                // a body that cannot be converted.
                Log.d("AAAAAA", "Error" + t.toString());
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet ", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
