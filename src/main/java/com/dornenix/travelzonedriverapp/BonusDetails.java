/*
 * Builds a one-column RecyclerView of bonus entries and fills it from the bonus-list endpoint for
 * the driver id in Global_Class.Share_MyPRIF_sno. onCreate runs init() for the dialog, toolbar and
 * list view, then start(). A successful reply replaces Global_Class.bonus_details_arrayList and
 * rebuilds the adapter through load(), and the search box in the options menu filters whichever
 * adapter is current.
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
import com.dornenix.travelzonedriverapp.adapters.Bonus_details_adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the driver's bonus records from Global_Class.bonus_details_arrayList, with a search box
 * that filters the adapter.
 */
public class BonusDetails extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView rview;
    ProgressDialog progressDialog;
    Bonus_details_adapter bonus_details_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details);
        init();
        start();
    }

    /**
     * init() must run before start(), because load() and getBonusList() use the dialog and rview
     * created here.
     */
    private void init() {
        progressDialog= new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage("loading...");

        toolbar =findViewById(R.id.toolbar);
        toolbar.setTitle("Bonus Details");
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
    }

    /**
     * load() runs before getBonusList(), so the RecyclerView and bonus_details_adapter exist before
     * the response arrives and the search listener has an adapter to filter.
     */
    private void start() {

        load();
        getBonusList();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu1, menu);

        // The search item's action view is the AppCompat SearchView from menu1; search() attaches
        // the filter listener to it each time the menu is created.
        MenuItem searchItem = menu.findItem(R.id.action_search);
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
                // Returning false on submit leaves the submit to the SearchView's default
                // handling; filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter field is read at each keystroke, so after a reply rebuilds the
                // adapter the query filters the newest one.
                bonus_details_adapter.getFilter().filter(s);

                return true;
            }
        });
    }

    private void load() {

        // The dialog may already be showing from getBonusList(). Every callback path dismisses it.
        progressDialog.show();
        bonus_details_adapter = new Bonus_details_adapter(Global_Class.bonus_details_arrayList, getApplicationContext(), this);
        bonus_details_adapter.notifyDataSetChanged();
        rview.setAdapter(bonus_details_adapter);
        rview.setHasFixedSize(true);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);

        rview.setLayoutManager(layoutManager);

    }

    private void getBonusList() {
        progressDialog.show();
        // The shared list is emptied before the request, so after a failure or an unsuccessful
        // reply it stays empty.
        Global_Class.bonus_details_arrayList.clear();
        final Call<Datamodel> call = Retrofit_Call.getApi().Get_Bonus_List(""+ Global_Class.Share_MyPRIF_sno);
        call.enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel datamodel = response.body();
                    // Success needs a body whose getData() equals "TRUE" exactly; an error status
                    // with no body takes the "No Data Found" branch.
                    if (datamodel != null && datamodel.getData().equals("TRUE")) {
                        // The shared list is replaced by the response's result list, and load()
                        // then builds a fresh adapter over it.
                        Global_Class.bonus_details_arrayList = (ArrayList) datamodel.getResult();
                        load();
                        // Dismissal comes after load(), since load() shows the dialog again; in
                        // the other order the dialog would stay on screen.
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // On a network or conversion failure the shared list stays cleared and only a
                // toast and a log line appear.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d("mmmmmmmmmmmm", "" + t.toString());
                progressDialog.dismiss();
            }
        });
    }

}
