/*
 * Shows a Net Promoter Score question through an NpsView score picker. The question comes from the
 * "question" argument, and a saved answer is parsed back into a score when the view is created. A
 * picked score is stored on the question as a decimal string and reported through
 * listener.onNpsAnswered.
 */
package com.instabug.survey.ui.nps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.custom.NpsView;
import com.instabug.survey.ui.question.QuestionFragment;
import com.instabug.survey.ui.question.QuestionListener;

public class NpsSurveyFragment extends QuestionFragment implements NpsView.ScoreListener {

    private NpsView npsView;

    public static NpsSurveyFragment newInstance(Question question, QuestionListener listener) {
        NpsSurveyFragment fragment = new NpsSurveyFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);

        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        this.question = (Question) this.getArguments().getSerializable("question");
    }

    @Override
    protected int getLayout() {
        return R.layout.instabug_dialog_nps_survey;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        this.questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        this.npsView = (NpsView) view.findViewById(R.id.instabug_survey_nps_layout);
        // Registers this fragment so that scores picked in the view arrive in onScoreSelected.
        npsView.setScoreListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Question question = this.question;
        questionText.setText(question.getTitle());
        // A null or empty answer is skipped. Any other answer must be a decimal integer, because
        // Integer.parseInt throws NumberFormatException otherwise; "7" restores a score of 7.
        if (question.getAnswer() != null && question.getAnswer().length() > 0) {
            npsView.setScore(Integer.parseInt(question.getAnswer()));
        }
    }

    @Override
    public String getAnswer() {
        // Returns the stored string as is: null when no score was picked, with no toast as in the
        // multiple-choice screen.
        return this.question.getAnswer();
    }

    @Override
    public void onScoreSelected(int score) {
        // The score is stored as text (9 becomes "9"), the format that onViewCreated parses back.
        question.setAnswer(String.valueOf(score));
        listener.onNpsAnswered(question);
    }
}
