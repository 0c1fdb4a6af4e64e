/*
 * Multiple-choice screen used for the first question of a whole survey. It shows the header and
 * footer and lays a theme-matched fade drawable over the grid. No listener is set. Instead, an
 * option tap writes the answer onto the survey's first question and calls showSurvey(survey,
 * false), and a touch-driven scroll of the grid makes the same call.
 */
package com.instabug.survey.ui.mcq.fade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.mcq.McqSurveyFragment;

import java.io.Serializable;

public final class McqFadeSurveyFragment extends McqSurveyFragment {

    private View fadeView;

    public static McqFadeSurveyFragment newInstance(Survey survey) {
        // The survey must have at least one question, because its first one is also stored as the
        // "question" argument the parent reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", (Serializable) survey.getQuestions().get(0));
        McqFadeSurveyFragment fragment = new McqFadeSurveyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate already restored the question; this adds the survey.
        this.survey = (Survey) this.getArguments().getSerializable("survey");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        fadeView = findViewById(R.id.survey_mcq_fade);
        ((SurveyActivity) getActivity()).setHeaderVisible(true);
        // The cast just above requires the host activity to be a SurveyActivity, otherwise it
        // throws ClassCastException.
        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        gridView.setEnabled(true);
        gridView.setVerticalScrollBarEnabled(false);
        // The fade drawable is picked to match the light or dark theme.
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_light);
        } else {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_dark);
        }
        fadeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final McqFadeSurveyFragment fragment = this;
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Only a finger drag (SCROLL_STATE_TOUCH_SCROLL) triggers this; flings and idle
                // states do not.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    fragment.showSurvey(fragment.survey, false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onAnswerSelected(String answer) {
        // Writes to the survey's first question rather than this.question, and does not use the
        // listener the parent would call.
        survey.getQuestions().get(0).setAnswer(answer);
        showSurvey(survey, false);
    }
}
