/*
 * Runs one survey on screen, starting from the Survey passed in the intent. SurveyHelper places
 * the teaser page in the fragment container, the teaser calls showQuestions to swap it for a
 * ViewPager of pages, and the next button walks through those pages. Answers are copied into this
 * activity's survey object. Both submitting and going back mark that object answered in
 * SurveySettings and post it through SurveysService. SurveyHelper's complete and dismiss
 * listeners, when set, run after the send.
 */
package com.instabug.survey.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.network.service.SurveysService;
import com.instabug.survey.settings.SurveySettings;
import com.instabug.survey.ui.mcq.McqSurveyFragment;
import com.instabug.survey.ui.nps.NpsSurveyFragment;
import com.instabug.survey.ui.pager.QuestionPagerAdapter;
import com.instabug.survey.ui.question.QuestionFragment;
import com.instabug.survey.ui.question.QuestionListener;
import com.instabug.survey.ui.survey.rating.fade.RatingFadeSurveyFragment;
import com.instabug.survey.ui.survey.text.fade.TextFadeSurveyFragment;
import com.instabug.survey.utils.SurveyHelper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one survey: first its teaser (the first question alone), then every question with a
 * next button; the last one sends the answers. Back dismisses the survey, which is sent as
 * cancelled. Either way the survey is not shown again. A turn of the device keeps the activity
 * (configChanges in the manifest), so the open questions and their answers stay.
 */
public class SurveyActivity extends AppCompatActivity implements QuestionListener {
    private static final String TAG = SurveyActivity.class.getSimpleName();
    /**
     * Intent extra key under which SurveysManager passes the Serializable survey; onCreate reads
     * the survey back from it.
     */
    public static final String EXTRA_SURVEY = "survey";
    /**
     * Event type recorded when the user backs out; SurveyEvent itself defines only show and
     * submit.
     */
    static final String EVENT_DISMISS = "dismiss";

    /**
     * The object whose answers, flags and events send posts; showQuestions replaces it with the
     * survey the teaser passes in.
     */
    private Survey survey;
    private TextView titleView;
    private ViewPager pager;
    private Button nextButton;
    private QuestionPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.InstabugSurveyTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instabug_survey_activity);
        survey = (Survey) getIntent().getSerializableExtra(EXTRA_SURVEY);
        titleView = (TextView) findViewById(R.id.instabug_survey_title);
        pager = (ViewPager) findViewById(R.id.instabug_survey_pager);
        nextButton = (Button) findViewById(R.id.instabug_survey_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        // Keeps the button label in step when the user swipes between pages instead of pressing
        // the button.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNextButton();
            }
        });
        View rootView = findViewById(android.R.id.content);
        // With white labelling enabled the powered-by badge is hidden; otherwise SurveyHelper
        // shows it over the content view.
        if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.ENABLED) {
            SurveyHelper.hidePoweredByBadge(rootView);
        } else {
            SurveyHelper.showPoweredByBadge(this, rootView);
        }
        // Runs only on a fresh start, so a recreated activity neither records a second show event
        // nor adds a second teaser.
        if (savedInstanceState == null) {
            survey.addSurveyEvent(com.instabug.survey.models.SurveyEvent.SHOW, 0);
            SurveyHelper.showSurvey(getSupportFragmentManager(), survey);
        }
    }

    public void setHeaderVisible(boolean visible) {
        titleView.setText(survey.getTitle());
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the teaser with a page for each question, the teaser's answer kept.
     */
    public void showQuestions(Survey survey) {
        this.survey = survey;
        // The teaser lives in the fragment container. commitNow removes it synchronously, before
        // the container is hidden and the pager takes over.
        Fragment teaser = getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
        if (teaser != null) {
            getSupportFragmentManager().beginTransaction().remove(teaser).commitNow();
        }
        findViewById(R.id.instabug_fragment_container).setVisibility(View.GONE);
        List<QuestionFragment> pages = new ArrayList<>();
        // Pages are built in the survey's question order, so page i holds question i. MCQ and NPS
        // pages report answers to this activity; any type other than MCQ, NPS or TEXT gets a
        // rating page.
        for (Question question : survey.getQuestions()) {
            if (question.getType() == Question.Type.MCQ) {
                pages.add(McqSurveyFragment.newInstance(question, this));
            } else if (question.getType() == Question.Type.NPS) {
                pages.add(NpsSurveyFragment.newInstance(question, this));
            } else if (question.getType() == Question.Type.TEXT) {
                pages.add(TextFadeSurveyFragment.newInstance(question));
            } else {
                pages.add(RatingFadeSurveyFragment.newInstance(question));
            }
        }
        adapter = new QuestionPagerAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        updateNextButton();
    }

    /**
     * The last page reads submit and every other page reads next; for example, with 3 pages, index
     * 2 shows submit.
     */
    private void updateNextButton() {
        nextButton.setText(pager.getCurrentItem() == adapter.getCount() - 1
                ? R.string.instabug_str_survey_submit : R.string.instabug_str_survey_next);
    }

    /**
     * An unanswered question keeps the page (its page tells why); an answered one moves on, and
     * the last one sends the survey.
     */
    private void onNextClicked() {
        int index = pager.getCurrentItem();
        String answer = adapter.getQuestion(index).getAnswer();
        // A null answer leaves the user on the current page with nothing recorded.
        if (answer == null) {
            return;
        }
        // Works because pages follow question order; the answer lands on the survey's question at
        // the same index.
        survey.getQuestions().get(index).setAnswer(answer);
        // With 3 pages, indexes 0 and 1 advance to the next page, and index 2 records a submit
        // event and sends the survey.
        if (index < adapter.getCount() - 1) {
            pager.setCurrentItem(index + 1);
            updateNextButton();
        } else {
            survey.addSurveyEvent(com.instabug.survey.models.SurveyEvent.SUBMIT, index);
            send();
            // The completion callback runs after the send has been started and before the activity
            // finishes.
            if (SurveyHelper.getInstance() != null && SurveyHelper.getInstance().getOnCompleteListener() != null) {
                SurveyHelper.getInstance().getOnCompleteListener().run();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        survey.setCancelled(true);
        // The dismiss event records the current page once the pager is showing, and index 0 while
        // only the teaser is on screen.
        survey.addSurveyEvent(EVENT_DISMISS, pager.getVisibility() == View.VISIBLE ? pager.getCurrentItem() : 0);
        send();
        if (SurveyHelper.getInstance() != null && SurveyHelper.getInstance().getOnDismissListener() != null) {
            SurveyHelper.getInstance().getOnDismissListener().run();
        }
        // Lets the default back handling close the activity after the dismissal has been sent.
        super.onBackPressed();
    }

    private void send() {
        // The survey is marked answered before the request is made, so it counts as answered even
        // when the request fails, and SurveysManager will not show it again.
        survey.setRespondedAt(System.currentTimeMillis());
        SurveySettings.getInstance().setSurveyAnswered(survey.getId());
        try {
            SurveysService.getInstance().submitSurvey(getApplicationContext(), survey, new Request.Callbacks() {
                @Override
                public void onSucceeded(Object response) {
                    InstabugSDKLogger.d(TAG, "Survey " + survey.getId() + " sent");
                }

                @Override
                public void onFailed(Object error) {
                    // The failure object is cast to Throwable to read its message.
                    InstabugSDKLogger.e(TAG, "Survey " + survey.getId() + " not sent: " + ((Throwable) error).getMessage());
                }
            });
        } catch (JSONException e) {
            // Building the request body failed; the survey is still marked answered.
            InstabugSDKLogger.e(TAG, "Survey " + survey.getId() + " not sent", e);
        }
    }

    @Override
    public void onMcqAnswered(Question question) {
        keepAnswer(question);
    }

    @Override
    public void onNpsAnswered(Question question) {
        keepAnswer(question);
    }

    /**
     * A page may hold its own copy of the question; the survey keeps the answer.
     */
    private void keepAnswer(Question answered) {
        // Matches questions by id rather than by identity, so an answer given on a page's own copy
        // still reaches the survey; every question with that id takes the answer.
        for (Question question : survey.getQuestions()) {
            if (question.getId() == answered.getId()) {
                question.setAnswer(answered.getAnswer());
            }
        }
    }
}
