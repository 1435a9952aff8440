/*
 * Binds booking records into list cards and drives each trip's start and stop from them. Each card
 * shows the booking and either a start or a stop button, depending on running_status. The start
 * dialog records the start km and a late-time charge. The stop dialog takes the close km and works
 * out running km, extra km and the bill total as the driver types. Both dialogs submit through
 * SetData, which sends one Retrofit Start_trip request and, on success, flips the static
 * Global_Class.CLICK flag and relaunches BookingActivity; the time charge passes from the start
 * dialog to the stop dialog through shared preferences, and getFilter narrows the shown rows by a
 * text query.
 */
package com.dornenix.travelzonedriverapp.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzonedriverapp.APIs.Retrofit_Call;
import com.dornenix.travelzonedriverapp.BookingActivity;
import com.dornenix.travelzonedriverapp.DataModel.Datamodel;
import com.dornenix.travelzonedriverapp.DataModel.Result;
import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps two list references: mArrayList is the full set and mFilteredList is what is shown, and
 * getItemCount, onBindViewHolder positions and every click handler work on the filtered one.
 */
public class Booking_List_Adapter extends RecyclerView.Adapter<Booking_List_Adapter.ViewHolder> implements Filterable {


    /**
     * Assigned in every ViewHolder constructor from the Global_Class.MY_PRIF file, so all holders
     * end up sharing one preferences object and editor; the EX_TIME_CHARGE value written by a
     * start dialog is read here by the stop dialogs.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private SharedPreferences appSharedPrefs;
    private static final String APP_SHARED_PREFS = "RemindMePref";
    private SharedPreferences.Editor prefsEditor;

    private ArrayList<Result> mArrayList;
    private ArrayList<Result> mFilteredList;
    Context context;
    ProgressDialog progressDialog;
    ViewHolder holder;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * 24-hour HH:mm, taken again when the start or stop dialog opens. That START or STOP request and
     * the bill's close time use this value.
     */
    String currentTime = sdf.format(new Date());
    String hour;
    String min;
    String perhour_charge;
    String time;
    String TAG = "RemindMe";
    /**
     * Adapter-wide rather than per row; the running km watcher sets it, and the STOP request sends
     * it as ex_km_charge.
     */
    String EXTRA_KM_CHARGE;

    public Booking_List_Adapter(ArrayList<Result> arrayList, Context context, ProgressDialog progressDialog) {
        mArrayList = arrayList;
        this.context = context;
        this.progressDialog = progressDialog;
        // Both fields start as the same list object; only publishResults later points
        // mFilteredList at another list.
        this.mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_booking_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position indexes the filtered list, so after a search each row maps to the match at
        // that index, not to the full list.
        final Result data = mFilteredList.get(position);


        this.holder = holder;
        holder.book_id.setText(data.getSno());
        holder.tview_from.setText(data.getSource());
        holder.tview_to.setText(data.getDestination());
        holder.tview_name.setText(data.getCname());
        holder.mo_no.setText(data.getMobileno());
        // Pick and drop points pass through Global_Class.Base64Decode before display; the other
        // fields are shown as received.
        holder.tview_pick.setText(new Global_Class().Base64Decode(data.getPickpoint()));
        holder.tview_drop.setText(new Global_Class().Base64Decode(data.getDroppoint()));
        holder.book_date.setText((data.getTdate()));
        holder.end_time.setText((data.getClosetime()));
        holder.pickup_time1.setText(data.getStarttime());
        holder.gtype.setText(data.getGtype());


        // A running_status of "0" shows the start card. Any other value shows the stop card and
        // sets the static CLICK flag to "FALSE", which changes the start and stop buttons of every
        // row in the list, not just this one.
        if (data.getRunning_status().equals("0")) {
            holder.cardview_start.setVisibility(View.VISIBLE);
            holder.cardview_stop.setVisibility(View.GONE);
        } else {
            holder.cardview_start.setVisibility(View.GONE);
            holder.cardview_stop.setVisibility(View.VISIBLE);
            Global_Class.CLICK = "FALSE";

        }


        holder.btn_call_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; the
                // user still places the call.
                intent.setData(Uri.parse("tel:" + data.getMobileno()));
                v.getContext().startActivity(intent);

            }
        });


        holder.btn_trip_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The start dialog opens only while CLICK is "TRUE". The flag turns "FALSE" when
                // any running row is bound or a START succeeds, so while a trip is running no
                // start dialog opens.
                if (Global_Class.CLICK.equals("TRUE")) {
                    currentTime = sdf.format(new Date());
                    holder.tview_pickup_time.setText(data.getStarttime());
                    // Semicolons in the stored start time become colons before
                    // Global_Class.getData, and any ":-" in its result collapses to ":"; the value
                    // goes into Global_Class.h1 and is shown as the late time.
                    time = new Global_Class().getData(data.getStarttime().replaceAll(";", ":")).replaceAll(":-", ":");
                    Global_Class.h1 = time;
                    holder.tview_late_time.setText(time);
                    // The stored charge is five times Global_Class.EXTRA_TIME, so 3 gives 15.
                    // The stop bill, the total and the STOP request all read it back from
                    // preferences under EX_TIME_CHARGE.
                    Global_Class.EXTRA_TIME_CHARGE = Global_Class.EXTRA_TIME * 5;
                    editor.putString(Global_Class.EX_TIME_CHARGE, String.valueOf(Global_Class.EXTRA_TIME_CHARGE));
                    editor.commit();
                    editor.apply();
                    Log.d("Time_charge", String.valueOf(Global_Class.EXTRA_TIME_CHARGE));
                    // The charge field shows the value read back from preferences, or "0" if the
                    // key is absent.
                    holder.tview_late_time_charge.setText(sharedPreferences.getString(Global_Class.EX_TIME_CHARGE, "0"));
                    holder.myDialog.show();
                } else {
                    Toast.makeText(context, "Alredy trip start", Toast.LENGTH_SHORT).show();

                }

            }
        });
        Log.d("GGGGGGGGGG", currentTime);
        holder.btn_trip_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stop dialog opens only while CLICK is "FALSE", that is, after a running row
                // was bound or a START succeeded.
                if (Global_Class.CLICK.equals("FALSE")) {
                    currentTime = sdf.format(new Date());
                    holder.tview_start_time.setText(data.getStarttime());
                    holder.tview_close_time.setText(currentTime);
                    holder.start_km.setText(data.getSreading());
                    holder.tview__km_limit.setText(data.getKmLimit());
                    holder.tview_trip_fare.setText("₹ " + data.getFare());
                    // The time charge comes from preferences, so it is whatever the most recent
                    // start dialog on this device stored, not a value kept with this booking.
                    holder.bill_late_time_charge.setText("₹ " + sharedPreferences.getString(Global_Class.EX_TIME_CHARGE, "0"));
                    holder.tview_gst.setText("₹ " + data.getGst());
                    holder.tview_toll_amount.setText("₹ " + data.getTollNdParking());

                    // Each keystroke in close km works out running km as close minus the start
                    // reading; the result lands in tview_running_km, whose own watcher then
                    // updates extra km and the total.
                    holder.tview_close_km.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.length() != 0) {
                                // An empty field is skipped, and a non-numeric reading or booking
                                // field throws NumberFormatException, which is caught and ignored;
                                // in both cases running km keeps its previous text.
                                try {
                                    int running_kilometer = (Integer.parseInt(s.toString()) - Integer.parseInt(data.getSreading()));
                                    int maxRunningkm = (Integer.parseInt(data.getKmLimit()) * 2);
                                    if ((Integer.parseInt(s.toString())) > (Integer.parseInt(data.getSreading()))) {
                                        // The test reduces to running km > 2 × km limit. Example
                                        // with start reading 1000 and limit 100: close 1150 gives
                                        // 150, shown; close 1200 gives exactly 200, still shown;
                                        // close 1250 gives 250, which shows a toast and leaves
                                        // running km unchanged.
                                        if ((running_kilometer >= maxRunningkm) && (running_kilometer != maxRunningkm)) {
                                            Toast.makeText(context, "Enter valid close km", Toast.LENGTH_SHORT).show();
                                        } else {
                                            holder.tview_running_km.setText(String.valueOf(running_kilometer));
                                        }

                                    } else {
                                        // A close reading at or below the start reading shows "0",
                                        // which the OK button then rejects.
                                        holder.tview_running_km.setText("0");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });


                    holder.tview_running_km.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if (s.length() != 0) {
                                try {
                                    // Extra km is running km minus the limit, and only a positive
                                    // value is charged. Example: running 150, limit 100 and per-km
                                    // rent 12 give 50 km and ₹ 600; with fare 2000, GST 100, toll
                                    // 50 and time charge 15, the total is 2000+100+50+15+600 =
                                    // 2765.
                                    int ex_km = Integer.parseInt(s.toString()) - Integer.parseInt(data.getKmLimit());
                                    if (ex_km > 0) {
                                        holder.tview_extra_km.setText(String.valueOf(ex_km));
                                        EXTRA_KM_CHARGE = (String.valueOf(ex_km * (Integer.valueOf(data.getPerKmRent()))));
                                        holder.tview_extra_km_charge.setText("₹ " + String.valueOf(ex_km * (Integer.valueOf(data.getPerKmRent()))));
                                        int total = ((ex_km * (Integer.valueOf(data.getPerKmRent()))) + (Integer.valueOf(data.getFare()) + Integer.valueOf(data.getGst())) + Integer.valueOf(data.getTollNdParking()) + (Integer.valueOf(sharedPreferences.getString(Global_Class.EX_TIME_CHARGE, "0"))));
                                        Log.d("jnfgjmfgjf", total + "");
                                        holder.tview_total_amount.setText("₹ " + total);
                                    } else {

                                        // With no extra km the total is fare + GST + toll + time
                                        // charge, and the extra km charge resets to "0", so a
                                        // shorter re-entry does not keep an older charge.
                                        int total = ((Integer.valueOf(data.getFare()) + Integer.valueOf(data.getGst())) + Integer.valueOf(data.getTollNdParking()) + (Integer.valueOf(sharedPreferences.getString(Global_Class.EX_TIME_CHARGE, "0"))));
                                        holder.tview_total_amount.setText("₹ " + total);
                                        holder.tview_extra_km.setText("0");
                                        EXTRA_KM_CHARGE = "0";
                                        holder.tview_extra_km_charge.setText("₹ 0");
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    holder.StopDialog.show();


                } else {
                    Toast.makeText(context, "Alredy 2", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank start km only sets an error on the field; no request goes out.
                if (holder.tview_start_km.getText().toString().trim().equals("")) {
                    holder.tview_start_km.setError("Please Enter KM");

                } else {
                    // SetData takes its 29 strings by position, so each value must sit in its
                    // parameter's slot. START fills only id, type, start time, start km, booking
                    // ref and car id and leaves the rest empty, remark included.
                    SetData(v, data.getSno() + "", "START", currentTime + "", holder.tview_start_km.getText().toString() + "", "", "", "", data.getBookingref() + "", "", "", "", "", "", "", "", "", data.getCarId() + "", "", "", "", "", "", "", "", "", "", "", "", "");

                }

            }
        });

        holder.btn_ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tview_close_km.getText().toString().trim().equals("")) {
                    holder.tview_close_km.setError("Please Enter KM");
                } else {
                    // The close km watcher writes "0" for a reading at or below the start, and a
                    // "-" would mean a negative running km; either case sets an error and sends
                    // nothing.
                    if ((holder.tview_running_km.getText().toString().contains("-")) || (holder.tview_running_km.getText().toString().equals("0"))) {

                        holder.tview_close_km.setError("Enter Correct KM");
                    } else {
                        // STOP sends the booking's own start time rather than currentTime, the
                        // dialog-open time as close time, the extra km as a1, the per-km rent as
                        // a2 and Global_Class.EXTRA_TIME as h1. The preferences time charge is
                        // parsed with Integer.valueOf and turned back into text.
                        SetData(v, data.getSno() + "", "STOP", data.getStarttime() + "", "", holder.tview_close_km.getText().toString() + "", currentTime + "", holder.tview_running_km.getText().toString() + "", data.getBookingref() + "", data.getBookdate() + "", data.getCname() + "", data.getCustomerId() + "", data.getGname() + "", data.getMobileno() + "", data.getTdate() + "", data.getTtime() + "", data.getVehicleno() + "", data.getCarId() + "", Global_Class.Share_MyPRIF_Name + "", Global_Class.Share_MyPRIF_sno + "", data.getSource() + "", data.getSourceId() + "", data.getDestination() + "", data.getDestinationId() + "", holder.tview_extra_km.getText().toString() + "", data.getPerKmRent() + "", Global_Class.EXTRA_TIME + "", Integer.valueOf(sharedPreferences.getString(Global_Class.EX_TIME_CHARGE, "0")) + "", EXTRA_KM_CHARGE + "", holder.remark.getText().toString());
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Each call builds a fresh Filter. As android.widget.Filter does, performFiltering runs off
     * the UI thread and publishResults runs on it.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString().toLowerCase();
                // Built here and handed to publishResults, which swaps it in on the UI thread.
                ArrayList<Result> filtered;
                // An empty query hands back the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = mArrayList;
                } else {
                    ArrayList<Result> filteredList = new ArrayList<>();
                    // A booking matches when the query is a substring of its travel date, source,
                    // destination, mobile number or customer name.
                    for (Result booking : mArrayList) {

                        // The fields and the query are both lowercased before matching.
                        if (booking.getTdate().toLowerCase().contains(charString) || booking.getSource().toLowerCase().contains(charString) || booking.getDestination().toLowerCase().contains(charString) || booking.getMobileno().toLowerCase().contains(charString) || booking.getCname().toLowerCase().contains(charString)) {
                            filteredList.add(booking);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mFilteredList = (ArrayList<Result>) filterResults.values;
                // notifyDataSetChanged rebinds all rows, since the new list can differ from the
                // old one at any position.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Each holder builds its start and stop dialogs once, so a recycled row reuses the same dialog
     * views and whatever listeners were attached to them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        Dialog myDialog, StopDialog;

        TextView pickup_time1, end_time, book_id, gtype, tview_from, tview_to, tview_name, mo_no, tview_drop, tview_pick, book_date;
        Button btn_call_now, btn_trip_start, btn_trip_stop;
        CardView cardview_start, cardview_stop;


        TextView tview_pickup_time, tview_late_time, tview_late_time_charge;
        EditText tview_start_km;
        Button btn_ok;
        TextView tview_start_time, tview_close_time, start_km, tview__km_limit, tview_running_km, tview_extra_km, tview_extra_km_charge, bill_late_time_charge, tview_trip_fare, tview_gst, tview_toll_amount, tview_total_amount;
        EditText tview_close_km, remark;
        Button btn_ok2, btn_ok_final;


        public ViewHolder(View itemView) {
            super(itemView);

            // Both dialogs use the item view's context, and outside taps do not dismiss them.
            myDialog = new Dialog(itemView.getContext());
            myDialog.setContentView(R.layout.popup_trip_start);
            myDialog.setCanceledOnTouchOutside(false);
            tview_pickup_time = myDialog.findViewById(R.id.tview_pickup_time);
            tview_late_time = myDialog.findViewById(R.id.tview_late_time);
            tview_late_time_charge = myDialog.findViewById(R.id.tview_late_time_charge);
            tview_start_km = myDialog.findViewById(R.id.tview_start_km);
            btn_ok = myDialog.findViewById(R.id.btn_ok);

            // The context here is the adapter's, and each new holder replaces the adapter-wide
            // sharedPreferences and editor with a fresh editor on the same file.
            sharedPreferences = context.getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();

            StopDialog = new Dialog(itemView.getContext());
            StopDialog.setContentView(R.layout.card_checkout);
            StopDialog.setCanceledOnTouchOutside(false);
            tview_start_time = StopDialog.findViewById(R.id.tview_start_time);
            tview_close_time = StopDialog.findViewById(R.id.tview_close_time);
            start_km = StopDialog.findViewById(R.id.start_km);
            tview_close_km = StopDialog.findViewById(R.id.tview_close_km);
            tview__km_limit = StopDialog.findViewById(R.id.tview__km_limit);
            tview_running_km = StopDialog.findViewById(R.id.tview_running_km);
            tview_extra_km = StopDialog.findViewById(R.id.tview_extra_km);
            tview_extra_km_charge = StopDialog.findViewById(R.id.tview_extra_km_charge);
            bill_late_time_charge = StopDialog.findViewById(R.id.bill_late_time_charge);
            tview_trip_fare = StopDialog.findViewById(R.id.tview_trip_fare);
            tview_gst = StopDialog.findViewById(R.id.tview_gst);
            tview_toll_amount = StopDialog.findViewById(R.id.tview_toll_amount);
            tview_total_amount = StopDialog.findViewById(R.id.tview_total_amount);
            remark=StopDialog.findViewById(R.id.remark);
            btn_ok2 = StopDialog.findViewById(R.id.btn_ok2);


            pickup_time1 = itemView.findViewById(R.id.pickup_time1);
            end_time = itemView.findViewById(R.id.end_time);
            book_id = itemView.findViewById(R.id.book_id);
            gtype = itemView.findViewById(R.id.gtype);
            tview_from = itemView.findViewById(R.id.tview_from);
            tview_to = itemView.findViewById(R.id.tview_to);
            tview_name = itemView.findViewById(R.id.tview_name);
            mo_no = itemView.findViewById(R.id.mo_no);
            tview_drop = itemView.findViewById(R.id.tview_drop);
            tview_pick = itemView.findViewById(R.id.tview_pick);
            book_date = itemView.findViewById(R.id.book_date);
            btn_call_now = itemView.findViewById(R.id.btn_call_now);
            btn_trip_start = itemView.findViewById(R.id.btn_trip_start);
            btn_trip_stop = itemView.findViewById(R.id.btn_trip_stop);
            cardview_start = itemView.findViewById(R.id.cardview_start);
            cardview_stop = itemView.findViewById(R.id.cardview_stop);

            // Enables getting of Preferences and the Preferences Editor
            appSharedPrefs = context.getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
            prefsEditor = appSharedPrefs.edit();


        }


    }


    /**
     * Shows the progress dialog, sends all 29 values to Retrofit_Call's Start_trip in the same
     * order, and handles the reply asynchronously. The button view supplies the context for the
     * toast or activity launch that follows.
     */
    private void SetData(View button, String id, String type, String start_time, String start_km, String close_km, String close_time, String runing_km, String bookingref, String bookdate, String cname, String customer_id, String gname, String mobileno, String tdate, String ttime, String vehicleno, String car_id, String driver, String driverid, String source, String source_id, String destination, String destination_id, String a1, String a2, String h1, String ex_time_charge, String ex_km_charge, String remark) {

        try {
            progressDialog.show();
        } catch (Exception e) {

        }

        progressDialog.show();

        // Prefixing "" turns every value into a String, so a null booking field is sent as the
        // text "null"; remark is passed as given.
        Call<Datamodel> call = Retrofit_Call.getApi().Start_trip("" + id, "" + type, "" + start_time, "" + start_km, "" + close_km, "" + close_time, "" + runing_km, "" + bookingref, "" + bookdate, "" + cname, "" + customer_id, "" + gname, "" + mobileno, "" + tdate, "" + ttime, "" + vehicleno, "" + car_id, "" + driver, "" + driverid, "" + source, "" + source_id, "" + destination, "" + destination_id, "" + a1, "" + a2, "" + h1, "" + ex_time_charge, "" + ex_km_charge, remark);
        Log.d(TAG, "?id=" + id + "&type=" + type + "&start_time=" + start_time + "&start_km" + start_km + "&close_km=" + close_km + "close_time=" + close_time + "&runing_km=" + runing_km + "&bookingref=" + bookingref + "&bookdate=" + bookdate + "&cname=" + cname + "&customer_id=" + customer_id + "&gname=" + gname + "&mobileno=" + mobileno + "&tdate=" + tdate + "&ttime=" + ttime + "&vehicleno=" + vehicleno + "&car_id=" + car_id + "&driver=" + driver + "&driverid=" + driverid + "&source=" + source + "&source_id=" + source_id + "&destination=" + destination + "&destination_id=" + destination_id + "&a1=" + a1 + "&a2=" + a2 + "h1=" + h1 + "ex_time_charge=" + ex_time_charge + "&ex_km_charge=" + ex_km_charge);

        // enqueue returns at once; on Android, Retrofit runs these callbacks on the main thread,
        // so they can touch views directly.
        call.enqueue(new Callback<Datamodel>() {
            @Override
            public void onResponse(Call<Datamodel> call, Response<Datamodel> response) {
                //if Response Come
                Datamodel data = response.body();
                // An error status has no body and is handled as a failure.
                if (data == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }

                // Only a data value of "TRUE" counts as success. On success the shared CLICK flag
                // flips (START blocks every start button, STOP frees them) and BookingActivity is
                // relaunched with CLEAR_TOP and NEW_TASK; otherwise the server's type text is shown.
                if (data.getData().equals("TRUE")) {
                    Global_Class.CLICK = type.equals("START") ? "FALSE" : "TRUE";

                    button.getContext().startActivity(new Intent(button.getContext(), BookingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    Toast.makeText(button.getContext(), "" + data.getType(), Toast.LENGTH_SHORT).show();
                }
                // The progress dialog closes after either branch, whenever the reply had a body.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Datamodel> call, Throwable t) {
                // if error has came
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                Log.d(TAG, "onFailure: " + t.toString());
                // This toast also appears for an HTTP error status, since onResponse forwards a
                // missing body here.
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });


    }


}
