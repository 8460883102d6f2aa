/*
 * Sends GET requests on AsyncTask's shared thread pool and hands results to a ResponseCallback.
 * request starts a RequestTask; its background step appends the encoded query from buildQuery,
 * sets headers and timeouts, reads a JSON or plain-text body through readStream, and turns it into
 * the callback's declared type argument, either the raw String or a Gson-parsed object. The
 * outcome is held in a Response, and onPostExecute delivers it as onSuccess or onError. The
 * constructor, run through getInstance, widens the capacity of AsyncTask's static work queue by
 * reflection.
 */
package com.norvarel.bridge.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @description: 用于使用系统库访问服务器
 */
public class HttpRequester {

    private static HttpRequester instance;

    public static HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    /**
     * Reflectively sets the capacity of AsyncTask's static sPoolWorkQueue to Integer.MAX_VALUE, so
     * tasks sent to THREAD_POOL_EXECUTOR keep queuing rather than being rejected when the queue is
     * full; any exception here is only printed and the instance is still created.
     */
    private HttpRequester() {
        try {
            Field field = null;
            if (Build.VERSION.SDK_INT >= 3) {
                field = AsyncTask.class.getDeclaredField("sPoolWorkQueue");
            }
            field.setAccessible(true);
            LinkedBlockingQueue<Runnable> queue = (LinkedBlockingQueue<Runnable>) field.get(null);
            Field capacity = queue.getClass().getDeclaredField("capacity");
            capacity.setAccessible(true);
            capacity.set(queue, Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart, onSuccess and onError run on the main thread around the request, while onParsed
     * runs on the background thread with the Gson result, and only for type arguments other than
     * String and Void.
     */
    public abstract static class ResponseCallback<T> {

        public void onStart() {
        }

        public void onError(Exception e) {
        }

        public abstract void onSuccess(T data);

        public void onParsed(T data) {
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    static class RequestTask<T> extends AsyncTask<String, Integer, Response<T>> {

        private ResponseCallback<T> mCallback;
        private Map mParams;
        private Map<String, String> mHeaders;

        public RequestTask(Map params, Map headers, ResponseCallback<T> callback) {
            mCallback = callback;
            mParams = params;
            mHeaders = headers;
        }

        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onStart();
            }
        }

        @Override
        protected Response<T> doInBackground(String... params) {
            String query = "";
            HttpURLConnection connection = null;
            Response<T> response = new Response<>();
            try {
                if (mParams != null) {
                    query = HttpRequester.buildQuery(mParams);
                    if (!TextUtils.isEmpty(query)) {
                        query = "?" + query;
                    }
                }
                // params[0] is the URL handed to request; the query already carries its leading
                // "?" when it is non-empty.
                URL url = new URL(params[0] + query);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                // Headers with an empty key or value are skipped instead of being sent.
                if (mHeaders != null && !mHeaders.isEmpty()) {
                    for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            connection.setRequestProperty(key, value);
                        }
                    }
                }
                int code = connection.getResponseCode();
                response.setStatusCode(code);
                // Non-200 codes leave data and error unset, so deliver calls onError with a null
                // exception; for example a 404 yields onError(null).
                if (code == HttpURLConnection.HTTP_OK) {
                    String contentType = connection.getHeaderField("Content-Type");
                    // APK and MP4 responses are not read: the response keeps status 200 with no
                    // data, so the callback gets onSuccess(null).
                    if ("application/vnd.android.package-archive".equals(contentType)) {
                        return response;
                    }
                    if ("video/mp4".equals(contentType)) {
                    } else {
                        // Bodies are read only for JSON or plain-text content types and only when
                        // a callback exists, since the target type comes from the callback's
                        // class.
                        if (isSupportedContentType(contentType) && mCallback != null) {
                            InputStream in = connection.getInputStream();
                            String content = readStream(connection, in);
                            if (!TextUtils.isEmpty(content)) {
                                // The callback must be a direct subclass naming its type argument,
                                // such as new ResponseCallback<String>() {...}; otherwise
                                // getGenericSuperclass is not a ParameterizedType, the cast
                                // throws, and the exception becomes the response error.
                                ParameterizedType pt = (ParameterizedType) mCallback.getClass()
                                        .getGenericSuperclass();
                                // String receives the body as is, Void keeps data null, and any
                                // other type is parsed by Gson; a parse failure is caught below
                                // and reported through onError.
                                if (pt.getActualTypeArguments()[0] == String.class) {
                                    response.setData((T) content);
                                } else if (pt.getActualTypeArguments()[0] == Void.class) {
                                    //donothing
                                } else {
                                    Gson gson = new Gson();
                                    T data = gson.fromJson(content,
                                            pt.getActualTypeArguments()[0]);
                                    mCallback.onParsed(data);
                                    response.setData(data);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                response.setError(e);
            } finally {
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<T> response) {
            deliver(response);
        }

        protected void deliver(Response<T> response) {
            if (mCallback != null && response != null) {
                if (response.isSuccess()) {
                    mCallback.onSuccess(response.getData());
                } else {
                    mCallback.onError(response.getError());
                }
            }
        }

        public boolean isSupportedContentType(String contentType) {
            if (TextUtils.isEmpty(contentType)) {
                return false;
            }
            if (contentType.contains("application/json")) {
                return true;
            }
            if (contentType.contains("text/plain")) {
                return true;
            }
            return false;
        }
    }

    /**
     * Any throwable while starting the task is printed and no callback method is called.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public <T> void request(String url, Map params, Map<String, String> headers,
            ResponseCallback<T> callback) {
        try {
            new RequestTask<>(params, headers, callback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in 1 KB chunks and decodes as UTF-8; once more than 5 MB (5 * 1024 * 1024 bytes) has
     * arrived it returns an empty string, which doInBackground treats as no content. An
     * IOException is rethrown so the task records it as the error, while other throwables yield an
     * empty string.
     */
    private static String readStream(URLConnection connection, InputStream in) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            int fileSize = 0;
            while ((len = in.read(b)) != -1) {
                output.write(b, 0, len);
                fileSize = fileSize + len;
                if (fileSize > 5 * 1024 * 1024) {
                    return "";
                }
            }
            in.close();
            output.close();
            return new String(output.toByteArray(), "utf-8");
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encodes each key and value with URLEncoder as UTF-8, null values becoming empty, joined by
     * "&": {a=1, b=x y} gives "a=1&b=x+y". The trailing "&" is cut only when the built text is
     * longer than two characters; an empty map gives an empty string.
     */
    public static String buildQuery(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> paramsSet = params.entrySet();
        Iterator<Map.Entry<String, String>> it = paramsSet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            query.append(URLEncoder.encode(item.getKey(), "UTF-8"));
            query.append("=");
            query.append(URLEncoder.encode(item.getValue() == null ? "" : String.valueOf(item.getValue()), "UTF-8"));
            query.append("&");
        }
        int length = query.length();
        if (length > 2) {
            return query.toString().substring(0, length - 1);
        }
        return query.toString();
    }

    static class Response<T> {
        private Exception error;
        private T data;
        private int statusCode;

        public Response() {
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public Exception getError() {
            return error;
        }

        public void setError(Exception error) {
            this.error = error;
        }

        /**
         * Success means an HTTP 200 status and no recorded exception, whether or not data was set.
         */
        public boolean isSuccess() {
            return statusCode == HttpURLConnection.HTTP_OK && error == null;
        }
    }
}
