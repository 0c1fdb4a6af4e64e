/*
 * Connects the feature request list to an Android list view. Item count and row data come from the
 * pager held by the presenter. Each row is an inflated layout whose view holder is kept in the
 * row's tag, so recycled rows skip the view lookups. getView copies the request at that position
 * into the holder. Row clicks go to the vote listener by position, while vote taps go through the
 * holder's own bound handler.
 */
package com.instabug.featuresrequest.ui.list.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.callbacks.FeatureRequestVoteListener;
import com.instabug.featuresrequest.models.FeatureRequest;

/**
 * This is Adapter that is used to render the Feature Request list.
 */
public final class FeatureRequestAdapter extends BaseAdapter {

    private FeatureRequestListPresenter presenter;
    private FeatureRequestVoteListener voteListener;

    /**
     * Both references are kept for the adapter's lifetime; the count and rows always read the
     * presenter's current pager, so items added to it show up once the list is refreshed.
     */
    FeatureRequestAdapter(FeatureRequestListPresenter presenter, FeatureRequestVoteListener voteListener) {
        this.presenter = presenter;
        this.voteListener = voteListener;
    }

    @Override
    public int getCount() {
        return presenter.pager.getCount();
    }

    /**
     * Returns the position itself rather than the feature request, so callers that need the object
     * must ask the pager with this index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FeatureRequestViewHolder featureRequestViewHolder;
        //if the passed null,means has to create new item,Otherwise will reuse old item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ib_fr_feature_request_item, parent, false);
            featureRequestViewHolder = new FeatureRequestViewHolder(convertView, voteListener);
            convertView.setTag(featureRequestViewHolder);
        } else {
            featureRequestViewHolder = (FeatureRequestViewHolder) convertView.getTag();
        }


        //Get object
        final FeatureRequest featureRequest = presenter.pager.getFeatureRequest(position);

        featureRequestViewHolder.setTitle(featureRequest.getTitle());
        featureRequestViewHolder.setStatus(featureRequest);
        featureRequestViewHolder.setCommentsCount(featureRequest.getCommentsCount());
        featureRequestViewHolder.setVotesCount(featureRequest.getLikesCount());
        featureRequestViewHolder.setDate(featureRequest.getDate());
        featureRequestViewHolder.setLiked(featureRequest.isLiked());
        featureRequestViewHolder.bindVoteAction(featureRequest);

        //Bind onclick
        final FeatureRequestAdapter adapter = this;
        // The listener is set again on every bind because a recycled row may have shown another
        // position; each new listener captures the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.voteListener.onFeatureRequestClicked(position);
            }
        });
        return convertView;
    }
}
