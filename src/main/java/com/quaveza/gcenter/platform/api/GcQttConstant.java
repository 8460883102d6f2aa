package com.quaveza.gcenter.platform.api;

public class GcQttConstant {
    /**
     * Relative path; callers put the host in front, so it must begin with a slash.
     */
    final static String URL_GAME_LOGIN = "/x/gapp/cheat-check";
}
