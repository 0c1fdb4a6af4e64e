/*
 * Feeds event names into a list-backed view, such as an autocomplete dropdown, from a list of
 * event entries. It keeps its own reference to the list and answers count, item and id from it.
 * Each row reuses a recycled view when there is one, and otherwise inflates the given layout, then
 * writes the event name into its text view.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.EventsListMod;

import java.util.ArrayList;

public class EventsAdapter extends ArrayAdapter<EventsListMod> {

    Activity mContext;
    int layoutResourceId;
    ArrayList<EventsListMod> data = null;

    /**
     * The same list is passed to the ArrayAdapter superclass and kept in data; the overrides below
     * read data directly.
     */
    public EventsAdapter(Activity mContext, int layoutResourceId, ArrayList<EventsListMod> data) {
        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Counts from the held list, not from ArrayAdapter's internal storage, so filtering done
        // by the superclass is not reflected here.
        return data.size();
    }

    @Override
    public EventsListMod getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row handed back for reuse; inflating only when it is null avoids
        // building a new view for every scroll step.
        View listItem = convertView;

        if (listItem == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            listItem = inflater.inflate(layoutResourceId, parent, false);
        }

        EventsListMod eventsListMod = data.get(position);

        //set data to itemview
        TextView textAutoSearch = (TextView) listItem.findViewById(R.id.textAutoSearch);
        // The given layout must contain a textAutoSearch view, or this line throws on a null
        // reference.
        textAutoSearch.setText(eventsListMod.getEventName());

        return listItem;
    }
}
