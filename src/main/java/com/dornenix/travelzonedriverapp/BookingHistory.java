/*
 * Shows the driver's past bookings in a searchable list. onCreate builds the views, then start()
 * attaches an adapter over Global_Class.booking_history_arrayList and asks the server for
 * "HISTORY" bookings of the driver whose number is in Global_Class.Share_MyPRIF_sno. When the
 * server reports "TRUE", the shared list is replaced by the returned results and load() builds a
 * fresh adapter around it. Each search-box keystroke is passed to that adapter's filter, and a
 * progress dialog stays up while the request runs.
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.adapters.Booking_history_adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingHistory extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rview;

    /**
     * Rebuilt on every load(), so search always filters whichever adapter the list currently
     * shows.
     */
    Booking_history_adapter booking_history_adapter;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        init();
        start();
    }

    private void init() {

        // Built once here and reused by both load() and getBooking(), which show it; only the
        // request callbacks dismiss it.
        progressDialog = new ProgressDialog(BookingHistory.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("loading...");



        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Booking History");
        setSupportActionBar(toolbar);
        // The up arrow shows because of this flag, but taps reach the navigation listener below,
        // not onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rview = findViewById(R.id.rview);
    }

    private void start() {
        // load() runs before the request so the RecyclerView has an adapter and the search filter
        // has a target while data is still loading.
        load();
        getBooking();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        // The search box is the action view of the menu1 item action_search, and it is wired to
        // the adapter's filter here.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves the submit to the SearchView's default handling, because
                // filtering already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Relies on load() having set booking_history_adapter; the filter runs on the
                // adapter's copy of the current list.
                booking_history_adapter.getFilter().filter(newText);

                return true;
            }
        });
    }

    private void load() {
        progressDialog.show();

        // The adapter gets the shared list object as it is at this moment, plus both the
        // application context and this activity.
        booking_history_adapter = new Booking_history_adapter(Global_Class.booking_history_arrayList, getApplicationContext(), BookingHistory.this);

        // Notify the adapter
        booking_history_adapter.notifyDataSetChanged();

        // Set adapter to recycler view
        rview.setAdapter(booking_history_adapter);
        // Fixed size tells the RecyclerView that item changes do not resize it, so it can skip a
        // full layout pass.
        rview.setHasFixedSize(true);

        // One span makes the grid a single-column list.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
        rview.setLayoutManager(manager);


    }

    private void getBooking() {
        progressDialog.show();
        // The shared list is emptied before the request so rows from an earlier visit are not
        // shown meanwhile.
        Global_Class.booking_history_arrayList.clear();

        Retrofit_Call.getApi().Get_Booking_List("HISTORY", "" + Global_Class.Share_MyPRIF_sno).enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel datamodel = response.body();

                // The request counts as a success only for a non-null body whose data field is the
                // exact string "TRUE"; anything else shows "No Data Found".
                if (datamodel != null && datamodel.getData().equals("TRUE")) {
                    // Assigning a new list leaves the earlier adapter holding the old, cleared
                    // list object, which is why load() runs again on the next line.
                    Global_Class.booking_history_arrayList = (ArrayList) datamodel.getResult();
                    load();
                    progressDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // Every transport failure, such as no network or a timeout, gets the same
                // connectivity message.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", "" + t.toString());
                progressDialog.dismiss();

            }
        });
    }

}
