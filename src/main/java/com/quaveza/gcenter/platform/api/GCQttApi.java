package com.quaveza.gcenter.platform.api;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.utils.GCSdkTools;
import com.quaveza.gcenter.platform.api.bean.RiskModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCQttApi extends BasicApi {

    /**
     * Sends the tuid to the cheat-check path by GET; the result reaches the callback as a
     * RiskModel inside a BasicResponse.
     */
    public static void accountLogin(Context context, IRequestCallback<BasicResponse<RiskModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", GCSdkTools.getTUid(context));

        // The tuid map goes through the shared BasicApi parameter builder, along with the standard
        // headers.
        List<NameValueUtils.NameValuePair> requestParams = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);

        callMethod(Method.Get, "https://api.example" + GcQttConstant.URL_GAME_LOGIN, headers, requestParams, callback,
            RiskModel.class);
    }
}
