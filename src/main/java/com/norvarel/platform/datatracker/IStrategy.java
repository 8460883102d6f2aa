package com.norvarel.platform.datatracker;

/**
 * When tracked events are posted: once this many wait, at most this many per post, and every
 * period.
 */
public interface IStrategy {

    int getBatchEventCount();

    int getPostMaxEventCount();

    long getPostPeriodSeconds();
}
