/*
 * Contract for an API entry: its URL plus values fetched by key.
 */
package com.norvarel.framework.http.loader;

public interface ApiInfo {
    String getUrl();
   Object getObj(String key);
}
