/*
 * Posts a JSON body with OkHttp on a new background thread and delivers the response text to a
 * callback on the main thread. doPost does the threading, and post builds and runs the blocking
 * call. The main-looper Handler is created on first use and reused by later calls.
 */
package com.quaveza.gcenter.base.api.base;

import android.os.Handler;
import android.os.Looper;

import com.quaveza.gcenter.base.interfaces.IBase1CallBack;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class GCPostOk3 {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static Handler handler = null;

    public static void doPost(final String url, final String json, final Map<String, String> header, final IBase1CallBack<String> callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
               final String result = post(url, json, header);
                // The Handler is created lazily on the worker thread but bound to the main looper,
                // so the callback always runs on the UI thread.
                if (handler == null){
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            // The status argument is always 0, and a failed request shows up only
                            // as an empty result string.
                            callBack.onCallBack(0, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String json, Map<String, String> header) {

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url).post(requestBody);
        if (header != null){
            for(String key : header.keySet()){
                // addHeader appends instead of replacing, so each map entry becomes its own header
                // line.
                requestBuilder.addHeader(key, header.get(key));
            }
        }
        Request request = requestBuilder.build();
        try {
            // execute() blocks, which is why doPost calls this off the main thread; an exception
            // or a null body leads to an empty string.
            ResponseBody response = okHttpClient.newCall(request).execute().body();
            if (response != null) {
                return response.string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
