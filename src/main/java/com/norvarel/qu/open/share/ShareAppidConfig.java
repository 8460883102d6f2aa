/*
 * Holds the share SDK app ids in fields that cannot change once set; they are built with the
 * nested Builder and passed to QShareApi.init.
 */
package com.norvarel.qu.open.share;

/**
 * The share SDKs' app ids.
 */
public class ShareAppidConfig {

    /**
     * Package-private so QShareApi reads it directly; an id that was never set stays null.
     */
    final String wxAppid;
    final String qqAppid;
    final String sinaAppid;

    private ShareAppidConfig(Builder builder) {
        wxAppid = builder.wxAppid;
        qqAppid = builder.qqAppid;
        sinaAppid = builder.sinaAppid;
    }

    public static class Builder {
        private String wxAppid;
        private String qqAppid;
        private String sinaAppid;

        public Builder wxAppid(String appid) {
            wxAppid = appid;
            return this;
        }

        public Builder qqAppid(String appid) {
            qqAppid = appid;
            return this;
        }

        public Builder sinaAppid(String appid) {
            sinaAppid = appid;
            return this;
        }

        /**
         * Copies the builder's current ids, so later builder calls don't change a config that was
         * already built.
         */
        public ShareAppidConfig build() {
            return new ShareAppidConfig(this);
        }
    }
}
