package com.quaveza.gcenter.platform.wxapi;

import com.norvarel.open.biz.login.activity.a_2;

/**
 * 微信的回调配置
 */
public class WXEntryActivity extends a_2 {

}
