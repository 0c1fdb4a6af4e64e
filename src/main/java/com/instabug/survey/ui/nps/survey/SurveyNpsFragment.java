/*
 * NPS screen used for the first question of a whole survey, with the header and footer shown. It
 * sets no listener. Instead, a picked score is written onto the survey's first question, followed
 * by a call to showSurvey(survey, false).
 */
package com.instabug.survey.ui.nps.survey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.nps.NpsSurveyFragment;

import java.io.Serializable;

public final class SurveyNpsFragment extends NpsSurveyFragment {
    public static SurveyNpsFragment newInstance(Survey survey) {
        // The survey needs at least one question, because the first one becomes the "question"
        // argument.
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", (Serializable) survey.getQuestions().get(0));
        SurveyNpsFragment fragment = new SurveyNpsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) this.getArguments().getSerializable("survey");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((SurveyActivity) getActivity()).setHeaderVisible(true);
        // The cast just above requires the host activity to be a SurveyActivity.
        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onScoreSelected(int score) {
        // Bypasses the listener that the parent calls and updates the survey's first question
        // directly.
        survey.getQuestions().get(0).setAnswer(String.valueOf(score));
        showSurvey(survey, false);
    }
}
