package com.quaveza.gcenter.platform.wxapi;

import com.norvarel.open.biz.login.activity.WxLoginActivity;

/**
 * 微信的回调配置
 */
public class WXEntryActivity extends WxLoginActivity {

}
