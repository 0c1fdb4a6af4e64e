/*
 * Feeds a ListView with rows from the Disclaimer list that ReportField.getDisclaimers returns,
 * each row a key TextView and a value TextView. Clickable disclaimers show only their key,
 * underlined, as a link to more detail, while the rest show the key beside their value. Rows are
 * inflated once and then recycled through a ViewHolder kept in the view's tag.
 */
package com.instabug.bug.view.disclaimer;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.instabug.bug.ReportField;
import com.instabug.library.R;

import java.util.ArrayList;

public final class DisclaimerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Disclaimer> items;

    public DisclaimerAdapter(Context context) {
        this.context = context;
        // The list is read once here, so getCount, getItemAt and getView all work on this same
        // reference.
        this.items = ReportField.getDisclaimers();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public final Disclaimer getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, because items have no id of their own.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Disclaimer item = getItemAt(position);
        
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so inflating the layout and
        // looking up the views happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = LayoutInflater.from(context).inflate(R.layout.instabug_lyt_item_disclaimer, parent, false);
            
            holder.keyView = (TextView) convertView.findViewById(R.id.tvKey);
            holder.valueView = (TextView) convertView.findViewById(R.id.tvValue);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CharSequence key = item.getKey();
        String value = "";
        // The underline span covers the whole key, from 0 to its length, and the value stays empty
        // so only the key shows.
        if (item.isClickable() == true) {
            SpannableString content = new SpannableString(key);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            key = content;
        } else {
            value = String.valueOf(item.getValue());
        }

        holder.keyView.setText(key);
        // The value is set even when it is empty, so a recycled row does not keep the value from
        // the disclaimer it showed before.
        holder.valueView.setText(value);

        return convertView;
    }

}
