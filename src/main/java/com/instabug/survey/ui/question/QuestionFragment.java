package com.instabug.survey.ui.question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

/**
 * A page of one survey question. A teaser page (the survey's first question, shown alone) also
 * holds the survey and opens all of its questions once touched.
 */
public abstract class QuestionFragment extends Fragment {
    protected Question question;
    protected TextView questionText;
    protected QuestionListener listener;
    protected Survey survey;
    protected View headerView;
    protected View footerView;
    private View rootView;

    protected abstract int getLayout();

    /**
     * The answer given on this page, or null while there is none.
     */
    public abstract String getAnswer();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    protected void initViews(View view, Bundle savedInstanceState) {
        headerView = view.findViewById(R.id.instabug_survey_header);
        footerView = view.findViewById(R.id.instabug_survey_footer);
    }

    public void setListener(QuestionListener listener) {
        this.listener = listener;
    }

    public Question getQuestion() {
        return question;
    }

    /**
     * Opens every question of the survey in the hosting SurveyActivity; there is no animation
     * when animated is false.
     */
    public void showSurvey(Survey survey, boolean animated) {
        ((SurveyActivity) getActivity()).showQuestions(survey);
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Called once the page's answer views are found; a page whose answers need preparing
     * overrides it.
     */
    protected void setupAnswers() {
    }
}
