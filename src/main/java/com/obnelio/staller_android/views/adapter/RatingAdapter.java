/*
 * Lists rating rows read-only: each PropertyRatingMod supplies a label and a rating string, which
 * is parsed into a tinted RatingBar. Rows are inflated from staller_rating_item and bound by
 * position from the list held by reference.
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

public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.MyViewHolder> {

    private static final String TAG = "RatingAdapter";
    private List<PropertyRatingMod> ratingMods = new ArrayList<>();
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRatingName;
        public RatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);
            txtRatingName = (TextView) view.findViewById(R.id.contentTv);
            ratingBar = (RatingBar) view.findViewById(R.id.proRatingbar);
        }
    }


    /**
     * The list is stored as given, so later changes to it show only after the adapter is notified.
     */
    public RatingAdapter(Activity activity, List<PropertyRatingMod> ratingMods) {

        this.activity = activity;
        this.ratingMods = ratingMods;
    }

    @Override
    public RatingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.staller_rating_item, parent, false);

        return new RatingAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RatingAdapter.MyViewHolder holder, int position) {
        PropertyRatingMod mod = ratingMods.get(position);
        holder.txtRatingName.setText(mod.getType());
        // The progress drawable must be a LayerDrawable with at least three layers; layer 2 is
        // tinted with SRC_ATOP, so its shape keeps the filter colour.
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_ATOP);
        // getRating() must hold a number string such as "4" or "3.5"; an empty string makes
        // parseFloat throw NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(mod.getRating()));
    }

    @Override
    public int getItemCount() {
        return ratingMods.size();
    }
}
