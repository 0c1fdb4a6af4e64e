/*
 * Shows one text question and reads its answer, either on its own or as the teaser of a survey.
 * The two newInstance factories put the question into the fragment arguments, and for a teaser the
 * survey as well. onCreate reads both back, so survey stays null when only a question was given.
 * initViews turns on teaser mode when survey is set, onViewCreated fills in the question title and
 * any earlier answer, and getAnswer returns the trimmed text or null.
 */
package com.instabug.survey.ui.survey.text.fade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.question.QuestionFragment;

/**
 * A text question. As the teaser of a survey whose first question is a text, a tap on the answer
 * field opens the whole survey.
 */
public class TextFadeSurveyFragment extends QuestionFragment {
    private EditText answerText;

    public static TextFadeSurveyFragment newInstance(Survey survey) {
        // Uses the survey's first question, so the survey needs at least one.
        TextFadeSurveyFragment fragment = newInstance(survey.getQuestions().get(0));
        // Adds to the same Bundle the other factory set as arguments, so onCreate finds both keys.
        fragment.getArguments().putSerializable("survey", survey);
        return fragment;
    }

    public static TextFadeSurveyFragment newInstance(Question question) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        TextFadeSurveyFragment fragment = new TextFadeSurveyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = (Question) getArguments().getSerializable("question");
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    protected int getLayout() {
        return R.layout.instabug_dialog_text_survey;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        answerText = (EditText) view.findViewById(R.id.instabug_edit_text_answer);
        if (survey != null) {
            ((SurveyActivity) getActivity()).setHeaderVisible(true);
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            // Made unfocusable so that a tap does not bring up the keyboard for typing and reaches
            // the click listener below instead.
            answerText.setFocusable(false);
            answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSurvey(survey, false);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionText.setText(question.getTitle());
        answerText.setText(question.getAnswer());
    }

    @Override
    public String getAnswer() {
        String answer = answerText == null ? "" : answerText.getText().toString().trim();
        // Blank input counts as no answer: "  " trims to "" and returns null, as does a call made
        // before the views exist.
        return answer.isEmpty() ? null : answer;
    }
}
