package com.quaveza.gcenter.sdk.bridge.model;

/**
 * 通信协议格式约定
 * {
 * "action" :
 * "event" :
 * "message" :
 * "code" :
 * "extra" :
 * }
 * <p>
 * action： 标识协议的动作取值类型（String）
 * event ： 标识对应的事件（String）
 * message ： 执行结果对应的文本信息（String）
 * code ： 执行结果对应的错误码（String）
 * extra ： 需要携带的额外参数（String）
 */

public class JSBMessage {
    /**
     * Every field, code included, is a String; any field never set stays null.
     */
    public String action;
    public String event;
    public String message;
    public String code;
    public String extra;
}
