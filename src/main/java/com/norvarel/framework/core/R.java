package com.norvarel.framework.core;

public final class R {

    /**
     * mipmap
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static final int icon_toast_warning = 2131427350;
    }

    /**
     * drawable
     */
    public static final class drawable {

        private drawable() {
        }

        public static final int toast_bg;

        static {
            toast_bg = 2131165460;
        }
    }

    /**
     * strings
     */
    public static final class string {
        private string() {
        }

        public static final int framework_core_name = 2131492902;
    }

    public static final class xml {
        private xml() {
        }

        public static final int provider_config = 2131689476;
    }

}
