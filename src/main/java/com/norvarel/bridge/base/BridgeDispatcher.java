/*
 * Routes page calls to handler objects by reflection and writes the answers back into the page as
 * script. Handlers are searched in the order added: EventApi first, then the meta-data handlers,
 * then the provider's API. An earlier handler with a method of the same name therefore wins. Calls
 * arrive on the web view's script thread, and answers are posted to the main looper before the
 * ScriptRunner runs them.
 */
package com.norvarel.bridge.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.norvarel.bridge.BridgeKeys;
import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.BridgeProviderApi;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.EventApi;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.bridge.util.LogUtil;
import com.norvarel.framework.core.service.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The page side of the bridge. A page's script calls
 * {@code window.QBridge.call(name, JSON.stringify({data: arg, callback: "fnName"}))}; the call runs
 * the {@link JavascriptApi} method of that name on the first handler that has it, and the answer
 * given to its CompletionHandler comes back to the page as {@code fnName(answerJson)}. A name no
 * handler has is answered with errcode -1, and so is a call whose method throws. Every dispatcher
 * has the bridge's own {@link EventApi} (postEvent).
 */
public class BridgeDispatcher {

    /** The name under which the web view holds this object for the page's script. */
    public static final String JS_NAME = "QBridge";

    public static final int ERROR_CODE = -1;

    /** Runs a script in the page. */
    public interface ScriptRunner {
        void run(String script);
    }

    /**
     * Gson would otherwise serialize a JSONObject or JSONArray through its internal fields; these
     * adapters reparse its text so the page gets the real JSON. serializeNulls keeps null fields
     * in the answer, so the page sees every key.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(JSONObject.class,
                    (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString()))
            .registerTypeHierarchyAdapter(JSONArray.class,
                    (JsonSerializer<JSONArray>) (src, type, context) -> JsonParser.parseString(src.toString()))
            .serializeNulls()
            .create();

    private final HybridContext hybridContext;
    private final ScriptRunner runner;
    /**
     * Kept in insertion order; the first handler with a matching method ends the search.
     */
    private final List<AbstractApiHandler> handlers = new ArrayList<>();
    /**
     * call runs on the web view's background thread, so scripts are posted to the main thread,
     * where the web view must be used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeDispatcher(HybridContext hybridContext, ScriptRunner runner) {
        this.hybridContext = hybridContext;
        this.runner = runner;
        // Added first, so postEvent always resolves to the bridge's own EventApi.
        addHandler(new EventApi());
    }

    public void addHandler(AbstractApiHandler handler) {
        // Every handler is given this dispatcher's context when added; a handler added to two
        // dispatchers keeps the last one.
        handler.setHybridContext(hybridContext);
        handlers.add(handler);
    }

    /**
     * Adds a handler of each class that the application's meta-data registers (name: the class,
     * value: {@link BridgeKeys#META_API_HANDLER}), then the API of the registered IBridgeProvider.
     */
    public void addRegisteredHandlers(Context context) {
        try {
            // Reads the application's manifest meta-data; each entry whose value equals the marker
            // names a class to build with its no-argument constructor.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String name : meta.keySet()) {
                    if (BridgeKeys.META_API_HANDLER.equals(meta.get(name))) {
                        // Any failure here (unknown class, no usable constructor, not an
                        // AbstractApiHandler) ends the whole loop through the catch, so entries
                        // after it are not added.
                        addHandler((AbstractApiHandler) Class.forName(name).newInstance());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("api handler not registered: " + e);
        }
        IBridgeProvider provider = null;
        // Throwable is caught so an app with no registered provider simply gets no provider API.
        try {
            provider = ServiceManager.getService(IBridgeProvider.class);
        } catch (Throwable e) {
            LogUtil.log("no bridge provider: " + e);
        }
        if (provider != null) {
            addHandler(new BridgeProviderApi(provider));
        }
    }

    @JavascriptInterface
    public void call(String method, String argJson) {
        Object arg = null;
        String callback = null;
        // Empty, missing or invalid argJson leaves both arg and callback null; the API still runs
        // with no data, and its answer is dropped.
        if (!TextUtils.isEmpty(argJson)) {
            try {
                JSONObject call = new JSONObject(argJson);
                arg = call.opt("data");
                callback = call.optString("callback", null);
            } catch (Exception e) {
                LogUtil.log("bad call argument: " + argJson);
            }
        }
        // A JSON null for data becomes Java null, so handlers see one form of no data. Example:
        // {"data":null,"callback":"cb"} runs the API with null and answers through cb.
        if (arg == JSONObject.NULL) {
            arg = null;
        }
        final String callbackName = callback;
        // Captures the callback name; the API may complete it later and from any thread, because
        // respond posts to the main looper.
        CompletionHandler<Object> answer = value -> respond(callbackName, value);
        for (AbstractApiHandler handler : handlers) {
            Method api = findApi(handler, method);
            if (api == null) {
                continue;
            }
            try {
                // arg is passed as parsed: a JSONObject, JSONArray, String, Number, Boolean or
                // null.
                api.invoke(handler, arg, answer);
            } catch (InvocationTargetException e) {
                // A throw inside the API arrives wrapped; its cause goes to the page with errcode
                // -1.
                LogUtil.log("api " + method + " failed: " + e.getCause());
                answer.complete(new ResponseItem(ERROR_CODE, "api " + method + " failed: " + e.getCause()));
            } catch (IllegalAccessException e) {
                answer.complete(new ResponseItem(ERROR_CODE, "api " + method + " failed: " + e));
            }
            // Stops after the first handler that has the method, whether or not the call
            // succeeded.
            return;
        }
        // Reached only when no handler has an annotated method of this name.
        answer.complete(new ResponseItem(ERROR_CODE, "no such api: " + method));
    }

    private static Method findApi(AbstractApiHandler handler, String name) {
        try {
            // Matches only a public method, inherited ones included, with exactly the parameters
            // (Object, CompletionHandler); without the annotation it is never callable from a
            // page.
            Method method = handler.getClass().getMethod(name, Object.class, CompletionHandler.class);
            return method.isAnnotationPresent(JavascriptApi.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void respond(String callback, Object value) {
        // A call without a callback name wants no answer, so nothing is run.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // Example: with callback cb, a String answer ok gives cb("ok") and a null answer gives
        // cb(null).
        final String script = callback + "(" + GSON.toJson(value) + ")";
        mainHandler.post(() -> runner.run(script));
    }
}
