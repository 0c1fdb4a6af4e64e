/*
 * Shows a multiple-choice question in a grid. onCreate restores the question from the "question"
 * argument, and initViews finds the title and grid. onViewCreated then fills them, so it depends
 * on initViews having run. Tapping an option writes it into the question and reports the question
 * through listener.onMcqAnswered. getAnswer returns the current selection, or shows an error toast
 * and returns null.
 */
package com.instabug.survey.ui.mcq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.question.QuestionFragment;
import com.instabug.survey.ui.question.QuestionListener;

public class McqSurveyFragment extends QuestionFragment implements McqAdapter.OnAnswerSelectedListener {

    @VisibleForTesting
    protected GridView gridView;
    @VisibleForTesting
    private McqAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.instabug_dialog_mcq_survey;
    }

    public static McqSurveyFragment newInstance(Question question, QuestionListener listener) {
        // The question travels in the arguments bundle under "question". The listener is set only
        // as a field and is not part of the bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        McqSurveyFragment fragment = new McqSurveyFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as the
        // listener survive.
        setRetainInstance(true);
        question = (Question) this.getArguments().getSerializable("question");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        gridView = (GridView) view.findViewById(R.id.instabug_survey_mcq_grid_view);
        setupAnswers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        final Question question = this.question;
        questionText.setText(question.getTitle());
        adapter = new McqAdapter(getActivity(), question, this);
        gridView.setAdapter(adapter);
        // Re-applies the saved answer, this time matching case-insensitively, after the
        // constructor's exact match.
        adapter.selectAnswer(question.getAnswer());
    }

    @Override
    public String getAnswer() {
        // A null selection means the user picked nothing. The toast tells them, and the null
        // return lets the caller treat the question as unanswered.
        if (adapter != null && adapter.getSelectedAnswer() != null)
            return adapter.getSelectedAnswer();
        else {
            Toast.makeText(getContext(), getString(R.string.instabug_str_error_survey_without_answer), Toast.LENGTH_SHORT)
                    .show();
            return null;
        }
    }

    @Override
    public void onAnswerSelected(String answer) {
        // The answer is stored on the question before the listener is called, so the listener
        // receives the updated question.
        question.setAnswer(answer);
        listener.onMcqAnswered(question);
    }
}
