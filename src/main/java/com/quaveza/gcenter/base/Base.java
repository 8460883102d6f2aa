/*
 * Exposes one public constant string that identifies this base module.
 */
package com.quaveza.gcenter.base;

public class Base {

    public static final String I = "I am base module of game center sdk";

}
