/*
 * Contract a question row fulfils: take a title and answers, report clicks, return the picked
 * answer and its index, and take a sex flag.
 */
package com.quaveza.gcenter.sdk.view.user_label.interfaces;

import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

import java.util.ArrayList;

/**
 * What QuestionAdapter asks of each question row.
 */
public interface IQuestionVh {
    void setQuestion(String title, ArrayList<Answer> answers);

    void setItemClickListener(ItemSelectListener<Answer> itemSelectListener);

    Answer getAnswer();

    int getAnswerIndex();

    void setMan(boolean isManSet);
}
