/*
 * Starts sign-in by asking for the driver's mobile number and sending a one-time code to it. While
 * typing, a check icon shows when the text is exactly ten characters long. Continue makes a random
 * four-digit code, stores it and the number in Global_Class, and sends both to the server, which
 * opens OTPVarification as a new task on a "TRUE" reply. Start() also runs a version check through
 * ForceUpdateAsync with the installed version name.
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.update.ForceUpdateAsync;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterMobileActivity extends AppCompatActivity {
    private static final String TAG = "OTP Code";
    EditText mobile_no;
    TextView btnContinue;
    ImageView back, checkIcon;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile);
        Init();
        Start();
    }

    public void Init() {
        btnContinue = findViewById(R.id.btnContinue);
        mobile_no = findViewById(R.id.mobile_no);
        checkIcon = findViewById(R.id.checkIcon);

        progressDialog = new ProgressDialog(EnterMobileActivity.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("Loading...");
    }

    public void Start() {

        mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the length is checked, not the digits, so any ten characters show the icon.
                if (s.length() == 10) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only blankness is checked here, so a number of any length can be sent.
                if (mobile_no.getText().toString().trim().equals("")) {
                    mobile_no.requestFocus();
                    mobile_no.setError("Please Enter Number");
                } else {
                    // nextInt(10000) returns 0 to 9999, and %04d pads it to four digits, so 42
                    // becomes "0042".
                    String OTP_CODE = String.format("%04d", new SecureRandom().nextInt(10000));
                    Log.d("MyApp", "Generated Password");
                    // Stored in static fields so the code and number outlive this activity, which
                    // the new-task launch removes.
                    Global_Class.OTP_CODE = OTP_CODE;
                    Global_Class.Mobile_No = mobile_no.getText().toString().trim();
                    SendOTP("" + mobile_no.getText().toString().trim(), "" + OTP_CODE);
                }

            }
        });

        // Any exception from the version check is logged, so the number form still works if the
        // check throws.
        try {
            forceUpdate();
        } catch (Exception e) {
            Log.d("GGGGGGGGGGGGGGG", "Error1 " + e.toString());
        }

    }


    public void SendOTP(String mobile_number, String otp) {
        progressDialog.show();
        Retrofit_Call.getApi().SendOTP("" + mobile_number, "" + otp).enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel datamodel = response.body();
                try {

                    // A null body throws here and lands in the catch below, which shows "Error 1".
                    if (datamodel.getData().equals("TRUE")) {


                        Intent intent = new Intent(EnterMobileActivity.this, OTPVarification.class);
                        // NEW_TASK with CLEAR_TASK makes the code screen the root of a fresh task,
                        // so Back cannot return to this number screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    // The server's type text is shown after both outcomes, success or not.
                    Toast.makeText(getApplicationContext(), "" + datamodel.getType(), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error 1 ", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                Log.d("onFailure", "" + t.toString());
                Toast.makeText(getApplicationContext(), "Please Connect Internet ", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });

    }


    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks only for basic package data, which includes versionName.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("GGGGGGGGGGGGGGG", "Error2 " + e.toString());
            e.printStackTrace();
        }

        String currentVersion = packageInfo.versionName;
        // The version string and this activity go to ForceUpdateAsync, which runs its work
        // asynchronously through execute().
        new ForceUpdateAsync(currentVersion, EnterMobileActivity.this).execute();
    }


}
