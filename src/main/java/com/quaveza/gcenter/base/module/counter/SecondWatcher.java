/*
 * Receives the remaining whole seconds on each countdown tick and one call when the countdown
 * ends.
 */
package com.quaveza.gcenter.base.module.counter;

public interface SecondWatcher {

    //每秒通知
    void notice(int second);

    //计时结束
    void finish();

}
