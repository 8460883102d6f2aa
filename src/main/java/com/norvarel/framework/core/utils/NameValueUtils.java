/*
 * Fluent builder that collects name-value pairs in insertion order for request parameters.
 */
package com.norvarel.framework.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an ordered list of request parameters; a name may appear more than once.
 */
public class NameValueUtils {

    private final List<NameValuePair> pairs = new ArrayList<>();

    public static NameValueUtils init() {
        return new NameValueUtils();
    }

    public NameValueUtils append(String name, String value) {
        pairs.add(new NameValuePair(name, value));
        // Returns itself so calls can chain: init().append("a","1").append("a","2") keeps both
        // pairs.
        return this;
    }

    public List<NameValuePair> build() {
        // Returns the builder's own list, so later appends change it too.
        return pairs;
    }

    public static class NameValuePair {
        private final String name;
        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
