/*
 * Shows a swipeable set of slides, each with an image, a title and a body text. For each page the
 * ViewPager asks for, the adapter inflates a slider item layout, fills it from the matching list
 * entry, and adds it to the container. The inflated view itself is the page key, and it is removed
 * again when the pager lets the page go. Images are loaded asynchronously through Glide, and the
 * page view is returned before the bitmap arrives.
 */
package com.obnelio.staller_android.views.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.AutoSlideMod;

import java.util.List;

public class CustomPageAdapter extends PagerAdapter {

    private static final String TAG = CustomPageAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    private List<AutoSlideMod> autoSlideMods;

    /**
     * The inflater is fetched once from the given context and reused for every page; the list is
     * held by reference, so getCount follows later changes to it.
     */
    public CustomPageAdapter(Context context, List<AutoSlideMod> autoSlideMods) {
        this.context = context;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.autoSlideMods = autoSlideMods;
    }

    @Override
    public int getCount() {
        // The page count is the live list size; changing the list without notifying the pager
        // leaves it out of step with this count.
        return autoSlideMods.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity comparison
        // is enough to match a view to its key.
        return view == ((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false, so the view is added by hand once it is filled.
        View view = layoutInflater.inflate(R.layout.slider_items, container, false);
        final ImageView slideIv = (ImageView) view.findViewById(R.id.slideIv);
        TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
        TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);

        AutoSlideMod autoSlideMod = autoSlideMods.get(position);

        // The image value goes through Integer.valueOf, so it must be numeric or this call throws;
        // Glide treats an Integer as an Android resource id and decodes it as a bitmap.
        Glide.with(context)
                .load(Integer.valueOf(autoSlideMod.getImage()))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        Log.d(TAG, "onResourceReady: ");
                        // slideIv is final so the callback can set the bitmap once it arrives,
                        // after this method has returned.
                        slideIv.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Log.d(TAG, "onLoadFailed: ");
                    }
                });

        titleTxt.setText(autoSlideMod.getTitle());
        contentTxt.setText(autoSlideMod.getContent());

        // The pager expects instantiateItem to attach the page to the container itself;
        // destroyItem undoes this.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so casting it back and removing it
        // detaches exactly that page.
        container.removeView((View) object);
    }

    public void updateView() {
        
    }
}
