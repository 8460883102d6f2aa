/*
 * STAND-IN: the Inno device SDK's start options (com.inno.innosdk.pb.Option). The SDK is not
 * served; this keeps the option the app sets: whether the sub-channel goes to the JS return
 * callback.
 */
package com.inno.innosdk.pb;

public class Option {

    boolean bReportJSData;

    public void setbReportJSData(boolean bReportJSData) {
        this.bReportJSData = bReportJSData;
    }
}
