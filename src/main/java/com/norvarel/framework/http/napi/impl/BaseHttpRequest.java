/*
 * Plain holder for one framework HttpRequest: method, URL, headers, form params, raw content, tag
 * and Configure. Filters such as HttpsRedirectInterceptor and UserAgentRequestFilter change it in
 * place through setUrl and appendHeaderIfNotExist. Priority, cache type, resource and close return
 * fixed defaults.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.CacheType;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResource;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.Priority;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseHttpRequest implements HttpRequest {
    protected Object tag;
    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException, so every header
     * name and value put here must be non-null.
     */
    protected Map<String, String> header = new ConcurrentHashMap();
    protected String url;
    protected Method method;
    protected List<NameValueUtils.NameValuePair> params;
    protected String content;
    protected Configure configure;

    public BaseHttpRequest(Method method, String url, Map<String, String> header,
            List<NameValueUtils.NameValuePair> params, String content) {
        this.url = url;
        this.method = method;
        // Header entries are copied into this request's own map, while params keeps the caller's
        // list as is.
        if (header != null)
            this.header.putAll(header);
        this.params = params;
        this.content = content;
    }

    @Override
    public String url() {
        return this.url;
    }


    @Override
    public void setUrl(String url) {
        this.url=url;
    }

    @Override
    public Object tag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Map<String, String> headers() {
        // Returns the live map, so changes the caller makes show up in this request.
        return header;
    }

    public List<NameValueUtils.NameValuePair> params() {
        return params;
    }

    public String content() {
        return content;
    }

    public void appendHeader(String name, String value) {
        header.put(name, value);
    }

    @Override
    public void appendHeaderIfNotExist(String name, String value) {
        // An existing value wins: appending "User-Agent" when one is already set keeps the first
        // value.
        if (header.containsKey(name)) {
            return;
        }
        header.put(name, value);
    }

    @Override
    public Method method() {
        return method;
    }

    public Priority priority() {
        // The same for every instance: MIDDLE priority, and caching is disabled below.
        return Priority.MIDDLE;
    }

    public CacheType cacheType() {
        return CacheType.Disable;
    }

    @Override
    public Configure configure() {
        return configure;
    }

    public void setConfigure(Configure configure) {
        this.configure = configure;
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public HttpResource resource() {
        // No resource is attached, so callers get null.
        return null;
    }

}
