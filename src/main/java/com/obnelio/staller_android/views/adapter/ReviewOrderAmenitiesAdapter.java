/*
 * Lists amenity names as bullet rows in a RecyclerView, inflating fb_board_items for each row and
 * setting its text from the string list held by reference.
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

public class ReviewOrderAmenitiesAdapter extends RecyclerView.Adapter<ReviewOrderAmenitiesAdapter.MyViewHolder> {

    private static final String TAG = "ReviewOrderAmenitiesAdapter";
    private List<String> amenitiesList = new ArrayList<>();
    private Context context;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAmenities;

        public MyViewHolder(View view) {
            super(view);

            tvAmenities = (TextView) view.findViewById(R.id.tvAmenities);

        }
    }


    public ReviewOrderAmenitiesAdapter(Context context, List<String> amenitiesList) {

        this.context = context;
        this.amenitiesList = amenitiesList;
    }

    @Override
    public ReviewOrderAmenitiesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fb_board_items, parent, false);

        return new ReviewOrderAmenitiesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReviewOrderAmenitiesAdapter.MyViewHolder holder, int position) {

        holder.tvAmenities.setText("\u25CF " + " " + amenitiesList.get(position));
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView never hands a
     * holder made for one position to another; with five amenities there are five types and no
     * sharing.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return amenitiesList.size();
    }
}
