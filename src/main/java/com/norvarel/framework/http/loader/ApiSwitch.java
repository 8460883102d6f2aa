/*
 * Contract for objects whose enabled state can be switched on or off.
 */
package com.norvarel.framework.http.loader;

public interface ApiSwitch {
    void setEnabled(boolean enabled);
}
