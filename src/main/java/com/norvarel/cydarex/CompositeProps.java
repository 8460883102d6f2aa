/*
 * Layers two property sources into a read-only view. Lookups try primary first and fall back only
 * when it yields null, and getAll merges both sources with primary winning on each shared key.
 */
package com.norvarel.cydarex;

import java.util.HashMap;
import java.util.Map;

public class CompositeProps extends BaseProps {

        private BuildProps primary, fallback;

        public CompositeProps(BuildProps primary, BuildProps fallback) {
            this.primary = primary;
            this.fallback = fallback;
        }


        @Override
        public Map<String, Object> getAll() {
            // Example: fallback {a=1, b=2} and primary {b=3} merge to {a=1, b=3}.
            Map<String, Object> fbValues = fallback.getAll();
            Map<String, Object> primaryValues = primary.getAll();
            Map<String, Object> all = new HashMap<>();
            if (fbValues != null && !fbValues.isEmpty()) {
                all.putAll(fbValues);
            }
            // primary values override fallback values with the same key
            if (primaryValues != null && !primaryValues.isEmpty()) {
                all.putAll(primaryValues);
            }
            return all;
        }

        @Override
        public Object getProp(String key) {
            // A key that primary holds with a null value still falls through to fallback.
            Object value = primary.getProp(key);
            if (value != null) {
                return value;
            }

            return fallback.getProp(key);
        }

        @Override
        public void put(String key, Object object) {
            // Writes are refused; the view only reflects its two sources.
            throw new UnsupportedOperationException();
        }

        public static BuildProps of(BuildProps prop, BuildProps fb) {
            return new CompositeProps(prop, fb);
        }
    }
