package com.zd.agrimony.adapter;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Shows in the appointment RecyclerView the rows that AppointmentFragment.MyAdapter builds
 * (appoint_items_list with accept, reject and details). Each holder is a frame holding the one
 * row view MyAdapter made, which it gets back to rebind.
 */
public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.RowHolder> {

    private static final String TAG = "AppointmentAdapter";
    private final BaseAdapter rows;

    public AppointmentAdapter(BaseAdapter rows) {
        this.rows = rows;
        // MyAdapter calls notifyDataSetChanged when a rejected row is removed.
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder " + position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        View old = frame.getChildAt(0);
        View row = rows.getView(position, old, frame);
        if (row != old) {
            frame.removeAllViews();
            frame.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
