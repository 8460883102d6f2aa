/*
 * Reporting helper that inherits all its behavior from GBaseReport and only adds a log tag.
 */
package com.quaveza.gcenter.sdk.utils;

import com.quaveza.gcenter.base.utils.GBaseReport;

/**
 * 统计代码放在这里
 */
public class EventReport extends GBaseReport {

    private static final String TAG = "EventReport";
}
