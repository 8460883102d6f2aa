/*
 * Collects a withdrawal trade number and string extras in a builder, whose build call hands them
 * to a holder that valid can check.
 */
package com.quaveza.gcenter.sdk.entities;

import android.text.TextUtils;

import java.util.HashMap;

public class GCWithdrawInfo {
    private String tradeNo;

    private HashMap<String, String> ext;

    public GCWithdrawInfo(Builder builder) {
        this.tradeNo = builder.tradeNo;
        // The builder's map itself is kept, not copied, so extras added to that builder after
        // build also show up here.
        this.ext = builder.ext;
    }

    /**
     * True only when tradeNo is neither null nor empty; extras are not checked.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(tradeNo);
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public static class Builder {
        private String tradeNo;
        private HashMap<String, String> ext = new HashMap<>();

        public Builder addExt(String key, String val) {
            // A repeated key replaces the earlier value.
            ext.put(key, val);
            return this;
        }

        public Builder addExt(HashMap<String, String> ext) {
            // A null map is ignored; its entries overwrite existing keys.
            if(ext != null) {
                this.ext.putAll(ext);
            }
            return this;
        }

        public Builder setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
            return this;
        }

        public GCWithdrawInfo build() {
            return new GCWithdrawInfo(this);
        }
    }
}
