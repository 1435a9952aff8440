/*
 * Shows a list of booking records in a RecyclerView and narrows it with a text search. The adapter
 * keeps two list references: the full list given to the constructor, and the list currently shown,
 * which starts as that same object. The filter builds a new list of matches and publishResults
 * swaps it in and redraws. getItemCount and onBindViewHolder always read the shown list.
 */
package com.dornenix.travelzonedriverapp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzonedriverapp.DataModel.Result;
import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.R;

import java.util.ArrayList;

public class Booking_history_adapter extends RecyclerView.Adapter<Booking_history_adapter.ViewHolder> implements Filterable {


    /**
     * Full, unfiltered data. The filter always searches this list, so an earlier search never
     * narrows a later one.
     */
    private ArrayList<Result> mArrayList;
    /**
     * Rows currently displayed. publishResults replaces this list, and it becomes the same object
     * as mArrayList again when the query is empty.
     */
    private ArrayList<Result> mFilteredList;
    Activity activity;
    ViewHolder holder;
    Context context;

    public Booking_history_adapter(ArrayList<Result> arrayList, Context context, Activity activity) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_booking_history_list, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Position indexes the filtered list, so after a search position 0 is the first match, not
        // the first booking.
        final Result result = mFilteredList.get(position);

        this.holder = holder;

        holder.book_id.setText(result.getSno());
        holder.book_date.setText(result.getTdate());
        holder.tview_from.setText(result.getSource());
        holder.tview_to.setText(result.getDestination());
        holder.tview_name.setText(result.getCname());

        // Pickup and drop points are passed through Global_Class.Base64Decode before display,
        // unlike the other fields.
        holder.tview_pick.setText(new Global_Class().Base64Decode(result.getPickpoint()));
        holder.tview_drop.setText(new Global_Class().Base64Decode(result.getDroppoint()));


    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Lower-casing both the query and each field makes the match case-insensitive:
                // typing "PUNE" finds a booking whose source is "Pune Station".
                String charString = charSequence.toString().toLowerCase();
                // Built here and handed to publishResults, which swaps it in on the UI thread.
                ArrayList<Result> filtered;

                // An empty query restores the original list object itself rather than a copy,
                // which undoes any earlier filter.
                if (charString.isEmpty()) {

                    filtered = mArrayList;
                } else {

                    ArrayList<Result> filteredList = new ArrayList<>();

                    for (Result booking : mArrayList) {

                        // A booking matches if the query appears anywhere in its date, source,
                        // destination, mobile number or customer name; the booking number is not
                        // searched. The checks stop at the first hit, and every field reached must
                        // be non-null, or toLowerCase throws.
                        if (booking.getTdate().toLowerCase().contains(charString) ||
                                booking.getSource().toLowerCase().contains(charString) || booking.getDestination().toLowerCase().contains(charString)
                        || booking.getMobileno().toLowerCase().contains(charString)
                          ||   booking.getCname().toLowerCase().contains(charString)) {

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
                // This unchecked cast holds because values is only ever set to an ArrayList of
                // Result in performFiltering above.
                mFilteredList = (ArrayList<Result>) filterResults.values;
                // A full refresh is used because the new list may differ from the old one in both
                // size and order.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the views of one card_booking_history_list row so that binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView book_id, tview_from, tview_to, tview_name, tview_drop, tview_pick, book_date;
        Dialog myDialog;
        CardView card_history;


        public ViewHolder(final View itemView) {
            super(itemView);

            book_id = itemView.findViewById(R.id.book_id);
            tview_from = itemView.findViewById(R.id.tview_from);
            tview_to = itemView.findViewById(R.id.tview_to);
            tview_name = itemView.findViewById(R.id.tview_name);
            tview_drop = itemView.findViewById(R.id.tview_drop);
            tview_pick = itemView.findViewById(R.id.tview_pick);
            book_date = itemView.findViewById(R.id.book_date);
            card_history = itemView.findViewById(R.id.card_history);


        }
    }

}
