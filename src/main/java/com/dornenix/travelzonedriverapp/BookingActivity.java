/*
 * Shows the driver's fresh bookings in a one-column RecyclerView with pull-to-refresh and a search
 * filter. onCreate sets Global_Class.CLICK to "TRUE" and prepares a Gson instance with a date
 * pattern. init() then builds the dialog, toolbar, preferences handle and refresh listener, and
 * start() calls getBooking(). getBooking() requests bookings of type "FRESH" for the driver id in
 * Global_Class.Share_MyPRIF_sno; a successful reply gets a new adapter and hides the placeholder,
 * otherwise the placeholder is shown. Both the first load and each swipe go through getBooking().
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.adapters.Booking_List_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView rview;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Booking_List_Adapter booking_list_adapter;
    ClipboardManager myClipboard;
    private Gson gson;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout place_holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        Global_Class.CLICK = "TRUE" ;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        final GsonBuilder builder = new GsonBuilder();
        // The pattern reads month and day without padding, a two-digit year, a 12-hour clock hour,
        // minutes and an AM/PM marker.
        builder.setDateFormat("M/d/yy hh:mm a");
        gson = builder.create();

        init();
        start();

    }

    private void init() {


        progressDialog= new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("loading...");

        toolbar =findViewById(R.id.toolbar);
        toolbar.setTitle("Booking List");
        place_holder=findViewById(R.id.place_holder);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        rview=findViewById(R.id.rview);
        sharedPreferences=getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner cycles through these three colors in the order given.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The dialog is dismissed first, then getBooking() shows it again for the new
                // request; both of its callbacks stop the swipe spinner.
                progressDialog.dismiss();
                getBooking();
            }
        });

    }

    private void start() {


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

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item's action view is cast to the AppCompat SearchView, and search() attaches
        // the filter listener to it.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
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
            public boolean onQueryTextSubmit(String s) {
                // Returning false on submit leaves it to the SearchView's default handling; the
                // list is filtered as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // No adapter exists until the first list arrives.
                if (booking_list_adapter != null) booking_list_adapter.getFilter().filter(s);

                return true;
            }
        });
    }

    private void getBooking() {
        progressDialog.show();
        // The shared booking list is cleared here, though the adapter below is built from the
        // response list rather than from this one.
        Global_Class.booking_arrayList.clear();
        final Call<Datamodel> call = Retrofit_Call.getApi().Get_Booking_List("FRESH",""+ Global_Class.Share_MyPRIF_sno);
        // The log line prints the type and driver id in query-string form for debugging.
        Log.d("MMMM", "?type=FRESH" + "&driver_id=" + Global_Class.Share_MyPRIF_sno);
        call.enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Gson gson = new Gson();
                // The whole Retrofit Response object, not just the body, is serialized to JSON for
                // the debug log.
                String responceString = gson.toJson(response);
                Log.d("mmmmmmmmmmmm", "" + responceString);
                Datamodel datamodel = response.body();
                // The spinner is stopped before the branch so it stops on success and on an
                // unsuccessful reply alike.
                swipeRefreshLayout.setRefreshing(false);

                // The success flag is read from getData() and compared case-sensitively with
                // "TRUE". An error status has no body and shows the placeholder too.
                if (datamodel != null && datamodel.getData().equals("TRUE")) {
                    // The adapter is handed the progress dialog as well, and a new adapter
                    // replaces the old one on every successful load.
                    booking_list_adapter = new Booking_List_Adapter((ArrayList) datamodel.getResult(), getApplicationContext(), progressDialog);
                    booking_list_adapter.notifyDataSetChanged();
                    rview.setAdapter(booking_list_adapter);
                    rview.setHasFixedSize(true);
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    rview.setLayoutManager(layoutManager);
                    // A successful reply hides the placeholder; the else branch shows it, even
                    // after an earlier success.
                    place_holder.setVisibility(View.GONE);
                }
                else {
                       place_holder.setVisibility(View.VISIBLE);
                }
                // One dismiss after the branch closes the dialog for both outcomes.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // On failure the spinner and dialog are stopped, but the current adapter and
                // placeholder state are left unchanged.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", "" + t.toString());
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        });
    }

}
