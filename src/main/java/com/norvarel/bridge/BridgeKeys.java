/*
 * Collects the string keys the web pages' launch intents carry and the marker value the dispatcher
 * looks for in application meta-data. Extras are read back under these exact strings, so
 * KEY_SHOW_CLOSE is stored under the webview_mode entry rather than a key of its own.
 */
package com.norvarel.bridge;

/**
 * Intent extras of the web container's pages, and the manifest mark of a JS API handler.
 */
public class BridgeKeys {

    /** The page to load. */
    public static final String KEY_URL = "webview_url";

    /** 1 shows the close button in the title bar; the page mode of WebPageOption.mode. */
    public static final String KEY_SHOW_CLOSE = "webview_mode";

    public static final String KEY_SHOW_TITLE = "webview_show_title";

    /** Shows the menu (refresh) button in the title bar. */
    public static final String KEY_SHOW_MENU = "webview_show_menu";

    /** Colour of the title bar's texts. */
    public static final String KEY_ACCENT_COLOR = "webview_accent_color";

    public static final String KEY_BACKGROUND_COLOR = "webview_background_color";

    /**
     * A handler class (an AbstractApiHandler) is registered for every page by an application
     * meta-data whose name is the class and whose value is this.
     */
    public static final String META_API_HANDLER = "com.norvarel.bridge.API_HANDLER";
}
