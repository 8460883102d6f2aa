/*
 * Adapts each IBridgeProvider method to the (Object arg, CompletionHandler) shape that
 * BridgeDispatcher finds by name. Depending on the method, the page's argument becomes a
 * Gson-parsed request type, plain text or a JSONObject. Callback-style provider methods receive
 * handler::complete, so whatever the provider answers goes straight back to the page, possibly
 * later. Methods whose provider call returns nothing answer success once it returns.
 */
package com.norvarel.bridge.base.apimodel;

import com.google.gson.Gson;
import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.bridge.base.model.ApiRequest;

import org.json.JSONObject;

/**
 * The bridge provider's functions as JS API of the same names; each answers with what the provider
 * gives, and track and writeCulog with success.
 */
@SuppressWarnings("unchecked")
public class BridgeProviderApi extends AbstractApiHandler {

    /**
     * Plain Gson: request fields are filled by their Java names, and keys with no matching field
     * are ignored.
     */
    private static final Gson GSON = new Gson();

    private final IBridgeProvider provider;

    public BridgeProviderApi(IBridgeProvider provider) {
        this.provider = provider;
    }

    /** The page's JSON argument as a request type; none gives an empty one. */
    private static <T> T parse(Object arg, Class<T> type) {
        // The text of a JSONObject is its JSON, so the page's object keys fill the fields of the
        // same names. A non-object argument such as a bare string makes fromJson throw, and the
        // dispatcher reports that as a failed call with errcode -1.
        return GSON.fromJson(arg == null ? "{}" : arg.toString(), type);
    }

    private static String text(Object arg) {
        // Any value becomes its text: a string stays itself, an object or array becomes its JSON,
        // and missing data gives null.
        return arg == null ? null : arg.toString();
    }

    @JavascriptApi
    public void getUserInfo(Object arg, CompletionHandler handler) {
        // Answers at once with the provider's value, which the page receives as JSON.
        handler.complete(provider.getUserInfo(getHybridContext()));
    }

    @JavascriptApi
    public void getToken(Object arg, CompletionHandler handler) {
        // Needs the HybridContext set when the handler was added, because the provider gets its
        // plain Context.
        handler.complete(provider.getToken(getHybridContext().getContext()));
    }

    @JavascriptApi
    public void track(Object arg, CompletionHandler handler) {
        provider.track(getHybridContext(), parse(arg, ApiRequest.TrackerData.class));
        // Answers success after the provider returns, whatever it did with the data.
        handler.complete(getResp());
    }

    @JavascriptApi
    public void getAppOAuth(Object arg, CompletionHandler handler) {
        // The provider may answer later; whatever its callback receives is sent to the page as is.
        provider.getAppOAuth(getHybridContext(), handler::complete);
    }

    @JavascriptApi
    public void getAppBuToken(Object arg, CompletionHandler handler) {
        provider.getAppBuToken(getHybridContext(), handler::complete);
    }

    @JavascriptApi
    public void getPassportToken(Object arg, CompletionHandler handler) {
        provider.getPassportToken(getHybridContext(), handler::complete);
    }

    @JavascriptApi
    public void getOauthToken(Object arg, CompletionHandler handler) {
        provider.getOauthToken(getHybridContext(), handler::complete);
    }

    @JavascriptApi
    public void share(Object arg, CompletionHandler handler) {
        provider.share(getHybridContext(), parse(arg, ApiRequest.ShareItem.class), handler::complete);
    }

    @JavascriptApi
    public void qshare(Object arg, CompletionHandler handler) {
        provider.qshare(getHybridContext(), text(arg), handler::complete);
    }

    @JavascriptApi
    public void getSwitchFeature(Object arg, CompletionHandler handler) {
        // Passes the page's handler straight through, so the provider alone decides the answer and
        // its timing.
        provider.getSwitchFeature(text(arg), handler);
    }

    @JavascriptApi
    public void openHostWebview(Object arg, CompletionHandler handler) {
        provider.openHostWebview(getHybridContext(), parse(arg, ApiRequest.OpenHostWebViewItem.class),
                handler::complete);
    }

    @JavascriptApi
    public void pageBack(Object arg, CompletionHandler handler) {
        // Passes the page's handler straight through; the provider must complete it for the page
        // to get an answer.
        provider.pageBack(getHybridContext(), handler);
    }

    @JavascriptApi
    public void writeCulog(Object arg, CompletionHandler handler) {
        provider.writeCulog(getHybridContext(), text(arg));
        // Answers success after the provider returns, whatever it did with the message.
        handler.complete(getResp());
    }

    @JavascriptApi
    public void login(Object arg, CompletionHandler handler) {
        // Anything other than a JSON object, such as a string, an array or missing data, becomes
        // an empty object.
        JSONObject params = arg instanceof JSONObject ? (JSONObject) arg : new JSONObject();
        provider.login(getHybridContext(), params, handler::complete);
    }

    @JavascriptApi
    public void socialLogin(Object arg, CompletionHandler handler) {
        // The type arrives as the argument's text, or null when the page sent no data.
        provider.socialLogin(getHybridContext(), text(arg), handler::complete);
    }

    @JavascriptApi
    public void logout(Object arg, CompletionHandler handler) {
        provider.logout(getHybridContext(), handler::complete);
    }

    @JavascriptApi
    public void getWxInfo(Object arg, CompletionHandler handler) {
        // Missing data gives an empty GetWxInfoItem rather than null.
        provider.getWxInfo(getHybridContext(), parse(arg, ApiRequest.GetWxInfoItem.class), handler::complete);
    }

    @JavascriptApi
    public void bindWx(Object arg, CompletionHandler handler) {
        provider.bindWx(getHybridContext(), handler::complete);
    }

    @JavascriptApi
    public void bindPhone(Object arg, CompletionHandler handler) {
        provider.bindPhone(getHybridContext(), handler::complete);
    }
}
