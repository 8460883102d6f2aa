/*
 * STAND-IN: the China Unicom (cucc) one-click login SDK's auth helper, as FastLoginManager calls it
 * (the SDK is not served). Plain: there is no operator, so it answers that no number is available,
 * unless a test's own call to answer() gives a number and a token. Results come back at once as
 * the JSON text FastLoginManager parses.
 */
package com.f.a.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {

    /** The stand-in's own code for "no number": no operator took part. */
    public static final int NO_NUMBER = 1;

    private static c_2 instance;
    private static String mobile;
    private static String token;

    private c_2() {
    }

    /** The shared helper. */
    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** Sets the masked number and the login token; null clears it back to no number. */
    public static synchronized void answer(String phone, String loginToken) {
        mobile = phone;
        token = loginToken;
    }

    /** Prefetch: the masked number, or NO_NUMBER. */
    public void b(String appId, String appKey, a_2 listener) {
        listener.a(result("mobile", mobile));
    }

    /** Login: an access token, or NO_NUMBER. */
    public void a(String appId, String appKey, a_2 listener) {
        listener.a(result("access_token", token));
    }

    private static String result(String key, String value) {
        JSONObject result = new JSONObject();
        try {
            if (value == null) {
                result.put("resultCode", String.valueOf(NO_NUMBER));
                result.put("resultMsg", "no number available");
            } else {
                result.put("resultCode", "0");
                result.put("resultMsg", "success");
                result.put("resultData", new JSONObject().put(key, value).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
