/*
 * Plain holder filled from the check's JSON; read data only after confirming that code is 0.
 */
package com.norvarel.framework.update.update.model;

/**
 * The update check's answer: code 0 for success, a message, and the update.
 */
public class UpdateCheckDataItem {
    public int code;
    public String message;
    public UpdateDataItem data;
}
