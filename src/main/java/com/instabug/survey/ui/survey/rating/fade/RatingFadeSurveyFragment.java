/*
 * Shows one rating question taken from its fragment arguments. The teaser form also carries the
 * survey; when the user touches it, it records the rating in the survey's first question and asks
 * SurveyActivity to open every question.
 */
package com.instabug.survey.ui.survey.rating.fade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.question.QuestionFragment;

/**
 * A star rating question (1 to 5). As the teaser of a survey whose first question is a rating,
 * the first stars given open the whole survey.
 */
public class RatingFadeSurveyFragment extends QuestionFragment implements RatingBar.OnRatingBarChangeListener {
    private RatingBar ratingBar;

    public static RatingFadeSurveyFragment newInstance(Survey survey) {
        // Relies on the other factory having set the arguments bundle, and adds the survey to that
        // bundle.
        RatingFadeSurveyFragment fragment = newInstance(survey.getQuestions().get(0));
        fragment.getArguments().putSerializable("survey", survey);
        return fragment;
    }

    public static RatingFadeSurveyFragment newInstance(Question question) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        RatingFadeSurveyFragment fragment = new RatingFadeSurveyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = (Question) getArguments().getSerializable("question");
        // The survey is null for a page made from a question alone; that is how the page knows it
        // is not the teaser.
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    protected int getLayout() {
        return R.layout.instabug_dialog_star_rating_survey;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        ratingBar = (RatingBar) view.findViewById(R.id.instabug_survey_rating_bar);
        // Only the teaser shows the activity's title and this page's own header and footer.
        if (survey != null) {
            ((SurveyActivity) getActivity()).setHeaderVisible(true);
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionText.setText(question.getTitle());
        // Restores a kept answer, so that the page opened after the teaser already shows the stars
        // given; for example "4" gives four stars.
        if (question.getAnswer() != null) {
            ratingBar.setRating(Float.parseFloat(question.getAnswer()));
        }
        ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        // Only a change made by the user on the teaser acts. The rating is cut to a whole number
        // before the questions open; for example 3.5 is stored as "3".
        if (fromUser && survey != null) {
            survey.getQuestions().get(0).setAnswer(String.valueOf((int) rating));
            showSurvey(survey, false);
        }
    }

    @Override
    public String getAnswer() {
        // With no bar yet, or fewer than one star, the question counts as unanswered; otherwise
        // the answer is the whole number of stars, for example 4.5 gives "4".
        return ratingBar == null || ratingBar.getRating() < 1 ? null : String.valueOf((int) ratingBar.getRating());
    }
}
