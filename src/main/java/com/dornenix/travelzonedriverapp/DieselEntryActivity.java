/*
 * Records a diesel fill-up of kilometres, litres and rate for the logged-in driver and shows the
 * driver amount the server works out. The button checks the three fields in order and calls
 * sendData(), which posts them with the driver's name and number from Global_Class. On a "TRUE"
 * reply, a non-cancellable popup shows the amount, with a sad face and loss message when it is
 * negative, and its button returns to Home_Activity. Other replies show the server's type text,
 * and failures show a connectivity message.
 */
package com.dornenix.travelzonedriverapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.DataModel.Result;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DieselEntryActivity extends AppCompatActivity {

    Toolbar toolbar;
    ProgressDialog progressDialog;
    EditText km,diesel,diesel_rate;
    Button btn_load_diesel_entry;
    /**
     * One Dialog is reused for each successful entry; its layout is set again each time before it
     * is shown.
     */
    Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diesel_entry);
        init();
        start();
    }

    private void init() {
        km=findViewById(R.id.km);
        diesel =findViewById(R.id.diesel);
        diesel_rate=findViewById(R.id.diesel_rate);
        btn_load_diesel_entry=findViewById(R.id.btn_load_diesel_entry);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Diesel Entry");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Shown by sendData() and dismissed by whichever callback ends the request.
        progressDialog = new ProgressDialog(DieselEntryActivity.this);
        progressDialog.setMessage("Loading ....");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setTitle("Please Wait..");
        myDialog= new Dialog(DieselEntryActivity.this);
    }

    private void start() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_load_diesel_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in the order km, diesel, rate, and only the first blank one
                // gets an error; the check trims spaces, but sendData() is given the untrimmed
                // text.
                if (km.getText().toString().trim().equals("")) {
                    km.setError("KM No Can't be blank");
                    km.setFocusable(true);
                } else {
                    if(diesel.getText().toString().trim().equals(""))
                    {
                        diesel.setError("Diesel No Can't be blank");
                        diesel.setFocusable(true);
                    }else
                    {
                        if(diesel_rate.getText().toString().trim().equals(""))
                        {
                            diesel_rate.setError("Diesel Rate No Can't be blank");
                            diesel_rate.setFocusable(true);

                        }else {
                            // Catches anything thrown while starting the request; errors from the
                            // response arrive later in the callbacks and are not caught here.
                            try {
                                sendData("" + km.getText().toString(), "" + diesel.getText().toString(), "" + diesel_rate.getText().toString());
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Somthing Wen't Wrongs", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }
            }
        });
    }


    private void sendData(String km, String diesel, String diesel_rate) {
        progressDialog.show();


        Retrofit_Call.getApi().Send_Diesel("" + Global_Class.Share_MyPRIF_Name, "" + Global_Class.Share_MyPRIF_sno, ""+km,""+diesel,""+diesel_rate).enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                // Retrofit gives a null body for a non-2xx status or an empty reply, so a null
                // here is routed into onFailure along with the status code.
                Datamodel datamodel = response.body();
                // An error status has no body and is handled as a failure.
                if (datamodel == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                // The results are read before the status check, so they are fetched even when data
                // is not "TRUE".
                ArrayList<Result> result = (ArrayList<Result>) datamodel.getResult();
                ArrayList<String> driveramount = new ArrayList<>();

                if (datamodel.getData().equals("TRUE")) {

                    myDialog.setContentView(R.layout.popup_disel_entry_layout);

                    // With both flags off, the popup can be closed only through btnHome.
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.setCancelable(false);

                    ImageView emojis = myDialog.findViewById(R.id.emojis);
                    TextView msg = myDialog.findViewById(R.id.msg);
                    TextView profit_loss = myDialog.findViewById(R.id.profit_loss);
                    final TextView driver_amount = myDialog.findViewById(R.id.driver_amount);
                    Button btnHome = myDialog.findViewById(R.id.btnHome);
                     // The form is cleared only after a successful entry, so a failed attempt
                     // keeps the entered values.
                     DieselEntryActivity.this.km.setText("");
                     DieselEntryActivity.this.diesel.setText("");
                     DieselEntryActivity.this.diesel_rate.setText("");
                    // Each result overwrites the same TextView, so with several results the last
                    // one's amount is what stays on screen.
                    for (final Result result1 : result) {
                        driveramount.add(result1.getDriverBonus());
                        Log.d("aaaaaaaaaaaaaaaaa", "" + result1.getDriverAmount());

                        try {
                            // A value that parses below zero, such as "-120.5", switches to the
                            // unhappy icon and loss text; otherwise the popup keeps its layout
                            // defaults.
                            if (Float.valueOf(result1.getDriverAmount()) < 0) {
                                emojis.setImageResource(R.drawable.ic_unhappy);
                                msg.setText("Sorry");
                                profit_loss.setText("You have loss");
                                driver_amount.setText("₹ " + result1.getDriverAmount());

                            } else {

                                driver_amount.setText("₹ " + result1.getDriverAmount());

                            }
                        } catch (Exception e) {

                            // When the amount is not a valid number, the raw text is still shown,
                            // with no icon or message change.
                            driver_amount.setText("₹ " + result1.getDriverAmount());

                        }

                    }

                    Toast.makeText(getApplicationContext(), "Sucessfully", Toast.LENGTH_SHORT).show();

                    btnHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                            // Home_Activity is started on top of the stack, and this activity is
                            // not finished here.
                            Intent intent = new Intent(DieselEntryActivity.this,Home_Activity.class);
                            startActivity(intent);
                        }
                    });
                    myDialog.show();



                }
                else {
                    // For a reply that is not "TRUE", the server's type field is shown as the
                    // message.
                    Toast.makeText(getApplicationContext(), datamodel.getType(), Toast.LENGTH_SHORT).show();
                }
                // Reached on both branches of a non-null body, so the progress dialog always
                // closes after a reply.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", "" + t.toString());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
