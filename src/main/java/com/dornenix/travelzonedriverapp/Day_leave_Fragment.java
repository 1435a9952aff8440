/*
 * Lets a driver choose a start and an end date for leave and submit them. Tapping either text
 * field opens a date picker set to today, and the chosen date is written back as year-month-day
 * text. The apply button checks that both fields are filled, then passes the dates to the static
 * LeaveActivity.leave_request with a callback that clears both fields. All views are looked up and
 * wired in onViewCreated, so the listeners capture them as local variables.
 */
package com.dornenix.travelzonedriverapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class Day_leave_Fragment extends Fragment {

    /**
     * Holds only the most recently opened picker; each tap on a date field replaces it.
     */
    DatePickerDialog picker;
    /**
     * Created in onViewCreated and handed to leave_request, which receives it for the request it
     * makes.
     */
    ProgressDialog progressDialog;
    public Day_leave_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_day_leave_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EditText select_date_from = view.findViewById(R.id.select_date_from);
        EditText select_date_to = view.findViewById(R.id.select_date_to);
        Button byn_apply_day = view.findViewById(R.id.byn_apply_day);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading ....");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setTitle("Please Wait..");

        // TYPE_NULL keeps the soft keyboard from opening, so tapping the field opens the date
        // picker instead of letting the user type.
        select_date_from.setInputType(InputType.TYPE_NULL);
        select_date_from.requestFocus();
        select_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar on each tap makes the picker open on the current day, not the
                // last date picked.
                final Calendar cldr = Calendar.getInstance();
                final int day = cldr.get(Calendar.DAY_OF_MONTH);
                final int month = cldr.get(Calendar.MONTH);
                final int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker gives months from 0, so 1 is added: monthOfYear 0 is
                                // written as month 1; neither month nor day is zero-padded, so
                                // both can be one digit.
                                select_date_from.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                // Moves focus to the end-date field once the start date is chosen,
                                // leading the user to the next field.
                                select_date_to.requestFocus();
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        select_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                final int day = cldr.get(Calendar.DAY_OF_MONTH);
                final int month = cldr.get(Calendar.MONTH);
                final int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                select_date_to.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        byn_apply_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The start date is checked first; while it is empty, the end date is not checked
               // and no error is shown on it.
               if (select_date_from.getText().toString().equals("")) {
                    select_date_from.setError("Please Select Date");
                } else {
                    if (select_date_to.getText().toString().equals("")) {
                        select_date_to.setError("Please Select Date");
                    } else {
                        // Passes the start date, an empty string, the end date and another empty
                        // string in that order, plus the callback that clears both fields.
                        LeaveActivity.leave_request(getContext(), progressDialog, select_date_from.getText().toString(), "",
                                select_date_to.getText().toString(), "", new Runnable() {
                            @Override
                            public void run() {
                                select_date_from.setText("");
                                select_date_to.setText("");
                            }
                        });
                    }
                }
            }
        });
    }



}
