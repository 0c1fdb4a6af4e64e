/*
 * Adapts a question's options into grid rows, each showing the option text and a radio-style icon,
 * with at most one row marked selected. The constructor seeds the selection from the question's
 * saved answer, and selectAnswer can set it again by a case-insensitive match. getView paints each
 * row as selected or unselected. Tapping a row's text or icon stores its index, redraws every row
 * and then passes the option string to the listener. selectedIndex is the state shared by the
 * click handlers, selectAnswer and getSelectedAnswer, and -1 means nothing is chosen.
 */
package com.instabug.survey.ui.mcq;

import android.app.Activity;
import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.DrawableUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;

import java.util.List;

public final class McqAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context context;
    private Question question;
    /**
     * Index into question.getOptions(); -1 means no option is selected.
     */
    private int selectedIndex = -1;
    /**
     * May be null, in which case no click handlers are attached and taps cannot change the
     * selection.
     */
    private OnAnswerSelectedListener listener;

    public McqAdapter(Activity context, Question question, OnAnswerSelectedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.question = question;
        findSelectedIndex(question);
        this.listener = listener;
    }

    private void findSelectedIndex(Question question) {
        // preselect the option matching the question's saved answer
        final List<String> options = question.getOptions();
        // Exact, case-sensitive match that stops at the first hit: with options ["Yes","No"] and a
        // saved answer of "No", selectedIndex becomes 1. A null or unmatched answer leaves it at
        // -1.
        for (int i = 0; i < options.size(); i++) {
            if (question.getAnswer() != null && question.getAnswer().equals(options.get(i))) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        // A null question or option list yields zero rows, so the grid shows nothing.
        if (question == null || question.getOptions() == null) {
            return 0;
        } else {
            return question.getOptions().size();
        }
    }

    /**
     * The position must lie in 0..getCount()-1; List.get throws otherwise.
     */
    private String getAnswerAt(int position) {
        return question.getOptions().get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAnswerAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and looks up its children only once, caching them in a ViewHolder
        // stored as the view's tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.instabug_survey_mcq_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.mcq_item);
            holder.answerText = (TextView) convertView.findViewById(R.id.survey_optional_answer_textview);
            holder.selectorIcon = (ImageView) convertView.findViewById(R.id.selector_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // update item views
        holder.answerText.setText(question.getOptions().get(position));
        // Rows are recycled, so both branches must reset every styled property. Otherwise a reused
        // row would keep the previous row's selected colours or icon.
        if (position == selectedIndex) {
            // selected: translucent primary color background, more opaque on the dark theme
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                // Alpha 25 of 255 is about 10% opacity; the dark-theme 50 is about 20%.
                DrawableUtils.setColor(holder.container, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 25));
            } else {
                DrawableUtils.setColor(holder.container, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 50));
            }
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color_selected));
            holder.selectorIcon.setColorFilter(Instabug.getPrimaryColor());
            holder.selectorIcon.setImageResource(R.drawable.ic_mcq_selected);
        } else {
            DrawableUtils.setColor(holder.container, AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_unselected_bg));
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color));
            holder.selectorIcon.setColorFilter(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_radio_icon_color));
            holder.selectorIcon.setImageResource(R.drawable.ic_mcq_unselected);
        }

        if (listener != null) {
            // Only the text and the icon get listeners; the container itself has none.
            holder.answerText.setOnClickListener(createClickListener(question.getOptions().get(position), position));
            holder.selectorIcon.setOnClickListener(createClickListener(question.getOptions().get(position), position));
        }

        return convertView;
    }

    private View.OnClickListener createClickListener(final String answer, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is updated before notifyDataSetChanged so the redraw shows the new
                // choice, and only then is the listener told.
                selectedIndex = position;
                notifyDataSetChanged();
                listener.onAnswerSelected(answer);
            }
        };
    }

    public String getSelectedAnswer() {
        // -1 means nothing has been chosen, so null is returned instead of indexing the list.
        if (this.selectedIndex == -1) {
            return null;
        }
        return getAnswerAt(this.selectedIndex);
    }

    public void selectAnswer(String answer) {
        // A null or empty answer leaves the current selection unchanged.
        if (answer == null || answer.isEmpty()) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            // Ignores case, so "yes" selects "Yes". Unlike a tap, this does not call
            // notifyDataSetChanged.
            if (getAnswerAt(i).equalsIgnoreCase(answer)) {
                selectedIndex = i;
                return;
            }
        }
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(String answer);
    }

    /**
     * Per-row cache of child views, attached to the row through setTag.
     */
    static final class ViewHolder {
        LinearLayout container;
        ImageView selectorIcon;
        TextView answerText;

        private ViewHolder() {
        }
    }
}
