/*
 * Shows a searchable list of country dialing codes and returns the chosen one to the calling
 * screen. Each entry is a dash-separated string. Binding splits it and shows its first two parts,
 * and a click puts the code and the minimum and maximum lengths into a result Intent, then
 * finishes the activity. filterList swaps in a narrowed list when the user searches.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelio.staller_android.R;

import java.util.ArrayList;

public class CountryCodesAdapter extends RecyclerView.Adapter<CountryCodesAdapter.MyViewHolder> {

    private static final String TAG = "CountryCodesAdapter";

    private ArrayList<String> names;
    private Activity activity;
    /**
     * Kept only for logging when a row is clicked.
     */
    private String fromTag;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout parentLL;
        private TextView codeTV, countryTV;
        public MyViewHolder(View view){
            super(view);

            parentLL = (LinearLayout) view.findViewById(R.id.parentLL);
            codeTV = (TextView)view.findViewById(R.id.codeTV);
            countryTV = (TextView)view.findViewById(R.id.countryTV);
        }
    }

    public CountryCodesAdapter(Activity activity, ArrayList<String> names, String fromTag){
        this.activity = activity;
        this.names = names;
        this.fromTag = fromTag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){

        // entry format: code-country-minLength-maxLength
        final String [] countryCodes = names.get(position).split("-");

        // For example, "91-India-10-10" shows "91" and "India" and returns min and max length
        // "10". A country name that contains a dash shifts the later parts, and an entry with
        // fewer than four parts throws an index error when clicked.
        holder.codeTV.setText(countryCodes[0]);
        holder.countryTV.setText(countryCodes[1]);

        holder.parentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "getCode: "+fromTag);

                Bundle bundle = new Bundle();
                bundle.putString("code", countryCodes[0]);
                bundle.putString("min_length", countryCodes[2]);
                bundle.putString("max_length", countryCodes[3]);
                Intent data = new Intent();
                data.putExtras(bundle);

                // RESULT_OK and the bundle go to whichever screen started this activity for a
                // result, and finish closes the picker.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();

            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Keeps the given list by reference and redraws all rows; an empty list shows nothing.
     */
    public void filterList(ArrayList<String> filterdNames) {
        this.names = filterdNames;
        notifyDataSetChanged();
    }
}
