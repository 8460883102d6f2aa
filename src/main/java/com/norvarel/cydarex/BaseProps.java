/*
 * Stores build properties in a concurrent map and reads them back raw, as text or as booleans;
 * getString and getBoolean both go through getProp, so a subclass that overrides getProp changes
 * what they return too.
 */
package com.norvarel.cydarex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseProps implements BuildProps {

        /**
         * ConcurrentHashMap rejects null keys and values, so put(key, null) or getProp(null)
         * throws NullPointerException.
         */
        protected final Map<String, Object> values = new ConcurrentHashMap<>();

        public void putAll(BuildProps props) {
            Map<String, Object> all = props.getAll();
            if (all == null || all.isEmpty()) {
                return;
            }
            this.values.putAll(all);
        }

        @Override
        public Map<String, Object> getAll() {
            // Returns a fresh copy, so changes a caller makes to it do not reach this map.
            return new ConcurrentHashMap<>(values);
        }

        @Override
        public Object getProp(String key) {
            return values.get(key);
        }

        public String getString(String key, String defValue) {
            Object v = getProp(key);
            if (v != null) {
                return "" + v;
            }
            return defValue;
        }

        public void put(String key, Object obj) {
            values.put(key, obj);
        }

        public boolean getBoolean(String key, boolean defValue) {
            Object v = getProp(key);
            if (v == null)
                return defValue;
            if (Boolean.class.isInstance(v))
                return (Boolean) v;

            if (String.class.isInstance(v)) {
                // parseBoolean ignores case, so "TRUE" gives true and "yes" gives false; a value
                // that is neither Boolean nor String reaches the throw below.
                return Boolean.parseBoolean("" + v);
            }

            throw new UnsupportedOperationException();
        }
    }
