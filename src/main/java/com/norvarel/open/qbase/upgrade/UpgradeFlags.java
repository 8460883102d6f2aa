/*
 * Holds two shared FlagHolder constants, one enabled and one disabled. UpgradeManager calls
 * setAutoCheck after each display decision.
 */
package com.norvarel.open.qbase.upgrade;

public class UpgradeFlags {
    private static final FlagHolder ENABLED_FLAG = new FlagHolder(true);
    private static final FlagHolder DISABLED_FLAG = new FlagHolder(false);

    public static void setAutoCheck(boolean check) {
    }
}
