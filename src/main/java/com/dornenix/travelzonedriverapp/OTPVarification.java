/*
 * Final login step once a code has been issued. Start wires the verify button to check the typed
 * code against Global_Class.OTP_CODE. On a match, Login posts Login2 with Global_Class.Mobile_No,
 * the stored Firebase token and the device id. A TRUE reply is saved both to the MY_PRIF
 * preferences and to the Share_* statics, and Home then opens as the only activity in a fresh
 * task.
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.DataModel.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the typed code against Global_Class.OTP_CODE, then logs the driver in with Login2 and
 * stores the login in the preferences.
 */
public class OTPVarification extends AppCompatActivity {
    Toolbar toolbar;
    EditText otp_code;
    Button btn_verify;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_varification);
        // Init must run first, because Start's listener uses the views and the dialog that Init
        // sets up.
        Init();
        Start();
    }

    public void Init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("OTP Verification");
        setSupportActionBar(toolbar);
        otp_code = findViewById(R.id.otp_code);
        btn_verify = findViewById(R.id.btn_verify);
        sharedPreferences = getSharedPreferences(Global_Class.MY_PRIF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        progressDialog = new ProgressDialog(OTPVarification.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("Loading...");
    }

    public void Start() {
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = otp_code.getText().toString().trim();
                // The input is trimmed first, so a code of only spaces counts as empty.
                if (code.equals("")) {
                    otp_code.requestFocus();
                    otp_code.setError("Please Enter OTP");
                } else if (!code.equals(Global_Class.OTP_CODE)) {
                    otp_code.requestFocus();
                    otp_code.setError("Wrong OTP");
                } else {
                    // ANDROID_ID identifies the device to the login call.
                    String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Passes the stored token, or "" when none is saved. The "" + prefix turns a
                    // null device id into the text "null" rather than passing null.
                    Login("" + sharedPreferences.getString(Global_Class.My_PRIF_FIREBASE_ID, ""), "" + device_id);
                }
            }
        });
    }

    public void Login(String token, String device_id) {
        progressDialog.show();
        // Arguments in order: the "login" action, the mobile number, the token, an empty fourth
        // value and the device id.
        Retrofit_Call.getApi().Login2("login", Global_Class.Mobile_No, token, "", device_id).enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel datamodel = response.body();
                try {
                    // Both the reply's data and the first row's code must be "TRUE". A null body,
                    // a null field or an empty result throws here and lands in the catch, which
                    // shows the generic error.
                    if (datamodel.getData().equals("TRUE") && datamodel.getResult().get(0).getCode().equals("TRUE")) {
                        Result result = datamodel.getResult().get(0);
                        editor.putString(Global_Class.MY_PRIF_LOGIN, "TRUE");
                        editor.putString(Global_Class.MyPRIF_Name, result.getName());
                        editor.putString(Global_Class.MyPRIF_sno, result.getSno());
                        editor.putString(Global_Class.MyPRIF_mobile_no, result.getMobileno());
                        // commit writes synchronously, so the values are stored before Home reads
                        // them in onCreate. Only these four keys change; other stored keys keep
                        // their earlier values.
                        editor.commit();
                        Global_Class.Share_MY_PRIF_LOGIN = "TRUE";
                        Global_Class.Share_MyPRIF_Name = result.getName();
                        Global_Class.Share_MyPRIF_sno = result.getSno();
                        Global_Class.Share_MyPRIF_mobile_no = result.getMobileno();

                        Intent intent = new Intent(OTPVarification.this, Home_Activity.class);
                        // Clears the task so that Back from Home cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // The reply's type carries the server's message.
                        Toast.makeText(getApplicationContext(), "" + datamodel.getType(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error 1 ", Toast.LENGTH_SHORT).show();
                }
                // Dismissed on every path of onResponse: after both branches and after the catch.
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
}
