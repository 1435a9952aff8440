/*
 * Shows a splash layout for three seconds, then opens the home screen when the stored login flag
 * equals TRUE, or the mobile-number entry screen otherwise.
 */
package com.dornenix.travelzonedriverapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class Splace_Screen_Activity extends Activity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String firebasetoken = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splace_screen_layout);
        sharedPreferences = getSharedPreferences(Global_Class.MY_PRIF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The stored Firebase token is only read here for logging.
        firebasetoken = sharedPreferences.getString(Global_Class.My_PRIF_FIREBASE_ID, "");
        Log.d("HGGGGG", "firebase : " + firebasetoken);

        // The login flag is read when the delayed task runs after 3000 ms, not when the activity
        // is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (sharedPreferences.getString(Global_Class.MY_PRIF_LOGIN,"").equals("TRUE")) {


                    Intent intent = new Intent(Splace_Screen_Activity.this,
                            Home_Activity.class);
                    // Clearing the task and starting a new one removes the splash from the back
                    // stack, so Back does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Splace_Screen_Activity.this,
                            EnterMobileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }, 3000);


    }
}
