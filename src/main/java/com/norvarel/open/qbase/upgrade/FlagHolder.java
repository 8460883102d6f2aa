/*
 * Holds a single boolean that is fixed once in the constructor.
 */
package com.norvarel.open.qbase.upgrade;

public class FlagHolder {
    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;
}
