/*
 * Plain holder for the server reply, read through getters; both int fields stay 0 until set.
 */
package com.quaveza.gcenter.platform.api.bean;

/**
 * Answer of the cheat check at login: cheat_check_risk is stored for the ad requests, and a risk
 * of 3 marks the device as an emulator.
 */
public class RiskModel {

    private int cheat_check_risk;
    private int risk;

    public int getCheat_check_risk() {
        return cheat_check_risk;
    }

    public int getRisk() {
        return risk;
    }
}
