/*
 * Shows checklist groups as a vertical list in which each row holds a heading and its own nested
 * RecyclerView of items. Binding a group row decodes the group name and builds a fresh
 * CheckListAdapter over that group's getData1() list. The nested list is therefore rebuilt each
 * time a row is bound, including when a recycled row is reused.
 */
package com.dornenix.travelzonedriverapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.travelzonedriverapp.DataModel.Result;
import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.R;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {


    private Context context;
    private ArrayList<Result> arrayList;

    public GroupAdapter(Context context, ArrayList<Result> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_group_view, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Result data = arrayList.get(position);
        holder.groupName.setText(new Global_Class().Base64Decode(data.getGroup_name()));

        // Logs the group's item list as JSON on every bind; Gson writes a null list as the text
        // "null".
        Log.d("onBindViewHolder: ",""+new Gson().toJson(data.getData1()));
        CheckListAdapter checkListAdapter = new CheckListAdapter(context, data.getData1());
        // The layout manager and animator are set again on every bind, replacing the ones left
        // from the row's previous group.
        holder.checkRecycleView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        holder.checkRecycleView.setItemAnimator(new DefaultItemAnimator());
        holder.checkRecycleView.setAdapter(checkListAdapter);
        checkListAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Holds the heading and the nested list view of one check_group_view row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        RecyclerView checkRecycleView;

        public ViewHolder(final View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.groupName);
            checkRecycleView = itemView.findViewById(R.id.checkRecycleView);
        }
    }
}
