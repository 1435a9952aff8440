/*
 * Shows the hour-leave form. Two spinners choose a start and an end time, and the apply button
 * sends them through LeaveActivity.leave_request as a leave for today, with today's date at both
 * ends. Once the server accepts the request, the reset callback returns both spinners to their
 * first entry.
 */
package com.dornenix.travelzonedriverapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Hour_leave_Fragment extends Fragment {
    ProgressDialog progressDialog;
    public Hour_leave_Fragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hour_leave_, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Spinner start_time = view.findViewById(R.id.start_time);
        final Spinner end_time = view.findViewById(R.id.end_time);
        Button btn_apply =  view.findViewById(R.id.btn_apply_hour);

        // Built once per view and handed to leave_request, which shows it before the call and
        // dismisses it at the end of each callback.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading ....");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setTitle("Please Wait..");




        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from_time = "";
                String to_time = "";
                // Position 0 is the placeholder; if either spinner is still on it, only a toast
                // appears and nothing is sent.
                if(start_time.getSelectedItemPosition()==0){
                    Toast.makeText(getContext(), "Please Select Time", Toast.LENGTH_SHORT).show();
                }else if(end_time.getSelectedItemPosition()==0){
                    Toast.makeText(getContext(), "Please Select Time", Toast.LENGTH_SHORT).show();
                }else{
                    // The cast needs String items in the spinners. Start and end are not compared
                    // here, so they go to the server as chosen.
                    from_time = (String) start_time.getSelectedItem();
                    to_time = (String) end_time.getSelectedItem();
                    // Same dd-MM-yyyy pattern that LeaveActivity's date fields use.
                    String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                    LeaveActivity.leave_request(getContext(), progressDialog, today, from_time, today, to_time, new Runnable() {
                        @Override
                        public void run() {
                            start_time.setSelection(0);
                            end_time.setSelection(0);
                        }
                    });
                }
            }
        });
    }

}
