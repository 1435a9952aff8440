/*
 * Hosts the leave forms behind two tabs, Hour Leave and Day Leave. Each time a tab is selected, a
 * fresh fragment is swapped into the frame layout. The toolbar's back arrow closes the activity.
 */
package com.dornenix.travelzonedriverapp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

public class LeaveApply extends AppCompatActivity {
    FrameLayout simpleFrameLayout;
    TabLayout tabLayout;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_apply);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Leave Apply");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar returns the toolbar's bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // Initializing the TabLayout
        simpleFrameLayout = findViewById(R.id.simpleFrameLayout);
        tabLayout = findViewById(R.id.simpleTabLayout);

        // Setting the tabs on TabLayout
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Hour Leave");
        firstTab.setIcon(R.drawable.ic_access_time_black_24dp);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Day Leave");
        secondTab.setIcon(R.drawable.ic_today_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener is registered before the tabs are added, so the automatic selection of the
        // first tab shows the Hour Leave form. Reselecting a tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Starts as the hour form, so any position other than 1 falls back to it.
                Fragment selectedFragment = new Hour_leave_Fragment();
                switch (tab.getPosition()) {
                    case 0:
                        // Hour Leave
                        selectedFragment = new Hour_leave_Fragment();
                        break;
                    case 1:
                        // Day Leave
                        selectedFragment = new Day_leave_Fragment();
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // replace drops the previous fragment, so switching tabs discards anything chosen
                // in the other form.
                transaction.replace(R.id.simpleFrameLayout, selectedFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // commit is applied asynchronously, after this callback returns.
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.addTab(firstTab);
        // The second tab is added unselected and shows its form only when tapped.
        tabLayout.addTab(secondTab);

    }
}
