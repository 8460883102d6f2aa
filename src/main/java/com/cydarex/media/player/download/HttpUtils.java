/*
 * Runs a blocking GET through the app's shared HttpClient, with the caller's Configure supplying
 * the request settings. The call blocks the calling thread until the response arrives.
 */
package com.cydarex.media.player.download;

import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.impl.BaseHttpRequest;

import java.io.IOException;

/**
 * Downloads through the app's HttpClient.
 */
class HttpUtils {

    /**
     * GETs the url on this thread with the configure's timeouts and basic parameters; the caller
     * reads and closes the answer, whatever its status.
     */
    static HttpResponse downloadFileSync(String url, Configure configure) throws IOException {
        // Only the method and url are given; the three remaining constructor arguments are null.
        BaseHttpRequest request = new BaseHttpRequest(Method.Get, url, null, null, null);
        request.setConfigure(configure);
        return HttpClient.getInstance().execute(request);
    }
}
