/*
 * Shows a RecyclerView row of stall images from a list of path strings, each loaded first as a
 * blurred version through the application context and then sharp through the activity. Holders
 * record which path they were last bound to, and every callback compares against it, so a late
 * bitmap is dropped once the holder shows another path. setDestroyAct() clears the activity, after
 * which the outer callbacks return early and start no further loads.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class StallsImageAdapter extends RecyclerView.Adapter<StallsImageAdapter.MyViewHolder> {
    private static final String TAG = StallsImageAdapter.class.getSimpleName();
    private Activity activity;
    private List<String> propListMod;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView stallsImageView;
        /**
         * Path most recently bound to this holder; compared with equals, so two positions carrying
         * the same path count as a match.
         */
        private String boundImage;

        public MyViewHolder(View view) {
            super(view);

            stallsImageView = (ImageView)view.findViewById(R.id.stallsImage);

        }
    }

    /**
     * After this, the outer success and failure callbacks return before touching Glide; sharp
     * loads already started still set their bitmap if the path still matches.
     */
    public void setDestroyAct() {
        activity = null;
    }


    public StallsImageAdapter(Activity activity, List<String> propListMod) {
        this.activity = activity;
        this.propListMod = propListMod;

    }


    @Override
    public StallsImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stalls_images_row, parent, false);

        return new StallsImageAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final StallsImageAdapter.MyViewHolder holder, int position) {
        final String images = propListMod.get(position);
        holder.boundImage = images;

        String blurredImg = Constants.PROPERTY_URL + "filters:blur(80)/" +images.replace("\\","");
        Log.d(TAG, "blurredImg: " + blurredImg);

        // Blurred preview first, then the full image
        Glide.with(App.getInstance().getApplicationContext()).load(Constants.IMAGE_URL + "filters:blur(80)/" + images.replace("\\","")).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                if (activity == null || !images.equals(holder.boundImage))
                    return;

                // The blurred bitmap is shown at once, and the sharp request below replaces it
                // when it arrives.
                holder.stallsImageView.setImageBitmap(resource);
                Log.d(TAG, "onResourceReady: ");
                Glide.with(activity).load(Constants.IMAGE_URL + images.replace("\\","")).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        if (!images.equals(holder.boundImage))
                            return;
                        holder.stallsImageView.setImageBitmap(resource);

                    }
                });

            }


            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // When the blurred version fails, the sharp image is requested directly, so the
                // row can still get a picture.
                if (activity == null || !images.equals(holder.boundImage))
                    return;

                Log.d(TAG, "onLoadFailed: ");
                Glide.with(activity).load(Constants.IMAGE_URL + images.replace("\\","")).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        if (!images.equals(holder.boundImage))
                            return;
                        holder.stallsImageView.setImageBitmap(resource);

                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return propListMod.size();
    }

    /**
     * Clears the caller's list itself, not a copy, then redraws; a null list is skipped.
     */
    public void clear() {
        if (propListMod != null) {
            propListMod.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * Accepts an ArrayList but stores it in the List field by reference, replacing the old list
     * and redrawing all rows.
     */
    public void updateList(ArrayList<String> propListMod) {
        this.propListMod = propListMod;
        notifyDataSetChanged();
    }

}
