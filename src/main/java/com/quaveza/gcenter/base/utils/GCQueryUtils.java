/*
 * Splits a URL into base address, ordered decoded parameters and fragment, lets callers change
 * them, and rebuilds the string with encoded parameters.
 */
package com.quaveza.gcenter.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 链接与其查询参数的拆分和拼装
 */
public class GCQueryUtils {

    /**
     * 拆出地址、查询参数（已解码，保持顺序）与 # 之后的片段
     */
    public static Entity parse(String url) {
        Entity entity = new Entity();
        if (TextUtils.isEmpty(url)) {
            return entity;
        }
        String rest = url;
        // The fragment is cut first so a '?' after '#' is not taken as the query start; it keeps
        // its leading '#'.
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            entity.fragment = rest.substring(hash);
            rest = rest.substring(0, hash);
        }
        int question = rest.indexOf('?');
        if (question < 0) {
            entity.url = rest;
            return entity;
        }
        entity.url = rest.substring(0, question);
        for (String pair : rest.substring(question + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated key keeps its first position but takes the later value; for example,
            // "a?x=1&y&x=2#t" gives url a, params {x=2, y=""} and fragment "#t".
            entity.params.put(Uri.decode(key), Uri.decode(value));
        }
        return entity;
    }

    public static class Entity {
        private String url = "";
        private String fragment = "";
        private final Map<String, String> params = new LinkedHashMap<>();

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * 同名参数被替换，null 值按空串拼接
         */
        public void put(String key, String value) {
            params.put(key, value == null ? "" : value);
        }

        public String getParam(String key) {
            return params.get(key);
        }

        public String getFullUrl() {
            StringBuilder builder = new StringBuilder(url == null ? "" : url);
            // The first parameter gets '?' and later ones '&'; the example above rebuilds as
            // "a?x=2&y=#t".
            char separator = '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(separator).append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
                separator = '&';
            }
            return builder.append(fragment).toString();
        }
    }
}
