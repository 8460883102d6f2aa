/*
 * Copies a link's query parameters into a Bundle inside Entity, so callers read them by name as
 * strings.
 */
package com.norvarel.qu.open.single.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the query of a link, such as "qruntime://open?action=web&url=...".
 */
public class QueryUtil {

    /** An empty or opaque link gives an entity with no parameters. */
    public static Entity parse(String url) {
        Entity entity = new Entity();
        if (TextUtils.isEmpty(url)) {
            return entity;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:x" have no query, and Android's getQueryParameterNames
        // throws on them.
        if (!uri.isHierarchical()) {
            return entity;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter decodes the value and returns the first one, so "a=1&a=2" stores
            // "1".
            entity.params.putString(name, uri.getQueryParameter(name));
        }
        return entity;
    }

    public static class Entity {

        private final Bundle params = new Bundle();

        /** Null when the link has no such parameter. */
        public String getParam(String name) {
            return params.getString(name);
        }

        /** All parameters, as strings. */
        public Bundle getBundle() {
            // Returns a copy, so changes made by the caller don't reach the entity.
            return new Bundle(params);
        }
    }
}
