/*
 * Shows the installed app's version name under a toolbar titled "About Us", whose back arrow
 * finishes the activity and returns to the previous screen.
 */
package com.dornenix.travelzonedriverapp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class About_Activity extends AppCompatActivity {
    Toolbar toolbar;
    TextView tview_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        tview_version=findViewById(R.id.tview_version);
        try {
            // The version comes from the package info of this app's own package; flag 0 asks for
            // no extra fields.
            String version = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tview_version.setText("version - "+version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label falls back to the fixed text "version - 1.0".
            tview_version.setText("version - "+"1.0");
            e.printStackTrace();
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("About Us");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
