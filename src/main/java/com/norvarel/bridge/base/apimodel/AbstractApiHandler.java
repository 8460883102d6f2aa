/*
 * Gives each API handler the context of the dispatcher that adds it, plus ready-made answer items;
 * getResp() means errcode 0 with errmsg success.
 */
package com.norvarel.bridge.base.apimodel;

/**
 * Base of a page's JS API: its public {@link JavascriptApi} methods are called by name.
 */
public abstract class AbstractApiHandler {

    /**
     * Null until BridgeDispatcher.addHandler sets it, so API methods may rely on it only once the
     * handler is added.
     */
    private HybridContext hybridContext;

    public HybridContext getHybridContext() {
        return hybridContext;
    }

    public void setHybridContext(HybridContext hybridContext) {
        this.hybridContext = hybridContext;
    }

    protected ResponseItem getResp() {
        return getResp(0, "success");
    }

    protected ResponseItem getResp(int errcode, String errmsg) {
        return new ResponseItem(errcode, errmsg);
    }
}
