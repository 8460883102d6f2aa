/*
 * Plain data holder for one answer, with public fields filled directly and no checks.
 */
package com.quaveza.gcenter.sdk.view.user_label.model;

/**
 * One answer of a user-label question: answer is the value sent to the server ("1" on the sex
 * question means man), subject the text shown.
 */
public class Answer {
    public String answer;
    public String subject;
}
