package com.instabug.survey.ui.question;

import com.instabug.survey.models.Question;

/**
 * Told when a question page got its answer.
 */
public interface QuestionListener {
    void onMcqAnswered(Question question);

    void onNpsAnswered(Question question);
}
