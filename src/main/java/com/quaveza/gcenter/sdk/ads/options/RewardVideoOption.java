/*
 * Carries only the slot index as a string; it stays null unless the game sets it.
 */
package com.quaveza.gcenter.sdk.ads.options;

/**
 * 激励视频参数：index 为游戏内的广告位序号，用来选取广告位
 */
public class RewardVideoOption {

    public String index;
}
