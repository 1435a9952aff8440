/*
 * Shows the driver's salary slip for a month picked from a spinner. Init finds the views and sets
 * up the toolbar and progress dialog, and Start hides the result card and wires the back arrow and
 * search button. Each search sends the month number and the stored driver serial number to the
 * salary endpoint. A reply with code TRUE fills the card with the amounts, and a failure hides the
 * card again.
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.DataModel.Result;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalarySlipActivity extends AppCompatActivity {

    /**
     * Set when the activity object is built: month_name holds the current month's full name,
     * formatted with the default locale.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
    String month_name = month_date.format(cal.getTime());

    TextView driver_salary, driver_bhatta, driver_advance, driver_fine,
            driver_diesel_bonus, driver_total_income, tview_toll_parking, cur_month,driver_target_income;

    Toolbar toolbar;
    Spinner spinner;

    CardView cardView;

    ProgressDialog progressDialog;
    Button btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_slip);
        Init();
        Start();
    }

    public void Init() {
        btnSearch = findViewById(R.id.btn_search);
        spinner = findViewById(R.id.btn_select_month);
        driver_salary = findViewById(R.id.driver_salary);
        driver_bhatta = findViewById(R.id.driver_bhatta);
        driver_diesel_bonus = findViewById(R.id.driver_diesel_bonus);
        driver_target_income = findViewById(R.id.driver_target_income);
        driver_advance = findViewById(R.id.driver_advance);
        driver_fine = findViewById(R.id.driver_fine);
        driver_total_income = findViewById(R.id.driver_total_income);
        tview_toll_parking = findViewById(R.id.tview_toll_parking);
        cur_month = findViewById(R.id.month);
        cardView = findViewById(R.id.card_driver_income_list);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Salary Slip");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("Loading...");
    }

    public void Start() {
        // The card stays hidden until the first search gets a reply.
        cardView.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();

            }
        });
    }

    private void sendData() {
        progressDialog.show();
        // Spinner positions start at 0, so position 0 is sent as month 1 and position 4 as month
        // 5.
        int month=spinner.getSelectedItemPosition()+1;
        // The argument order is month first, then the serial number, both as strings.
        Call<Datamodel> call = Retrofit_Call.getApi().Salary_slip_list(""+ month, ""+ Global_Class.Share_MyPRIF_sno);
        call.enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                // The card is shown as soon as any reply arrives, before the result codes are
                // checked.
                cardView.setVisibility(View.VISIBLE);
                Datamodel datamodel = response.body();
                // An error status has no body and is handled as a failure.
                if (datamodel == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                    for (Result result : datamodel.getResult()) {
                        if (result.getCode().equals("TRUE")) {
                            // The heading takes the spinner's current text, read when the reply
                            // arrives rather than when the search was sent.
                            cur_month.setText(""+spinner.getSelectedItem());
                            driver_salary.setText("₹ " + result.getDriver_salary());
                            driver_bhatta.setText("₹ " + result.getDriver_bhatta());
                            driver_diesel_bonus.setText("₹ " + result.getDiesel_bonus());
                            tview_toll_parking.setText("₹ " + result.getTotalToll());
                            driver_target_income.setText("₹ " + result.getTarget_income());
                            // Advance and fine are shown without the rupee sign, unlike the other
                            // amounts.
                            driver_advance.setText(""+result.getAdvance());
                            driver_fine.setText(""+result.getFine());
                            driver_total_income.setText("₹ " + result.getTotal_driver_salary());
                            cardView.setVisibility(View.VISIBLE);
                        } else {
                            // A result without code TRUE leaves the card showing whatever values
                            // it already held.
                            Toast.makeText(getApplicationContext(), "Something Wen't Wrongs", Toast.LENGTH_SHORT).show();
                        }
                    }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // Any failure, including the null-body case routed here, hides the card and closes
                // the progress dialog.
                cardView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", t.toString() + "");
                progressDialog.dismiss();
            }
        });
    }
}
