/*
 * Whenever Firebase reports a new registration token, saves it to the app's private preferences
 * under Global_Class.My_PRIF_FIREBASE_ID.
 */
package com.dornenix.travelzonedriverapp.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dornenix.travelzonedriverapp.Global_Class;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    public void onTokenRefresh() {
        sharedPreferences = getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        // Concatenating with "" stores the text "null" when getToken returns null. commit then
        // writes synchronously.
        editor.putString(Global_Class.My_PRIF_FIREBASE_ID,""+token);
        editor.commit();
    }}
