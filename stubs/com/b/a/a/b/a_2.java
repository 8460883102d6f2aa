/*
 * STAND-IN: the China Mobile (cmcc) one-click login SDK's auth helper, as FastLoginManager calls it
 * (the SDK is not served). Plain: there is no operator, so it answers that no number is available,
 * unless a test's own call to answer() gives an operator, a masked number and a token.
 * Results come back at once, in the JSON keys FastLoginManager reads.
 */
package com.b.a.a.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    /** The stand-in's own code for "no number": no operator took part. */
    public static final int NO_NUMBER = 200010;

    private static a_2 instance;
    private static String operatorType = "0";
    private static String networkType = "0";
    private static String securityPhone;
    private static String token;

    private a_2() {
    }

    /** The shared helper. */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * Sets what the operator answers: its type ("1" mobile, "2" unicom, "3" telecom), the network
     * ("1" data), the masked number and the login token. Null clears it back to no number.
     */
    public static synchronized void answer(String operator, String network, String phone, String loginToken) {
        operatorType = operator == null ? "0" : operator;
        networkType = network == null ? "0" : network;
        securityPhone = phone;
        token = loginToken;
    }

    /** Network and operator of the device. */
    public JSONObject b(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operatortype", operatorType);
            obj.put("networktype", networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** Prefetch: the masked number of the SIM, or NO_NUMBER. */
    public void b(String appId, String appKey, b_2 listener) {
        JSONObject result = new JSONObject();
        try {
            if (securityPhone == null) {
                result.put("resultCode", NO_NUMBER);
                result.put("desc", "no number available");
            } else {
                result.put("resultCode", 103000);
                result.put("desc", "success");
                result.put("securityphone", securityPhone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.a(result);
    }

    /** Login: a token for the number, or NO_NUMBER. */
    public void a(String appId, String appKey, b_2 listener) {
        JSONObject result = new JSONObject();
        try {
            if (token == null) {
                result.put("resultCode", NO_NUMBER);
                result.put("resultDesc", "no number available");
            } else {
                result.put("resultCode", 103000);
                result.put("resultDesc", "success");
                result.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.a(result);
    }
}
