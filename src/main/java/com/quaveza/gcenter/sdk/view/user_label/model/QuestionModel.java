/*
 * Plain data holder for the questionnaire, with its two flags, a title and the question list, all
 * public and unchecked.
 */
package com.quaveza.gcenter.sdk.view.user_label.model;

import java.util.ArrayList;

/**
 * The questionnaire the server sends: whether the user is known as a student, whether the user
 * has answered already, and the questions to ask.
 */
public class QuestionModel {
    public boolean student_flag;
    public boolean answer_flag;
    public String title;
    public ArrayList<Question> topic_list;
}
