/*
 * Lazily created singleton holding the OAID string that request and event code read;
 * initIdentifier only resets it to empty.
 */
package com.norvarel.open.manager;

import android.content.Context;

/**
 * The device identifiers sent with requests and events. The OAID comes from the phone maker's
 * identifier service (MSA); this build carries no such SDK, so a device gives none and the OAID
 * stays empty, as on a device without support.
 */
public class JFIdentifierManager {

    /**
     * volatile, so the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile JFIdentifierManager instance;

    private String oaid = "";

    public static JFIdentifierManager getInstance() {
        if (instance == null) {
            synchronized (JFIdentifierManager.class) {
                if (instance == null) {
                    instance = new JFIdentifierManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the identifier lookup; with no identifier service on board there is nothing to ask.
     */
    public void initIdentifier(Context context) {
        // Calling this again, or never calling it, gives the same result: getOaid returns ""
        // either way.
        oaid = "";
    }

    /**
     * Never null; "" while the device offers no OAID.
     */
    public String getOaid() {
        return oaid;
    }
}
