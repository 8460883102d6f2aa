/*
 * Receives WeChat's sign-in callback. On creation it pre-reads the launching intent's extras,
 * builds an IWXAPI with the WeChat app id from LoginConfig, and hands the intent to it; the SDK
 * then calls back onReq or onResp on this activity. Only SendAuth responses become a WxAuthEvent
 * on the default EventBus. The activity finishes after any response.
 */
package com.norvarel.open.biz.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.open.biz.login.config.LoginConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WxLoginActivity extends Activity implements IWXAPIEventHandler {


    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        safeUnparcel(getIntent());
        api = WXAPIFactory.createWXAPI(this, LoginConfig.getInstance().getWxAppId());
        // handleIntent dispatches the WeChat result carried by the launching intent to onReq or
        // onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp instanceof SendAuth.Resp) {
            // The code stays "" unless errCode is ERR_OK, so subscribers must check errCode before
            // using it.
            String code = "";
            if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                code = ((SendAuth.Resp) baseResp).code;
            }
            EventBus.getDefault().post(new WxAuthEvent(baseResp.errCode, code, baseResp.errStr));
        }

        // Runs for every response type, not only SendAuth, so the activity closes after any
        // response.
        finish();
    }

    private void safeUnparcel(Intent intent) {
        if(intent == null) {
            return;
        }
        safeUnparcel(intent.getExtras());
    }

    /**
     * Writing any key forces a parceled Bundle to unpack its extras, so an unpacking failure
     * throws inside this try and is printed instead of escaping from onCreate. The timestamped key
     * leaves one extra entry in the intent's extras.
     */
    private void safeUnparcel(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        try {
            bundle.putString("unparcel_" + System.currentTimeMillis(), "just_safe_unparcel");
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
