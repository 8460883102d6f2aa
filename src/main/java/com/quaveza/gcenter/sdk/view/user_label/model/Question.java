/*
 * Plain data holder for one question: its type, its title and the answers it offers.
 */
package com.quaveza.gcenter.sdk.view.user_label.model;

import java.util.ArrayList;

/**
 * One question of the questionnaire; type 1 is the sex question, any other type a common one.
 */
public class Question {
    public int type;
    public String title;
    public ArrayList<Answer> answerModels;
}
