/*
 * Backs an autocomplete field with PropertyMod items, showing each item's type and filtering by
 * case-insensitive prefix. The constructor copies the given list into a full list and a shown
 * list, and getCount, getItem and getView read only the shown list. The filter collects matches
 * from the full list in performFiltering, and publishResults rewrites the shown list from those
 * matches.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.PropertyMod;

import java.util.ArrayList;
import java.util.List;

public class PropertyAdapter extends ArrayAdapter<PropertyMod> {

    private final Context mContext;
    private final int mLayoutResourceId;
    /**
     * The list currently shown; publishResults clears and refills it on each filter pass.
     */
    private final List<PropertyMod> mDepartments;
    /**
     * Unfiltered copy that every filter pass searches, so narrowing the shown list never loses
     * items.
     */
    private final List<PropertyMod> mDepartments_All;
    private final List<PropertyMod> mDepartments_Suggestion;

    public PropertyAdapter(final Context context, final int layoutResourceId, final List<PropertyMod> departments) {
        super(context, layoutResourceId, departments);

        mContext = context;
        mLayoutResourceId = layoutResourceId;
        // The copies keep filtering from changing the caller's list or the list handed to
        // ArrayAdapter.
        mDepartments = new ArrayList<PropertyMod>(departments);
        mDepartments_All = new ArrayList<PropertyMod>(departments);
        mDepartments_Suggestion = new ArrayList<PropertyMod>();
    }

    @Override
    public int getCount() {
        return mDepartments.size();
    }

    @Override
    public PropertyMod getItem(final int position) {
        return mDepartments.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            if (convertView == null) {
                // The context must be an Activity for this cast; any exception here is printed and
                // the view is returned as it stands.
                final LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                convertView = inflater.inflate(mLayoutResourceId, parent, false);
            }
            final PropertyMod department = getItem(position);
            ((TextView) convertView.findViewById(R.id.textAutoSearch)).setText(department.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(final Object resultValue) {
                // A chosen suggestion is written into the field as its type text.
                return ((PropertyMod) resultValue).getType();
            }

            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                if (constraint != null) {
                    // One suggestion list is reused on every pass; publishResults gets a copy of
                    // it.
                    mDepartments_Suggestion.clear();
                    for (final PropertyMod department : mDepartments_All) {
                        // Prefix match that ignores case: "ba" keeps "Barn" and "Bay" but not
                        // "Stall".
                        if (department.getType().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            mDepartments_Suggestion.add(department);
                        }
                    }
                    final FilterResults filterResults = new FilterResults();
                    filterResults.values = new ArrayList<PropertyMod>(mDepartments_Suggestion);
                    filterResults.count = mDepartments_Suggestion.size();
                    return filterResults;
                } else {
                    // A null constraint gives empty results, which publishResults treats as a
                    // request to show every item.
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                mDepartments.clear();
                // Matches replace the shown list, a null constraint restores the full list, and a
                // non-null constraint with no match leaves the list empty.
                if (results != null && results.count > 0) {
                    for (final Object object : (List<?>) results.values) {
                        if (object instanceof PropertyMod) {
                            mDepartments.add((PropertyMod) object);
                        }
                    }
                } else if (constraint == null) {
                    mDepartments.addAll(mDepartments_All);
                }
                notifyDataSetChanged();
            }
        };
    }
}
