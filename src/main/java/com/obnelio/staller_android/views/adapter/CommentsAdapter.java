/*
 * Displays a property's comments, one row per entry showing the commenter's name followed by a
 * colon and then the comment text. Rows come from comments_item, and each one reads its entry
 * straight from the list given to the constructor.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.PropertyCommentMod;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {
    private static final String TAG = "CommentsAdapter";

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView userTv, contentTv;
        public MyViewHolder(View view){
            super(view);
            userTv = (TextView)view.findViewById(R.id.userTv);
            contentTv = (TextView)view.findViewById(R.id.contentTv);
        }
    }

    private Activity activity;
    private List<PropertyCommentMod> propertyCommentMods;

    public CommentsAdapter(Activity activity, List<PropertyCommentMod> propertyCommentMods){
        this.activity = activity;
        this.propertyCommentMods = propertyCommentMods;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        final PropertyCommentMod mod = propertyCommentMods.get(position);
        // The colon is added here, so the stored name should not already end with one.
        holder.userTv.setText(mod.getName()+":");
        holder.contentTv.setText(mod.getComments());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, but the list itself must not be null, or this call throws.
        return propertyCommentMods.size();
    }
}
