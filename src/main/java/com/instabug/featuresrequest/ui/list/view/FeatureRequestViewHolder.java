/*
 * Holds the views of one feature request row and fills them from a FeatureRequest. The constructor
 * looks up every child view once, and the adapter then calls the setters each time the row is
 * reused. setStatus chooses the status text and color and turns voting off for completed requests.
 * setLiked switches the vote button between its voted and unvoted looks. bindVoteAction toggles
 * the vote on the model, redraws the button and reports the change to the vote listener.
 */
package com.instabug.featuresrequest.ui.list.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.callbacks.FeatureRequestVoteListener;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.custom.IbFrRippleView;
import com.instabug.featuresrequest.ui.utils.FeatureRequestUtils;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;

/**
 * This is view holder to hold Feature Request views for Feature Request list item
 */
public class FeatureRequestViewHolder {
    /**
     * Child views of the row, found once in the constructor and reused on every rebind.
     */
    private final TextView voteCountView, commentCountView, statusView, voteLabel, titleView, dateView;
    private final ImageView voteIcon;
    private final IbFrRippleView voteButton;
    private View itemView;
    private FeatureRequestVoteListener voteListener;

    /**
     * The listener is shared with the adapter and receives the vote and unvote calls from
     * bindVoteAction.
     */
    FeatureRequestViewHolder(View view, FeatureRequestVoteListener listener) {
        itemView = view;
        voteListener = listener;

        voteLabel = itemView.findViewById(R.id.instabug_txt_feature_request_vote_txt);
        voteIcon = itemView.findViewById(R.id.instabug_txt_feature_request_vote_icon);
        titleView = itemView.findViewById(R.id.instabug_txt_feature_request_title);
        voteCountView = itemView.findViewById(R.id.instabug_txt_feature_request_vote_count);
        commentCountView = itemView.findViewById(R.id.instabug_txt_feature_request_comment_count);
        statusView = itemView.findViewById(R.id.instabug_txt_feature_request_status);
        dateView = itemView.findViewById(R.id.instabug_txt_feature_request_date);

        voteButton = itemView.findViewById(R.id.ib_btn_fr_vote);
    }

    public void setTitle(String text) {
        // From Android N onward the flagged Html.fromHtml overload is used; older versions use the
        // single-argument form. Either way the title is shown as HTML, not as plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Only Completed disables the vote button; the other four statuses enable it, which also
     * re-enables a recycled row that last showed a completed request. A status not listed here
     * leaves the previous text, color and enabled state in place.
     */
    public void setStatus(FeatureRequest status) {
        switch (status.getStatus()) {
            case Open:
                statusView.setText(R.string.ib_feature_rq_status_open);
                applyStatusColor(status, this, itemView.getContext(), R.color.ib_fr_color_opened);
                voteButton.setEnabled(true);
                break;

            case MaybeLater:
                statusView.setText(R.string.ib_feature_rq_status_maybe_later);
                applyStatusColor(status, this, itemView.getContext(), R.color.ib_fr_color_maybe_later);
                voteButton.setEnabled(true);
                break;

            case Planned:
                statusView.setText(R.string.ib_feature_rq_status_planned);
                applyStatusColor(status, this, itemView.getContext(), R.color.ib_fr_color_planned);
                voteButton.setEnabled(true);
                break;

            case InProgress:
                statusView.setText(R.string.ib_feature_rq_status_inprogress);
                applyStatusColor(status, this, itemView.getContext(), R.color.ib_fr_color_in_progress);
                voteButton.setEnabled(true);
                break;

            case Completed:
                statusView.setText(R.string.ib_feature_rq_status_completed);
                applyStatusColor(status, this, itemView.getContext(), R.color.ib_fr_color_completed);
                voteButton.setEnabled(false);
                break;
        }
    }

    /**
     * A color code sent with the request overrides the fallback resource; Color.parseColor throws
     * IllegalArgumentException if that code does not parse.
     */
    private static void applyStatusColor(FeatureRequest featureRequest, FeatureRequestViewHolder featureRequestViewHolder, Context context, @ColorRes int fallbackColor) {
        if (featureRequest.getColorCode() != null) {
            FeatureRequestUtils.setTextColor(featureRequestViewHolder.statusView, Color.parseColor(featureRequest.getColorCode()));
        } else {
            FeatureRequestUtils.setTextColor(featureRequestViewHolder.statusView, ContextCompat.getColor(context, fallbackColor));
        }
    }

    public void setCommentsCount(int commentsCount) {
        // The count is turned into a string before formatting, so formatCount works on text, not
        // on the number.
        commentCountView.setText(FeatureRequestUtils.formatCount(String.valueOf(commentsCount)));
    }

    public void setVotesCount(int votesCount) {
        voteCountView.setText(FeatureRequestUtils.formatCount(String.valueOf(votesCount)));
    }

    /**
     * The timestamp is in milliseconds and is formatted with the row's context.
     */
    public void setDate(long timestampMillis) {
        dateView.setText(FeatureRequestUtils.formatDate(itemView.getContext(), timestampMillis));
    }

    /**
     * Voted rows use the app's primary color for the button, with white icon and text. Unvoted
     * rows use a white button, with the icon and text colors chosen by the light or dark theme.
     * Because the parameter is a Boolean, a null value throws when it is unboxed.
     */
    public void setLiked(Boolean liked) {
        if (liked) {
            FeatureRequestUtils.setRippleColor(voteButton, Instabug.getPrimaryColor());
            voteCountView.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            voteIcon.setImageResource(R.drawable.ib_fr_ic_vote_arrow_white);
            voteLabel.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
        } else {
            FeatureRequestUtils.setRippleColor(voteButton, ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                voteIcon.setImageResource(R.drawable.ib_fr_ic_vote_arrow);
                voteCountView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ib_fr_color_ptr_loading_txt));
                voteLabel.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ib_fr_color_ptr_loading_txt));
            } else {
                voteIcon.setImageResource(R.drawable.ib_fr_ic_vote_arrow_dark);
                voteCountView.setTextColor(AttrResolver.getColor(itemView.getContext(), R.attr.instabug_fr_text_color));
                voteLabel.setTextColor(AttrResolver.getColor(itemView.getContext(), R.attr.instabug_fr_text_color));
            }
        }
    }


    /**
     * The handler captures the request bound last, and each rebind replaces it. The model is
     * changed before the listener call, so the count updates at once; for example, 10 likes become
     * 9 on unvote and 11 on vote. The listener then saves the change and queues the server sync.
     */
    public void bindVoteAction(final FeatureRequest featureRequest) {
        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (featureRequest.isLiked()) {//we need to remove like
                    featureRequest.setLikesCount(featureRequest.getLikesCount() - 1);
                    featureRequest.setLiked(false);
                    setLiked(featureRequest.isLiked());
                    // A fixed ripple color is set after setLiked in this branch, whereas in the
                    // vote branch the fixed color is set before setLiked.
                    voteButton.setRippleColor(Color.parseColor("#888888"));
                    voteListener.onFeatureRequestUnvoted(featureRequest);
                } else {
                    featureRequest.setLiked(true);
                    featureRequest.setLikesCount(featureRequest.getLikesCount() + 1);
                    voteButton.setRippleColor(Color.parseColor("#ffffff"));
                    setLiked(featureRequest.isLiked());
                    voteListener.onFeatureRequestVoted(featureRequest);
                }
            }
        });
    }
}
