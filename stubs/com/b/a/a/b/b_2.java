/*
 * STAND-IN: the China Mobile (cmcc) one-click login SDK's result listener (not served).
 */
package com.b.a.a.b;

import org.json.JSONObject;

public interface b_2 {

    void a(JSONObject result);
}
