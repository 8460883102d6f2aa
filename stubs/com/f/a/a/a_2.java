/*
 * STAND-IN: the China Unicom (cucc) one-click login SDK's result listener (not served).
 */
package com.f.a.a;

public interface a_2 {

    void a(String result);
}
