/*
 * Shows a list of amenity strings for the full-board option, one text row each, using the same row
 * layout as the dry-board list. A spacer view under each row is hidden only for the final entry.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelio.staller_android.R;

import java.util.ArrayList;
import java.util.List;

public class FullBoardAmenitiesAdapter extends RecyclerView.Adapter<FullBoardAmenitiesAdapter.MyViewHolder> {

    private static final String TAG = FullBoardAmenitiesAdapter.class.getSimpleName();
    private Activity activity;
    private Context context;
    private List<String> amenitiesList = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAmenities;
        private View spacingView;

        public MyViewHolder(View view) {
            super(view);

            tvAmenities = (TextView) view.findViewById(R.id.tvAmenities);
            spacingView = view.findViewById(R.id.spacingView);
        }

    }

    /**
     * The list is kept by reference; getItemCount and the binds read it directly.
     */
    public FullBoardAmenitiesAdapter(Context context, List<String> amenitiesList) {
        this.context = context;
        this.amenitiesList = amenitiesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.board_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // For a list of 4, only index 3 hides its spacer. Nothing sets it back to VISIBLE, so this
        // depends on holders staying at one index.
        if (position == (getItemCount() - 1)) {
            holder.spacingView.setVisibility(View.GONE);
        }
        holder.tvAmenities.setText(amenitiesList.get(position));
    }

    @Override
    public int getItemCount() {
        return amenitiesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each index is its own view type, so holders are never shared between positions and the
        // hidden spacer stays on the last row.
        return position;
    }
}
