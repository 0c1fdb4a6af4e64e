/*
 * Shows property listings in a RecyclerView that mixes property rows with a "show more" row,
 * picking the type from each entry's approved status. A property row loads its first image
 * blurred, then swaps in the full image. Each swap is checked against the entry the holder is
 * currently bound to, so late results do not land in a recycled row. Tapping a row clears booking
 * values kept in Constants, stores the property id and stall count, and opens PropertyDetails.
 * Binding the last position can fire a load-more callback once, guarded by isLoading until
 * notifyDataChanged is called.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.ShortTermMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.PropertyDetails;
import com.obnelio.staller_android.views.fragment.DashboardFragment;

import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FeaturedAdapter.class.getSimpleName();
    /**
     * View type codes: TYPE_NOTIFY builds a property row and TYPE_LOAD builds the show-more row.
     */
    public final int TYPE_NOTIFY = 0;
    public final int TYPE_LOAD = 1;
    private Activity activity;
    private Context context;
    private List<ShortTermMod> termMods;
    private OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeated load-more calls until notifyDataChanged resets it, and
     * isMoreDataAvailable turns the trigger off once the caller says nothing is left.
     */
    private boolean isLoading = false, isMoreDataAvailable = true;
    /**
     * Shared across all holders: every bind overwrites it with that row's stall count, so the
     * click handler parses it again for its own entry.
     */
    private int available = -1;
    private DBHelper dbHelper;
    private DashboardFragment fragment;

    /**
     * Leaves fragment unset; only the four-argument constructor supplies the fragment that the
     * show-more row's click calls into.
     */
    public FeaturedAdapter(Activity activity, Context context, List<ShortTermMod> termMods) {
        this.activity = activity;
        this.context = context;
        this.termMods = termMods;
        dbHelper = new DBHelper();
    }

    public FeaturedAdapter(Activity activity, Context context, List<ShortTermMod> termMods, DashboardFragment fragment) {
        this.activity = activity;
        this.context = context;
        this.termMods = termMods;
        this.fragment = fragment;
        dbHelper = new DBHelper();
    }

    class OrderListsHolder extends RecyclerView.ViewHolder {

        private TextView txtMore, txtPoName, ratingTxt, txtStalls, txtPerDay;
        private LinearLayout parentLL;
        private ImageView propertyImg, ratingIv;
        /**
         * Records the entry this holder currently shows; the image callbacks compare against it so
         * that a holder rebound to another entry ignores old bitmaps.
         */
        private ShortTermMod boundMod;

        public OrderListsHolder(View view) {
            super(view);

            parentLL = (LinearLayout) view.findViewById(R.id.parentLL);
            propertyImg = (ImageView) view.findViewById(R.id.propertyImg);
            ratingIv = (ImageView) view.findViewById(R.id.ratingIv);
            txtPoName = (TextView) view.findViewById(R.id.txtPoName);
            ratingTxt = (TextView) view.findViewById(R.id.ratingTxt);
            txtStalls = (TextView) view.findViewById(R.id.txtStalls);
            txtPerDay = (TextView) view.findViewById(R.id.txtPerDay);
        }

        void bindData(final ShortTermMod termMod, final int position) {
            
            // Uses the first comma-separated image name; if there is no comma, the whole string is
            // used.
            final String orgImg = termMod.getImages().split(",")[0];
            boundMod = termMod;
            final int propID = termMod.getId();
            final String poName = termMod.getPo_name();
            String no_of_stall = termMod.getNo_of_stall();
            String rent = termMod.getRent();
            String rating = termMod.getRating();
            Log.d(TAG, "ratingStar: " + rating);
            // no_of_stall must be an integer string or parseInt throws during binding.
            available = Integer.parseInt(no_of_stall);
            // The first blurred load acts as a gate: only once it succeeds, and the activity is
            // still alive, are the blurred and full-size loads below started.
            Glide.with(context)
                    .load(Constants.SHORT_TERMS_IMAGE_URL + "filters:blur(80)/" + orgImg)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource1, GlideAnimation glideAnimation) {

                            // Glide.with(activity) below needs a live activity, so the
                            // callback stops without one or while it is finishing.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            Log.d(TAG, "onResourceReady: ");
                            Glide.with(activity)
                                    .load(Constants.SHORT_TERMS_IMAGE_URL + "filters:blur(80)/" + orgImg)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                            // Shows the blurred bitmap at once, but only if the
                                            // holder still belongs to this entry.
                                            if (boundMod == termMod) propertyImg.setImageBitmap(resource);
                                        }
                                    });

                            // Loads the unblurred image for the same name; it replaces the blurred
                            // one after a short pause.
                            Glide.with(activity).load(Constants.SHORT_TERMS_IMAGE_URL + orgImg)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                                            // Delays the swap by 500 ms on the Handler of the
                                            // callback thread; the bound entry is checked again
                                            // inside run because the row may be rebound during the
                                            // wait.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (boundMod == termMod) propertyImg.setImageBitmap(resource);
                                                }
                                            }, 500);
                                        }
                                    });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);

                            if (activity == null) {
                                return;
                            }

                            Log.d(TAG, "onLoadFailed: ");
                        }
                    });

            // Long labels are cut to 25 characters plus "..."; a 30-character label shows its
            // first 25 characters and then the dots, 28 in all.
            String ownerPURL = Constants.strConcat(poName, "'s Barn");
            if (ownerPURL.length() > 25) {
                String name = ownerPURL.substring(0, 25) + "...";
                txtPoName.setText(name);
            } else {
                txtPoName.setText(ownerPURL);
            }

            // Rating arrives as a string, and the literal text "null" means no rating, which hides
            // both the number and the star.
            if (!rating.equals("null")) {
                // Rounds to two decimals: "4.567" gives 456.7, which rounds to 457, shown as 4.57.
                double d2 = Math.round(Float.valueOf(rating) * 100.0) / 100.0;
                ratingTxt.setText(d2 + "");
                ratingTxt.setVisibility(View.VISIBLE);
                ratingIv.setVisibility(View.VISIBLE);
            } else {
                ratingTxt.setVisibility(View.GONE);
                ratingIv.setVisibility(View.GONE);
            }

            txtStalls.setText(no_of_stall + " Stalls");
            txtPerDay.setText("$" + rent + "/day");

            parentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears stall, full-board and date values left in Constants by an earlier
                    // booking before the details screen opens for this property.
                    Constants.setStalls(activity, 0);
                    Constants.setFullBoardUpgrade(activity, false);
                    Constants.setFullBoardCost(activity, 0);
                    // Parsed again from this row's entry because the shared field may have been
                    // overwritten by a later bind.
                    available = Integer.parseInt(termMod.getNo_of_stall());
                    Constants.setStallsAvailable(context, available);
                    Constants.setCheckIn(activity, "");
                    Constants.setCheckOut(activity, "");
                    Constants.setPropertyID(activity, propID);
                    Log.d(TAG, "stallsAvailableFeatured: " + available);
                    Intent details = new Intent(context, PropertyDetails.class);
                    // The id is passed as a String while available is passed as an int, so the
                    // receiving screen must read them with matching getters.
                    details.putExtra("id", String.valueOf(propID));
                    details.putExtra("ownerName", poName);
                    details.putExtra("available", available);
                    activity.startActivity(details);
                }
            });
        }

    }

    class LoadHolder extends RecyclerView.ViewHolder {

        private TextView txtMore;

        public LoadHolder(View view) {
            super(view);

            txtMore = (TextView) view.findViewById(R.id.txtMore);
        }

        void bindLoadMoreData() {
            txtMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Asks the fragment for its current page, and only on Android 6.0 (M) and
                        // above; on older versions the tap does nothing.
                        fragment.apiCall(fragment.page);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d(TAG, "viewType: " + viewType);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type other than TYPE_NOTIFY gets the show-more layout.
        if (viewType == TYPE_NOTIFY) {
            View view = inflater.inflate(R.layout.short_term_items, parent, false);
            return new OrderListsHolder(view);
        } else {
            View view = inflater.inflate(R.layout.show_more_load, parent, false);
            return new LoadHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding the last position, or beyond it, fires onLoadMore once if more data may exist
        // and a listener is set. isLoading stays true until notifyDataChanged, so scrolling back
        // and forth does not repeat the request.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (holder instanceof OrderListsHolder) {
            ((OrderListsHolder) holder).bindData(termMods.get(position), position);
        } else if (holder instanceof LoadHolder) {
            ((LoadHolder) holder).bindLoadMoreData();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Entries whose approved status is "1" are drawn as the show-more row; all others are
        // property rows.
        return termMods.get(position).getApproved_status().equals("1") ? TYPE_LOAD : TYPE_NOTIFY;
    }

    @Override
    public int getItemCount() {
        return termMods.size();
    }

    /**
     * Passing false stops the last-row trigger from asking for more pages.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataChanged - refreshes the list with the reloaded data
     * and clears the loading flag.
     * */
    public void notifyDataChanged() {

        /* notify the adapter that data has been changed */
        notifyDataSetChanged();
        // Clearing the flag after the notify allows the next last-row bind to request another
        // page.
        isLoading = false;
    }

    /**
     * Called from onBindViewHolder when the last row is bound; the implementer is expected to
     * append entries and then call notifyDataChanged.
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
