/*
 * Feeds a ViewPager with one image page per URL string, loading each picture through Glide in two
 * steps. instantiateItem inflates a page and starts a blurred request on the application context.
 * When that bitmap arrives it is shown, then a full-size request on the activity replaces it in
 * the same ImageView. If the blurred request fails, the full-size request starts directly. The
 * page View itself is the key handed back to the pager.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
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

import java.util.List;

public class PropertyPageAdapter extends PagerAdapter {

    private static final String TAG = "PropertyPageAdapter";

    private Context context;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so the page count follows this list; each entry is a path
     * appended to Constants.IMAGE_URL.
     */
    private List<String> propertyImgList;


    public PropertyPageAdapter(Activity activity, Context context, List<String> propertyImgList) {
        this.activity = activity;
        this.context = context;
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.propertyImgList = propertyImgList;
    }


    @Override
    public int getCount() {
        return propertyImgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        // instantiateItem returns the inflated page itself as the key, so identity is the whole
        // test.
        return view == ((View) o);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View v;
        final ImageView slideIv;

        // attachToRoot is false, so the layout params come from the container but the view must be
        // added by hand further down.
        v = layoutInflater.inflate(R.layout.property_gallery_items, container, false);
        slideIv = (ImageView) v.findViewById(R.id.propertyIv);
        // Every request below strips backslashes from this value, so a\/b.jpg is requested as
        // a/b.jpg.
        final String imageURL = propertyImgList.get(position);
        // Show a blurred preview first, then replace it with the full image
        Glide.with(App.getInstance().getApplicationContext())
                .load(Constants.IMAGE_URL + "filters:blur(80)/" + imageURL.replace("\\", "")).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        // The blurred request is bound to the application context, so it can
                        // complete after the screen is gone; with no activity the callback does
                        // nothing.
                        if (activity == null) {

                            return;
                        }
                        slideIv.setImageBitmap(resource);

                        Log.d(TAG, "onResourceReady: ");

                        // Glide.with(activity) is only reached while the activity is not
                        // finishing; both loads write into the same slideIv, so the full-size
                        // bitmap overwrites the blurred one.
                        if (!activity.isFinishing()) {

                            Glide.with(activity).load(Constants.IMAGE_URL + imageURL.replace("\\", "")).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            slideIv.setImageBitmap(resource);
                                        }
                                    });
                        }
                    }


                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        // A failed preview still gets the full-size image, under the same activity
                        // guard as the success path.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        Log.d(TAG, "onLoadFailed: ");
                        Glide.with(activity).load(Constants.IMAGE_URL + imageURL.replace("\\", "")).asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        slideIv.setImageBitmap(resource);
                                    }
                                });

                    }
                });

        container.addView(v);
        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page View that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
