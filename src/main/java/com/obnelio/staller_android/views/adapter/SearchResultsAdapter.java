/*
 * Fills a RecyclerView list of property search results, one row per PropertyListMod: each row
 * shows a blurred then a sharp image, a barn name built from the owner name, a rounded rating, the
 * free stall count and the daily rent. Binding fetches images through nested Glide callbacks that
 * check the holder's boundMod, so a late bitmap is dropped once the holder shows another item. A
 * tap, when the network is up, writes the row's values into Constants settings and starts
 * PropertyDetails with the same values as intent extras. The list is held by reference, so clear()
 * empties the caller's list too, and updateList() swaps in a new one.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.PropertyListMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.fragment.ResultsFragment;

import java.util.ArrayList;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.MyViewHolder> {
    private static final String TAG = SearchResultsAdapter.class.getSimpleName();
    private Activity activity;
    private DBHelper dbHelper;
    private Context context;
    private ArrayList<PropertyListMod> propListMod;
    private ResultsFragment resultsFragment;
    private String filterEventID;
    private String eventName = "";
    /**
     * Shared by every row and rewritten on each bind, so it holds the count of whichever row was
     * bound last; the click handler recomputes it for its own row before reading it.
     */
    private int available = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout parentLL;

        private ImageView propertyImg;
        /**
         * The item this holder was last bound to; image callbacks compare it with the item they
         * were started for and drop their bitmap when the holder has been rebound.
         */
        private PropertyListMod boundMod;
        private TextView txtPoName;
        private TextView ratingTxt;
        private ImageView ratingIv;
        private TextView txtStalls;
        private TextView txtPerDay;
        private TextView txtMore;

        public MyViewHolder(View view) {
            super(view);

            parentLL = (LinearLayout) view.findViewById(R.id.parentLL);
            propertyImg = (ImageView) view.findViewById(R.id.propertyImg);
            ratingIv = (ImageView) view.findViewById(R.id.ratingIv);
            txtPoName = (TextView) view.findViewById(R.id.txtPoName);
            ratingTxt = (TextView) view.findViewById(R.id.ratingTxt);
            txtStalls = (TextView) view.findViewById(R.id.txtStalls);
            txtPerDay = (TextView) view.findViewById(R.id.txtPerDay);
        }
    }



    /**
     * Used where there is no ResultsFragment; a tap then sends the eventName field, which this
     * class only ever sets to the empty string.
     */
    public SearchResultsAdapter(Activity mActivity, Context context, ArrayList<PropertyListMod> propListMod) {
        this.activity = mActivity;
        this.context = context;
        this.propListMod = propListMod;
        dbHelper = new DBHelper();
    }

    /**
     * Keeps the fragment so a tap can pass its eventName to the details screen.
     */
    public SearchResultsAdapter(Activity mActivity, Context context, ArrayList<PropertyListMod> propListMod, ResultsFragment resultsFragment) {
        this.activity = mActivity;
        this.context = context;
        this.propListMod = propListMod;
        this.resultsFragment = resultsFragment;
        dbHelper = new DBHelper();
    }


    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position and inflates a new one for every other row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public SearchResultsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.results_term_items, parent, false);

        return new SearchResultsAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final SearchResultsAdapter.MyViewHolder holder, int position) {
        // Leaves the row unbound when no activity was given, since the image loads and the click
        // handler both use it.
        if (activity == null)
            return;

        final PropertyListMod mod = propListMod.get(position);
        holder.boundMod = mod;


        String ownerName = mod.getOwnerName();
        final String noOfsalls = mod.getNoOfStalls();
        String rent = mod.getRent();
        String ratings = mod.getRatings();
        String booked_stalls = mod.getBookedStalls();
        filterEventID = ResultsFragment.filterEventID;

        // Backslashes are stripped before the path is appended to the URL, so an escaped path such
        // as a\/b.jpg becomes a/b.jpg.
        final String property_img = mod.getPropertyImg();

        // Blurred preview first, then the full image after a short delay
        Glide.with(context).load(Constants.RESULTS_IMAGE_URL + "filters:blur(80)/" + property_img.replace("\\", "")).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // Drops the result once activity is null or finishing, so no further loads start
                // with it.
                if (activity == null || activity.isFinishing()) return;

                Log.d(TAG, "onResourceReady: ");
                // This second blurred request is the one put on screen; the outer request's bitmap
                // only serves as the signal to start the two activity-bound loads.
                Glide.with(activity).load(Constants.RESULTS_IMAGE_URL + "filters:blur(80)/" + property_img.replace("\\", "")).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        if (holder.boundMod == mod) holder.propertyImg.setImageBitmap(resource);
                    }
                });
                Glide.with(activity).load(Constants.RESULTS_IMAGE_URL + property_img.replace("\\", "")).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                        // Handler() posts to the looper of the thread running this callback; the
                        // 500 ms wait keeps the blurred preview visible first, and the bound check
                        // runs when the post fires, so a holder rebound during the wait is left
                        // alone.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.boundMod == mod) holder.propertyImg.setImageBitmap(resource);
                            }
                        }, 500);

                    }
                });
            }


            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed outer load only logs; neither the second blurred request nor the sharp
                // one is started, so the view keeps whatever it showed.
                if (activity == null) return;

                Log.d(TAG, "onLoadFailed: ");

            }
        });

        // Names longer than 25 characters are cut to their first 25 plus "...", so a 30-character
        // name shows as 28 characters.
        String name = Constants.strConcat(ownerName, "'s Barn");
        if (name.length() > 25) {
            name = name.substring(0, 25) + "...";
            holder.txtPoName.setText(name);
        } else {
            holder.txtPoName.setText(name);
        }


        // The rating arrives as text; the literal string "null" means there is no rating, and then
        // both the number and its icon are hidden.
        if (!ratings.equals("null")) {
            double rating = Float.valueOf(ratings);
            // Rounds to two decimals: 4.456 times 100 is about 445.6, rounds to 446, and shows as
            // 4.46.
            double rating_round = Math.round(rating * 100.0) / 100.0;
            holder.ratingTxt.setText(rating_round + "");

            String strRating = holder.ratingTxt.getText().toString().trim();
            holder.ratingIv.setVisibility(View.VISIBLE);
        } else {
            holder.ratingTxt.setVisibility(View.GONE);
            holder.ratingIv.setVisibility(View.GONE);
        }

        // Both counts must parse as integers or parseInt throws NumberFormatException; with "10"
        // stalls and "3" booked the row shows 7 Stalls, while "0" booked skips parsing and shows
        // all 10.
        int total_stalls = Integer.parseInt(noOfsalls);
        if (!booked_stalls.equals("0")) {
            int booked = Integer.parseInt(booked_stalls);
            available = total_stalls - booked;

        } else {
            available = total_stalls - 0;
        }
        holder.txtStalls.setText(available + " Stalls");
        holder.txtPerDay.setText("$" + rent + "/day");

        // The listener captures this row's mod, so a tap always acts on the item it was bound
        // with, not on whatever the fields hold later.
        holder.parentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network the tap only shows a toast; no Constants setting is written
                // and the details screen is not opened.
                if (Constants.isNetworkAvailable()) {
                    Constants.setFullBoardUpgrade(activity, false);
                    Constants.setCheckIn(activity, mod.getCheckin());
                    Constants.setCheckOut(activity, mod.getCheckout());
                    Constants.setPropertyName(activity, mod.getName());
                    // The property ID must parse as an integer, or the tap throws after the
                    // earlier setters have run and before the details screen opens.
                    Constants.setPropertyID(activity, Integer.parseInt(mod.getPropertyID()));
                    Constants.setDescryption(context, mod.getDescription());
                    Constants.setCity(context, mod.getCity_name());

                    // Recomputed from the tapped item because the shared available field may hold
                    // another row's count by now; the result goes both to setStallsAvailable and
                    // to the available extra.
                    int totalStalls = Integer.parseInt(mod.getNoOfStalls());
                    String bookedStallsStr = mod.getBookedStalls();
                    if (!bookedStallsStr.equals("0")) {
                        int bookedStalls = Integer.parseInt(bookedStallsStr);
                        available = totalStalls - bookedStalls;
                    } else {
                        available = totalStalls - 0;
                    }
                    Constants.setStallsAvailable(context, available);
                    Intent intent = new Intent(activity, PropertyDetails.class);
                    intent.putExtra("id", mod.getPropertyID());
                    intent.putExtra("name", mod.getName());
                    intent.putExtra("property_img", mod.getPropertyImg());
                    intent.putExtra("checkin", mod.getCheckin());
                    intent.putExtra("checkout", mod.getCheckout());
                    intent.putExtra("distance", mod.getDistance());
                    intent.putExtra("type", mod.getType());
                    intent.putExtra("description", mod.getDescription());
                    intent.putExtra("city_name", mod.getCity_name());
                    intent.putExtra("ownerName", mod.getOwnerName());
                    // The fragment's event when the four-argument constructor set it; the older results
                    // screen (three-argument constructor) has none to pass.
                    intent.putExtra("event_name", resultsFragment != null ? resultsFragment.eventName : eventName);
                    intent.putExtra("available", available);
                    intent.putExtra("type_name", mod.getTypeName());
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return propListMod.size();
    }

    /**
     * Empties the list in place, which is the same object the caller handed in, then redraws; a
     * null list is left as it is.
     */
    public void clear() {
        if (propListMod != null) {
            propListMod.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Takes the caller's list without copying it, so later clear() calls empty this new list, and
     * redraws every row.
     */
    public void updateList(ArrayList<PropertyListMod> propListMod) {
        this.propListMod = propListMod;
        notifyDataSetChanged();
    }


}
