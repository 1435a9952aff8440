/*
 * Binds a flat list of check items, each showing a decoded name and a rupee fine, and hides the
 * fine row when there is no fine to show. A null list is treated as empty.
 */
package com.dornenix.travelzonedriverapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzonedriverapp.DataModel.Result;
import com.dornenix.travelzonedriverapp.Global_Class;
import com.dornenix.travelzonedriverapp.R;

import java.util.ArrayList;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.ViewHolder> {


    private Context context;
    private ArrayList<Result> arrayList;

    public CheckListAdapter(Context context, ArrayList<Result> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_list_view, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Result data = arrayList.get(position);
        holder.name.setText(new Global_Class().Base64Decode(data.getName()));
        holder.fine.setText("₹ "+ new Global_Class().Base64Decode(data.getFine()));
        // The fine row is hidden when the decoded fine is an empty string or exactly "0". For
        // example, "0" hides it, while "50" leaves it visible as "₹ 50". Text such as "0.00" is
        // still shown.
        if (new Global_Class().Base64Decode(data.getFine()).equals("")||new Global_Class().Base64Decode(data.getFine()).equals("0")) {
            holder.fineLayout.setVisibility(View.GONE);
        } else {
            holder.fineLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // GroupAdapter passes each group's getData1() straight in, so a null there yields an empty
        // nested list rather than a crash.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, fine;
        LinearLayout fineLayout;

        public ViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            fineLayout = itemView.findViewById(R.id.fineLayout);
            fine = itemView.findViewById(R.id.fine);



        }
    }
}
