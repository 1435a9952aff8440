/*
 * Shows the signed-in driver's profile and lets the driver pick a photo from the gallery and
 * choose the languages they know. onCreate asks for storage read permission, finds the views and
 * dialogs in Init, and attaches the click handlers in Start. It then restores the last picked
 * photo from the URI string kept in shared preferences and requests the profile from the server
 * with an empty language string. The gallery result writes that URI back to preferences, so the
 * photo reappears on the next launch. Closing the language dialog sends the chosen list through
 * the same profile request and shows it in the language field.
 */
package com.dornenix.travelzonedriverapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.DataModel.Result;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile_View_Activity extends AppCompatActivity {

    androidx.appcompat.widget.Toolbar toolbar;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor  editor;
    ImageView select_pic_btn, expand_driver_dp;
    /**
     * Request code for the gallery pick; onActivityResult only handles results that carry this
     * code.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    CircleImageView driver_dp;

    TextView driver_name, tview_user_id, tview_vehicle_no, tview_father_name,
            tview_address, tview_city, tview_mo_no, tview_reference,
            tview_licence_no, tview_language_known, tview_validity, tview_religion,
            tview_city_knowledge, tview_route, tview_character;


    AlertDialog.Builder dialogBuilder;
    private String[] languages;
    /**
     * Checked state for each language row. Because it is a field, it keeps the earlier ticks,
     * together with selectedLanguages, when the dialog is opened again.
     */
    private boolean[] checkedItems = new boolean[16];
    /**
     * Languages in the order they were ticked; unticking one removes the first equal entry.
     */
    private List<String> selectedLanguages = new ArrayList<>();
    ProgressDialog progressDialog;

    Dialog driver_large_dp;


@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
        // Only the storage request made in onCreate uses this code. The outcome is reported with a
        // toast and nothing else depends on it.
        case PERMISSION_REQUEST_CODE:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(Profile_View_Activity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Profile_View_Activity.this, "You need accept this permission", Toast.LENGTH_SHORT).show();
            }
    }
}

    public static final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        sharedPreferences = getSharedPreferences(Global_Class.MY_PRIF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Storage read permission lets the picked image be decoded by file path. It is requested
        // only when not yet granted, and the screen goes on loading without waiting for the
        // answer.
        if (ActivityCompat.checkSelfPermission(Profile_View_Activity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }

        // Init must run before Start, because Start attaches listeners to the views Init looks up.
        Init();
        Start();
        // Any exception while restoring the saved photo is caught and ignored, so the profile
        // request below still runs.
        try {

        SetImg();
        }
        catch (Exception ex){

        }
        driver_profile("");


    }

    /**
     * Looks up every view, builds the full-size photo dialog, prepares the progress dialog and
     * makes the toolbar show a back arrow.
     */
    public void Init() {

        // The enlarged photo lives in its own dialog layout, so its image view is found through
        // the dialog, not the activity.
        driver_large_dp = new Dialog(this);
        driver_large_dp.setContentView(R.layout.driver_dp_layout);
        expand_driver_dp = driver_large_dp.findViewById(R.id.expand_driver_dp);

        driver_dp = findViewById(R.id.driver_dp);
        select_pic_btn = findViewById(R.id.select_pic_btn);
        driver_name = findViewById(R.id.driver_name);
        tview_user_id = findViewById(R.id.tview_user_id);
        tview_vehicle_no = findViewById(R.id.tview_vehicle_no);
        tview_father_name = findViewById(R.id.tview_father_name);
        tview_address = findViewById(R.id.tview_address);
        tview_city = findViewById(R.id.tview_city);
        tview_mo_no = findViewById(R.id.tview_mo_no);
        tview_reference = findViewById(R.id.tview_reference);
        tview_licence_no = findViewById(R.id.tview_licence_no);
        tview_language_known = findViewById(R.id.tview_language_known);
        tview_validity = findViewById(R.id.tview_validity);
        tview_religion = findViewById(R.id.tview_religion);
        tview_city_knowledge = findViewById(R.id.tview_city_knowledge);
        tview_route = findViewById(R.id.tview_route);
        tview_character = findViewById(R.id.tview_character);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("Loading...");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    /**
     * Wires the back arrow to close the screen, the pick button to open the gallery, a tap on the
     * small photo to show the enlarged one, and a tap on the language field to open the
     * multi-select dialog.
     */
    public void Start() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        select_pic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
            }
        });

        driver_dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                driver_large_dp.show();

            }
        });
        tview_language_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayMultiSelectDialog();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK &&
                null != data) {
            Uri selectedImage = data.getData();


            // The content URI is saved before the file path is resolved, so SetImg can look it up
            // again when the screen is next created; commit writes it synchronously.
            String allImagePath = data.getData().toString();
            editor.putString("imgpath", allImagePath);
            editor.commit();


            // The media DATA column gives a file path that BitmapFactory can decode directly.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null,
                    null);
            // With no cursor, no row or no file-path column the photo stays as it is.
            if (cursor == null) return;


            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) return;


            // The same file is decoded twice, once for the small photo and once for the enlarged
            // dialog.
            driver_dp.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            expand_driver_dp.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
    }
    /**
     * Reverses what onActivityResult saved: it parses the stored URI string, queries its file path
     * and decodes that file into both image views. onCreate wraps the call in a try block, which
     * absorbs any failure raised here.
     */
    private void SetImg() {
        String uri = sharedPreferences.getString("imgpath", "");
        Uri selectedImage = Uri.parse(uri);
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();

        driver_dp.setImageBitmap((BitmapFactory.decodeFile(picturePath)));
        expand_driver_dp.setImageBitmap((BitmapFactory.decodeFile(picturePath)));
    }

    /**
     * Sends the driver's stored serial number and a language string to the profile endpoint and
     * fills the screen from the reply. The progress dialog stays up until either callback
     * dismisses it. Each result with code TRUE overwrites the text fields, and any other result
     * shows a toast. A null body or null result list leaves the fields as they were.
     */
    public void driver_profile(String languages) {
        progressDialog.show();
        Call<Datamodel> call = Retrofit_Call.getApi().driver_profile(Global_Class.Share_MyPRIF_sno+"",""+languages);
        Log.d("idnbnvbn", Global_Class.Share_MyPRIF_sno + "");
        call.enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel datamodel = response.body();
                if (datamodel != null && datamodel.getResult() != null) {
                    for (Result result : datamodel.getResult())

                        if (result.getCode().equals("TRUE")) {
                            driver_name.setText(result.getName());
                            tview_user_id.setText(result.getSno());
                            tview_vehicle_no.setText(result.getVehicleNo());
                            tview_father_name.setText(result.getFname());
                            tview_address.setText(result.getAddress());
                            tview_city.setText(result.getCity());
                            tview_mo_no.setText(result.getMobileno());
                            tview_reference.setText(result.getReference());
                            tview_licence_no.setText(result.getLicense());
                            tview_validity.setText(result.getValidity());
                            // Picasso sets the placeholder at once and then the server image or
                            // the error icon, so a successful response replaces any gallery photo
                            // that SetImg restored.
                            Picasso.get().load(Global_Class.IMG_SUB_URL + result.getImage()).placeholder(R.drawable.ic_taxi_driver).error(R.drawable.ic_taxi_driver).into(driver_dp);
                            Picasso.get().load(Global_Class.IMG_SUB_URL + result.getImage()).placeholder(R.drawable.ic_taxi_driver).error(R.drawable.ic_taxi_driver).into(expand_driver_dp);
                        } else {

                            Toast.makeText(getApplicationContext(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();
                        }

                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", t.toString() + "");
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Reloads the language names from resources on every call and shows them as a checklist. Each
     * tick updates selectedLanguages at once, while Done passes the list on.
     */
    public void displayMultiSelectDialog() {
        languages = getResources().getStringArray(R.array.language);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Add Language");
        // which indexes both languages and checkedItems, so the two arrays must stay aligned.
        dialogBuilder.setMultiChoiceItems(languages, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    selectedLanguages.add(languages[which]);
                } else {
                    selectedLanguages.remove(languages[which]);
                }
            }
        });

        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSelectedLanguages();
            }


        });
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    private void showSelectedLanguages() {
        /*
         * Make a function call to get the csv string as [abc, def, ghi]
         * remove the leading [ and trailing ]
         * */
        driver_profile(""+removeFirstAndLastChar(selectedLanguages.toString()));
        // The text shown is the same string that was sent to the server; for example, [Hindi,
        // Tamil] becomes Hindi, Tamil.
        tview_language_known.setText(removeFirstAndLastChar(selectedLanguages.toString()));
    }

    /**
     * Drops the last character and then the first. An empty list's "[]" becomes an empty string.
     * If the first substring throws, as it does for an empty input, the input is returned
     * unchanged.
     */
    private static String removeFirstAndLastChar(String s) {

        try {
            s = (s.substring(0, s.length() - 1));
            s = (s.substring(1));
        } catch (Exception E) {
        }
        return s;
    }
}
