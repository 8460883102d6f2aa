package com.norvarel.framework.compontent;

public final class R {

    public static final class string {
        private string() {
        }

        public final static int cpc_bridge_app_name = 2131492900;
    }
}
