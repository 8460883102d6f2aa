package com.quaveza.gcenter.sdk.ads.options;

/**
 * 抽奖弹窗 Banner 的参数（暂无可配项）
 */
public class LotBannerOption {
}
