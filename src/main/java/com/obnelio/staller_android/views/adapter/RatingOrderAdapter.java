/*
 * Shows editable rating rows for an order and writes each user change back into the row's
 * PropertyRatingMod as a string. onBindViewHolder detaches the old listener, shows the stored
 * rating and optionally locks the bar. It then attaches a listener that updates the model and
 * remembers the last value in ratedBar. updateRatingBar can later copy that value into any row.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.PropertyRatingMod;

import java.util.ArrayList;
import java.util.List;

public class RatingOrderAdapter extends RecyclerView.Adapter<RatingOrderAdapter.MyViewHolder> {

    private static final String TAG = "RatingOrderAdapter";
    /**
     * Public and changed in place by the bar listeners, so callers can read the entered ratings
     * straight from it.
     */
    public List<PropertyRatingMod> ratingMods = new ArrayList<>();
    private Activity activity;
    /**
     * Shared by every row: holds the most recent rating from any bar, e.g. "4.0" after a user
     * picks four stars.
     */
    private String ratedBar = "";
    /**
     * Fixed per adapter, so every row is either locked or editable alike.
     */
    private boolean isReviewed = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRatingName;
        public RatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);
            txtRatingName = (TextView) view.findViewById(R.id.contentTv);
            ratingBar = (RatingBar) view.findViewById(R.id.proRatingbar);
        }
    }


    public RatingOrderAdapter(Activity activity, List<PropertyRatingMod> ratingMods, boolean isReviewed) {

        this.activity = activity;
        this.ratingMods = ratingMods;
        this.isReviewed = isReviewed;
    }

    @Override
    public RatingOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.staller_rating_order_item, parent, false);

        return new RatingOrderAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final PropertyRatingMod ratingMod = ratingMods.get(position);
        holder.txtRatingName.setText(ratingMod.getType());
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(0xFFEDCB3C, PorterDuff.Mode.SRC_ATOP);
        // Cleared before setRating because a recycled holder still carries the listener of its
        // previous row, which would otherwise write this row's value into that other row's model.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        // An empty rating string shows as 0 stars instead of reaching parseFloat.
        holder.ratingBar.setRating(ratingMod.getRating().isEmpty() ? 0 : Float.parseFloat(ratingMod.getRating()));

        if (isReviewed)
            holder.ratingBar.setIsIndicator(true);

        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBarInstance, float rating, boolean fromUser) {
                holder.ratingBar.setRating(rating);
                ratingMod.setRating(rating + "");
                ratedBar = rating + "";
            }
        });
    }

    /**
     * Writes the rating last given on any bar into the row at pos.
     */
    public void updateRatingBar(int pos) {

        PropertyRatingMod ratingMod = ratingMods.get(pos);
        ratingMod.setRating(ratedBar);

    }

    @Override
    public int getItemCount() {
        return ratingMods.size();
    }
}
