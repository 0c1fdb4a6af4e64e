/*
 * Serves a fixed list of question fragments as pager pages, where page i is list element i and the
 * page count is the list size.
 */
package com.instabug.survey.ui.pager;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.instabug.survey.ui.question.QuestionFragment;

import java.util.List;

public final class QuestionPagerAdapter extends FragmentPagerAdapter {
    private List<QuestionFragment> questions;

    public QuestionPagerAdapter(@NonNull FragmentManager fm, @NonNull List<QuestionFragment> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public Fragment getItem(int i) {
        return getQuestion(i);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    public QuestionFragment getQuestion(int i) {
        return questions.get(i);
    }
}
