/*
 * Loads a checklist from the server and shows it in a single-column RecyclerView through
 * GroupAdapter. onCreate sets up the progress dialog and toolbar, then calls getData(), which
 * shows the dialog and enqueues the request. The list is built inside the response callback only
 * when results arrive, and the dialog is dismissed on every response or failure.
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.adapters.GroupAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckListActivity extends AppCompatActivity {

    Toolbar toolbar;
    ProgressDialog progressDialog;
    /**
     * Stays without an adapter or layout manager until a non-empty result arrives, so an empty or
     * missing result leaves it blank.
     */
    RecyclerView fullCollectionRecyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        progressDialog = new ProgressDialog(CheckListActivity.this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.setMessage("Loading..");
        progressDialog.setIcon(R.drawable.logo);
        fullCollectionRecyView = findViewById(R.id.fullCollectionRecyView);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Travel Zone");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called last so that the progress dialog and RecyclerView it uses are already assigned.
        getData();
    }

    private void getData() {
        progressDialog.show();
        Retrofit_Call.getApi().getCheckList().enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                Datamodel datamodel  = response.body();
                // The three checks go in short-circuit order: null body, null result, then empty
                // result; any of them skips building the list without telling the user.
                if(datamodel != null && datamodel.getResult() != null && !datamodel.getResult().isEmpty())
                {
                    GridLayoutManager manager = new GridLayoutManager(CheckListActivity.this, 1);
                    fullCollectionRecyView.setLayoutManager(manager);
                    fullCollectionRecyView.setItemAnimator(new DefaultItemAnimator());
                    // Result rows are passed to GroupAdapter as a raw ArrayList cast of whatever
                    // getResult() returns.
                    GroupAdapter groupAdapter = new GroupAdapter(CheckListActivity.this,(ArrayList) datamodel.getResult());
                    fullCollectionRecyView.setAdapter(groupAdapter);
                }
                // Runs outside the if, so the dialog is closed whether or not any data was shown.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet And try Again", Toast.LENGTH_SHORT).show();

            }
        });
    }


}
