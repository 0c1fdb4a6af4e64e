/*
 * Backs a list or spinner of cancellation reasons, showing each reason's text in a row inflated
 * from the given layout. The base ArrayAdapter is built with no items, so count, item and row
 * lookups all go to the list passed in, which is kept by reference.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.CancellationReasonsMod;

import java.util.List;

public class ReasonsAdapter extends ArrayAdapter<CancellationReasonsMod> {

    private static final String TAG = "ReasonsAdapter";
    private final Context mContext;
    private final int mLayoutResourceId;
    private List<CancellationReasonsMod> mReasonsMod = null;

    public ReasonsAdapter(Context context, int layoutResourceId, List<CancellationReasonsMod> reasonsMods) {

        super(context, layoutResourceId);

        mContext = context;
        mLayoutResourceId = layoutResourceId;
        mReasonsMod = reasonsMods;
    }

    @Override
    public int getCount() {
        return mReasonsMod.size();
    }

    @Override
    public CancellationReasonsMod getItem(int position) {
        return mReasonsMod.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    /**
     * Shows the cancellation reason of the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        try {
            if (row == null) {

                // mContext must be an Activity; the inflater is only fetched when there is no
                // recycled row to reuse.
                LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
                row = layoutInflater.inflate(mLayoutResourceId, parent, false);
            }

            CancellationReasonsMod cancellationReasonsMod = mReasonsMod.get(position);
            TextView nameTv = (TextView) row.findViewById(R.id.reasonsTxt);
            // The text is set on every call, so a recycled row never keeps the previous reason.
            nameTv.setText(cancellationReasonsMod.getReason());


        } catch (Exception e) {

            e.printStackTrace();
        }
        return row;
    }


}
