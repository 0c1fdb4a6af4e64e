/*
 * Static helpers for the survey screens and survey submission, plus a process-wide singleton that
 * holds an enabled flag, a pending flag and dismiss and complete callbacks. initialize must run
 * before getInstance, which otherwise returns null, and calling initialize again replaces the
 * instance and resets its state. The static helpers size question text by device and length, fill
 * a submission request with answers, user identity and events, and pick a fragment from the first
 * question's type and swap it into the survey container. They also count whole days, hide the soft
 * keyboard, and show or hide the badge.
 */
package com.instabug.survey.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.network.Request;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.InstabugLogoProvider;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.SurveyEvent;
import com.instabug.survey.ui.mcq.fade.McqFadeSurveyFragment;
import com.instabug.survey.ui.nps.survey.SurveyNpsFragment;
import com.instabug.survey.ui.survey.rating.fade.RatingFadeSurveyFragment;
import com.instabug.survey.ui.survey.text.fade.TextFadeSurveyFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyHelper {

    /**
     * Set only by initialize, so it stays null until then.
     */
    private static SurveyHelper instance;
    /**
     * A fresh instance starts enabled and not pending, with no listeners set.
     */
    private boolean enabled = true;
    private Runnable onDismissListener;
    private Runnable onCompleteListener;
    private boolean pending = false;

    /**
     * Tablets always get 18sp and 4 lines, whatever the length. On phones, more than 150
     * characters gives 15sp and 5 lines, and 101 to 150 gives 16sp and 4 lines. For example, 120
     * characters gives 16sp. Anything shorter goes to the deferred check below.
     */
    public static void adjustTextSize(final TextView textView) {
        if (InstabugDeviceProperties.isTablet(textView.getContext())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setLineSpacing(1.0F, 1.2F);
            textView.setMaxLines(4);
            return;
        }

        if (textView.getText().toString().length() > 150) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setLineSpacing(1.0F, 1.1F);
            textView.setMaxLines(5);
        } else if (textView.getText().toString().length() > 100) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setLineSpacing(1.0F, 1.2F);
            textView.setMaxLines(4);
        } else if (textView.getText().toString().length() < 150) {
            // Line count is only known after layout, so shrink short texts once drawn
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // Three or more lines drop to 16sp, and exactly two lines go to 17sp, both
                    // capped at 2 lines. A single line keeps its current size.
                    if (textView.getLineCount() > 2) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.setLineSpacing(1.0F, 1.1F);
                        textView.setMaxLines(2);
                    } else if (textView.getLineCount() > 1) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        textView.setLineSpacing(1.0F, 1.1F);
                        textView.setMaxLines(2);
                    }

                }
            });

        }
    }

    /**
     * A cancelled survey sends no responses, but responded_at, name, email and events are added in
     * every case.
     */
    public static void addSurveyParameters(Request request, Survey survey) throws JSONException {

        if (!survey.isCancelled()) {
            ArrayList<Question> questions = survey.getQuestions();
            JSONArray answers = new JSONArray();
            for (Question question : questions) {
                // Unanswered questions are skipped. If three questions have one answer, the array
                // holds one object, and with no answers the responses key is left out entirely.
                if (question.getAnswer() != null) {
                    JSONObject answer = new JSONObject();
                    answer.put("value", question.getAnswer());
                    answer.put("question_id", question.getId());
                    answers.put(answer);
                }
            }
            if (answers.length() > 0) {
                request.addParameter("responses", answers);
            }
        }


        request.addParameter("responded_at", survey.getRespondedAt());
        request.addParameter("name", InstabugCore.getIdentifiedUsername());
        request.addParameter("email", Instabug.getUserEmail());
        request.addParameter("events", eventsToJson(survey.getSurveyEvents()));
    }

    /**
     * Keeps the list order, and an empty list gives an empty array.
     */
    private static JSONArray eventsToJson(ArrayList<SurveyEvent> events) throws JSONException {
        JSONArray jsonEvents = new JSONArray();
        for (SurveyEvent event : events) {
            JSONObject json = new JSONObject();
            json.put("event_type", event.getEventType());
            json.put("timestamp", event.getTimestamp());
            json.put("index", event.getIndex());
            jsonEvents.put(json);
        }
        return jsonEvents;
    }

    private SurveyHelper() {
        new StringBuilder();
    }

    public static void initialize() {
        instance = new SurveyHelper();
    }

    public static SurveyHelper getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOnDismissListener(Runnable runnable) {
        this.onDismissListener = runnable;
    }

    public Runnable getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnCompleteListener(Runnable runnable) {
        this.onCompleteListener = runnable;
    }

    public Runnable getOnCompleteListener() {
        return onCompleteListener;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Only the first question's type chooses the fragment. The survey must hold at least one
     * question, or get(0) throws, and a type other than these four shows nothing.
     */
    public static void showSurveyWithAnimations(final FragmentManager fragmentManager, Survey survey, int enterAnimation, int exitAnimation) {
        if (survey.getQuestions().get(0).getType() == Question.Type.TEXT) {
            replaceFragment(fragmentManager, TextFadeSurveyFragment.newInstance(survey), enterAnimation, exitAnimation);
        } else if (survey.getQuestions().get(0).getType() == Question.Type.MCQ) {
            replaceFragment(fragmentManager, McqFadeSurveyFragment.newInstance(survey), enterAnimation, exitAnimation);
        } else if (survey.getQuestions().get(0).getType() == Question.Type.STAR_RATE) {
            replaceFragment(fragmentManager, RatingFadeSurveyFragment.newInstance(survey), enterAnimation, exitAnimation);
        } else if (survey.getQuestions().get(0).getType() == Question.Type.NPS) {
            replaceFragment(fragmentManager, SurveyNpsFragment.newInstance(survey), enterAnimation, exitAnimation);
        }
    }

    public static void showSurvey(final FragmentManager fragmentManager, Survey survey) {
        // Zero animation ids mean no custom animation is played.
        SurveyHelper.showSurveyWithAnimations(fragmentManager, survey, 0, 0);
    }


    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int enterAnimation, int exitAnimation) {

        // Whatever fragment is in the survey container is removed. commit runs asynchronously and
        // throws if called after the activity's state has been saved.
        fragmentManager.beginTransaction().setCustomAnimations(enterAnimation, exitAnimation).replace(R.id.instabug_fragment_container, fragment)
                .commit();

    }

    public static int daysSince(long lastAppearanceDate) {
        long now = System.currentTimeMillis();
        long diff = now - lastAppearanceDate;
        // milliseconds in one day
        long days = diff / 86400000;
        return (int) days;

    }


    public static void hideKeyboard(Activity activity) {

        // A null activity makes this a no-op.
        if (activity != null) {


            InputMethodManager inputMethodManager = (InputMethodManager) activity.
                    getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView == null) {
                // With nothing focused, a new unattached view stands in so getWindowToken is not
                // called on null.
                currentFocusedView = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * rootView must contain the container, text and logo ids, or findViewById returns null and the
     * calls that follow fail.
     */
    public static void showPoweredByBadge(Context context, View rootView) {
        if (rootView != null) {
            rootView.findViewById(R.id.instabug_pbi_container).setVisibility(View.VISIBLE);
            (rootView.findViewById(R.id.instabug_pbi_container)).setBackgroundColor(AttrResolver.getBackgroundColor(context));
            TextView textView = (TextView) rootView.findViewById(R.id.text_view_pb);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.image_instabug_logo);
            imageView.setImageBitmap(InstabugLogoProvider.getInstabugLogo());
            // The dark theme tints the logo and text white, while every other theme uses the
            // survey badge colour for both.
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeDark) {
                imageView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.instabug_survey_pbi_color), PorterDuff.Mode.SRC_ATOP);
                textView.setTextColor(ContextCompat.getColor(context, R.color.instabug_survey_pbi_color));

            }

        }

    }

    public static void hidePoweredByBadge(View rootView) {
        // GONE removes the badge from layout, so it takes up no space.
        if (rootView != null) {
            (rootView.findViewById(R.id.instabug_pbi_container)).setVisibility(View.GONE);
        }
    }
}
