/*
 * Shows a fixed list of popular cities in rows inflated from the given layout, with a header text
 * on the first row only. The base ArrayAdapter holds no items; count, item and view all read the
 * list passed in, which is kept by reference.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.CityMod;

import java.util.ArrayList;

public class SearchPopularCityAdapter extends ArrayAdapter<CityMod> {

    private static final String TAG = "SearchPopularCityAdapter";
    private ArrayList<CityMod> mDepartments = null;
    private final int mLayoutResourceId;
    private final Context mContext;

    public SearchPopularCityAdapter(Context context, int layoutResourceId, ArrayList<CityMod> citiesMods) {

        super(context, layoutResourceId);

        mContext = context;
        mLayoutResourceId = layoutResourceId;
        mDepartments = citiesMods;
    }

    @Override
    public int getCount() {
        return mDepartments.size();
    }

    @Override
    public CityMod getItem(int position) {
        return mDepartments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they match getItem for the same index.
        return position;
    }

    /**
     * Shows the city name of the row; the first row also shows the "popular" header.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        try {
            if (row == null) {

                // mContext must be an Activity; a new row is inflated only when no recycled one is
                // offered.
                LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
                row = layoutInflater.inflate(mLayoutResourceId, parent, false);
            }

            final CityMod cityMod = mDepartments.get(position);
            TextView nameTv = (TextView) row.findViewById(R.id.textAutoSearch);
            TextView textPopular = (TextView) row.findViewById(R.id.textPopular);
            // Both branches set the visibility because a recycled row may come from position 0;
            // without GONE here, a reused first row would show the header again further down.
            if (position==0){
                textPopular.setVisibility(View.VISIBLE);
            }else {
                textPopular.setVisibility(View.GONE);
            }
            nameTv.setText(cityMod.getCityName());
            // The header's click only writes a debug log; each bind replaces the old listener with
            // a new one.
            textPopular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Popular onClick: ");
                }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }
        return row;
    }

}
