/*
 * Shows a list of bonus and diesel records as cards in a RecyclerView and lets a text query narrow
 * which records are shown. The constructor stores the given list as both the full list and the
 * displayed list. Binding and item counts read only the displayed list. The filter builds a subset
 * from the full list in performFiltering, and publishResults swaps that subset in as the displayed
 * list and redraws every row.
 */
package com.dornenix.travelzonedriverapp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzonedriverapp.DataModel.Result;
import com.dornenix.travelzonedriverapp.R;

import java.util.ArrayList;

public class Bonus_details_adapter extends RecyclerView.Adapter<Bonus_details_adapter.ViewHolder>  implements Filterable{
    /**
     * Full set of records; filtering always starts from this list, so earlier queries never shrink
     * later results.
     */
    private ArrayList<Result> mArrayList;
    /**
     * Records currently on screen. It begins as the same object as mArrayList and is replaced only
     * in publishResults.
     */
    private ArrayList<Result> mFilteredList;
    Context context;
    Activity activity;
    ViewHolder holder;

    public Bonus_details_adapter(ArrayList<Result> arrayList, Context context, Activity activity)
    {
        this.mArrayList=arrayList;
        this.context=context;
        this.mFilteredList=arrayList;
    }
    @Override
    public Bonus_details_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bonus_list, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holds the row's views, looked up once here, so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // init the item view's
        TextView diesel_bonus,diesel_ltr,diesel_amt,entry_date ;
        CardView card_history;
        Dialog myDialog;

        public ViewHolder(View itemView) {
            super(itemView);
            diesel_bonus = itemView.findViewById(R.id.diesel_bonus);
            diesel_ltr = itemView.findViewById(R.id.diesel_ltr);
            diesel_amt = itemView.findViewById(R.id.diesel_amt);
            entry_date = itemView.findViewById(R.id.entry_date);
            card_history=itemView.findViewById(R.id.card_history);
            // get the reference of item view's

        }
    }

    @Override
    public void onBindViewHolder(Bonus_details_adapter.ViewHolder holder, final int position) {
        final Result dbdata=mFilteredList.get(position);
        this.holder= holder;

        // The sign picks the prefix and colour: "-150" parses below zero and shows "- ₹ 150" in
        // red, with the minus stripped so it is not shown twice; "200" shows "+ ₹ 200" in green.
        if(Float.valueOf( dbdata.getDriverAmount()) <0){
            holder.diesel_bonus.setText("- \u20B9 "+dbdata.getDriverAmount().replaceAll("-",""));
            holder.diesel_bonus.setTextColor(Color.RED);
        }else{
            holder.diesel_bonus.setText("+ \u20B9 "+dbdata.getDriverAmount());
            holder.diesel_bonus.setTextColor(Color.rgb(2,163,10));
        }

        holder.diesel_ltr.setText(dbdata.getDiesal());
        holder.diesel_amt.setText(dbdata.getDieselAmount());
        holder.entry_date.setText(dbdata.getEntryDate());

    }
    @Override
    public int getItemCount() {
        // Counts the displayed records, so after a filter it reports the size of the subset.
        return mFilteredList.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // Built here and handed to publishResults, which swaps it in on the UI thread.
                ArrayList<Result> filtered;

                // An empty query puts the full list back on screen.
                if (charString.isEmpty()) {

                    filtered = mArrayList;
                } else {

                    ArrayList<Result> filteredList = new ArrayList<>();

                    for (Result bonus : mArrayList) {

                        // A record is kept when its entry date, driver amount or diesel amount
                        // contains the query, compared both as stored and lowercased. For example,
                        // the query "15" keeps a record whose driver amount is "-150".
                        if ( bonus.getEntryDate().toLowerCase().contains(charString) || bonus.getEntryDate().contains(charString)||bonus.getDriverAmount().toLowerCase().contains(charString)|| bonus.getDriverAmount().contains(charString)||bonus.getDieselAmount().contains(charString)||bonus.getDieselAmount().toLowerCase().contains(charString) ) {

                            filteredList.add(bonus);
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
                // Swapping the reference and then calling notifyDataSetChanged makes getItemCount
                // and onBindViewHolder use the new subset for every row.
                mFilteredList = (ArrayList<Result>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
