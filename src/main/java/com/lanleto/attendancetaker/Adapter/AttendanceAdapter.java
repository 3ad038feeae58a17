/*
 * Feeds a RecyclerView with attendance rows: each AttendanceData in the list becomes one inflated
 * table_data row showing its date, check-in, check-out and total time. The list is held by
 * reference, not copied, so the caller's later edits to it are what gets drawn.
 */
package com.lanleto.attendancetaker.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanleto.attendancetaker.Model.AttendanceData;
import com.lanleto.attendancetaker.R;

import java.util.ArrayList;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    private ArrayList<AttendanceData> datalist;
    private Context context;


    public AttendanceAdapter(Context context, ArrayList<AttendanceData> datalists) {
        this.datalist = datalists;
        this.context=context;
    }

    @NonNull
    @Override
    public AttendanceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_data, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBindViewHolder(@NonNull AttendanceAdapter.ViewHolder holder, int position) {
        // The holder records the position it was last bound to, and the row is then read from the
        // list at that index, which must be below getItemCount.
        holder.position = position;

        AttendanceData data = datalist.get(holder.position);
        holder.date.setText(data.getDate());
        holder.checkin.setText(data.getCheckin());
        holder.checkout.setText(data.getCheckout());
        holder.totalhour.setText(data.getTotaltime());

    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size, so an empty list shows no rows.
        return datalist.size();
    }

    /**
     * Caches the four TextViews of one row so binding does not search the view tree each time; the
     * ids must exist in table_data or the fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private int position=0;
        private TextView date,checkin,checkout,totalhour;

        private ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            checkin = view.findViewById(R.id.checkin);
            checkout = view.findViewById(R.id.checkout);
            totalhour = view.findViewById(R.id.totalhour);
        }

    }


}
