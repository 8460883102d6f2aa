/*
 * Sets up a WebView so page scripts and app code can call each other. At construction it enables
 * JavaScript, creates a BridgeDispatcher bound to the hosting activity and this view, and exposes
 * it to scripts. API handlers are added through addApiHandler or addRegisteredApiHandlers, and
 * callHandler runs calls in the other direction, from app to page.
 */
package com.norvarel.qu.open.web.bridge.basic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norvarel.bridge.base.BridgeDispatcher;
import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;

import org.json.JSONObject;

/**
 * A web view that carries the bridge: the page calls the app through {@link BridgeDispatcher}, and
 * the app calls the page's handlers, which the page keeps in {@code window.QBridgeHandlers}.
 */
public class DWebView extends WebView {

    /**
     * A global object that the page fills with named functions; callHandler looks names up here.
     */
    private static final String PAGE_HANDLERS = "window.QBridgeHandlers";

    private BridgeDispatcher dispatcher;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors, so every instance has the bridge in place before any page
     * loads.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        dispatcher = new BridgeDispatcher(new HybridContext(findActivity(getContext()), this),
                script -> evaluateJavascript(script, null));
        addJavascriptInterface(dispatcher, BridgeDispatcher.JS_NAME);
    }

    /** A view inflated under a themed context still answers calls with its activity. */
    private static Context findActivity(Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity appears; if none does, the original
        // context is used.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? c : context;
    }

    public void addApiHandler(AbstractApiHandler handler) {
        dispatcher.addHandler(handler);
    }

    /** Adds the API handlers that the app registers, and the bridge provider's API. */
    public void addRegisteredApiHandlers() {
        dispatcher.addRegisteredHandlers(getContext());
    }

    /**
     * Calls the page's handler of that name; the handler's return value, as JSON text, goes to
     * the given receiver when there is one.
     */
    @SuppressWarnings("unchecked")
    public void callHandler(String method, final OnReturnValue handler) {
        // quote turns the name into a JSON string literal, which is also valid JavaScript, so a
        // name with quotes cannot break the script; e.g. getInfo becomes ["getInfo"].
        String name = JSONObject.quote(method);
        String script = "(function(){var h=" + PAGE_HANDLERS + "&&" + PAGE_HANDLERS + "[" + name + "];"
                + "return h?h():null})()";
        // A missing handler yields null, which arrives as the text "null"; with no receiver the
        // result is dropped.
        evaluateJavascript(script, handler == null ? null : value -> handler.onValue(value));
    }
}
