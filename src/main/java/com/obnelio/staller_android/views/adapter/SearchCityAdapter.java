/*
 * Supplies city suggestions to an auto-complete view and reports each filtered list to the screen
 * that hosts it. The adapter shows mDepartments, which starts as a copy of the first list. The
 * filter searches mDepartments_All by case-insensitive name prefix on the filter's worker.
 * publishResults then replaces mDepartments with fresh copies of the matches, sends that list to
 * the host chosen by the context's class name and redraws. The second constructor leaves
 * dashboardFragment null.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.views.activity.DashBoardInitial;
import com.obnelio.staller_android.views.activity.DashboardHome;
import com.obnelio.staller_android.views.fragment.DashboardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <h1>SearchCityAdapter Class</h1>
 * This class is used to show and filter the cities of an auto-complete view
 *
 * */

public class SearchCityAdapter extends ArrayAdapter<CityMod> {

    private static final String TAG = "SearchCityAdapter";
    /**
     * The rows actually shown; getCount, getItem and getView all read it, not the list given to
     * super.
     */
    private List<CityMod> mDepartments = null;
    /**
     * _All is the source that every filter pass searches. _Suggestion holds the matches of the
     * latest pass; each pass starts a new list.
     */
    private List<CityMod> mDepartments_All,mDepartments_Suggestion;
    private final int mLayoutResourceId;
    private final Context mContext;
    /**
     * Only set by the first constructor; used when the context is a HomeActivity.
     */
    private DashboardFragment dashboardFragment;

    public SearchCityAdapter(Context context, int layoutResourceId, List<CityMod> citiesMods, List<CityMod> citiesModsAll, DashboardFragment dashboardFragment){

        // The base adapter receives the full list, but every lookup it exposes is overridden to
        // use mDepartments.
        super(context, layoutResourceId,citiesModsAll);

        mContext = context;
        mLayoutResourceId = layoutResourceId;

        // Each list is copied, so clearing and refilling mDepartments never changes the caller's
        // lists.
        mDepartments = new ArrayList<>(citiesMods);
        mDepartments_All = new ArrayList<>(citiesModsAll);
        mDepartments_Suggestion = new ArrayList<>();
        this.dashboardFragment = dashboardFragment;
    }

    public SearchCityAdapter(Context context, int layoutResourceId, List<CityMod> citiesMods, List<CityMod> citiesModsAll){

        super(context, layoutResourceId,citiesModsAll);

        mContext = context;
        mLayoutResourceId = layoutResourceId;

        mDepartments = new ArrayList<>(citiesMods);
        mDepartments_All = new ArrayList<>(citiesModsAll);
        mDepartments_Suggestion = new ArrayList<>();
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
        return position;
    }

    /**
     * Shows the city name of the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        try {
            if (row == null) {

                // mContext must be an Activity; a new row is inflated only when none is offered
                // for reuse.
                LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
                row = layoutInflater.inflate(mLayoutResourceId, parent, false);
            }

            CityMod cityMod = getItem(position);
            TextView nameTv = (TextView) row.findViewById(R.id.textAutoSearch);
            nameTv.setText(cityMod.getCityName());

        } catch (Exception e) {

            e.printStackTrace();
        }
        return row;
    }

    //    this method is used to filter the city suggestions by name prefix
    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            public String convertResultToString(Object resultValue) {

                // Called when a suggestion is picked, so the text box receives the city name.
                String str = ((CityMod) resultValue).getCityName();
                return str;

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint yields null results, which makes publishResults clear the
                // shown list and leave it empty.
                if (constraint != null) {

                    mDepartments_Suggestion = new ArrayList<>();
                    for (CityMod citiesMods : mDepartments_All) {

                        // Prefix match ignoring case: typing "sp" keeps "Springfield", while an
                        // empty constraint keeps every city.
                        if (citiesMods.getCityName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {

                            mDepartments_Suggestion.add(citiesMods);
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mDepartments_Suggestion;
                    filterResults.count = mDepartments_Suggestion.size();
                    return filterResults;

                } else {
                    return null;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The shown list is emptied first, so a pass with no matches leaves no rows.
                mDepartments.clear();
                if (results != null && results.count > 0) {

                    List<?> List = (List<?>) results.values;

                    SearchCityAdapter.this.notifyDataSetInvalidated();
                    for (Object object : List) {
                        if (object instanceof CityMod) {

                            // Matches are copied field by field (id, name, state, status), so
                            // shown rows never share objects with mDepartments_All; only these
                            // four fields are carried over.
                            CityMod citiesMods = new CityMod();
                            citiesMods.setCityID(((CityMod) object).getCityID());
                            citiesMods.setCityName(((CityMod) object).getCityName());
                            citiesMods.setStateName(((CityMod) object).getStateName());
                            citiesMods.setStatus(((CityMod) object).getStatus());

                            mDepartments.add(citiesMods);
                        }
                    }

                }

                Log.d(TAG, "getClassName: "+mContext.getClass().getSimpleName());
                // The filtered list is passed on to the host by the context's simple class name:
                // "HomeActivity" (on Android M and later, dashboardFragment must be non-null here)
                // and "DashboardHome".
                if (mContext.getClass().getSimpleName().equals("HomeActivity")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The host receives the adapter's own mDepartments list, which the next
                        // filter pass clears and refills.
                        dashboardFragment.updateCityAdapter(mDepartments);
                    } else {
                        if (mContext.getClass().getSimpleName().equals("DashBoardInitial")) {
                            ((DashBoardInitial) mContext).updateCityAdapter(mDepartments);

                        }
                    }
                } else if (mContext.getClass().getSimpleName().equals("DashboardHome")) {
                    ((DashboardHome) mContext).updateCityAdapter(mDepartments);
                }

                notifyDataSetChanged();
            }
        };
    }
}
